// Stand-in for Forge's Dist, holding only what the evnezo mod calls.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
