// Stand-in for Minecraft's FogShape, holding only what the evnezo mod calls.
package com.mojang.blaze3d.shaders;

public enum FogShape {
    SPHERE, CYLINDER
}
