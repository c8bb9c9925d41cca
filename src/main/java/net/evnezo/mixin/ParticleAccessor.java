/*
 * Gives mod code a setter for the private alpha field on every Particle.
 */
package net.evnezo.mixin;

import net.minecraft.client.particle.Particle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Particle.class)
public interface ParticleAccessor {
    @Accessor("alpha")
    void setAlphaVal(float alpha);
}
