/*
 * Wraps another sound instance and reports a different location and sound, while every other
 * property comes from the wrapped instance. m_6775_ must run before m_5891_ for the replacement to
 * take effect. It resolves the custom location through the manager and picks one sound from the
 * result. When that lookup gives null, it returns the wrapped instance's events instead.
 */
package net.evnezo.client;

import javax.annotation.Nullable;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class CustomRainSoundInstance implements SoundInstance {
    /**
     * The wrapped instance supplies every property except the location and, once resolved, the
     * sound.
     */
    private final SoundInstance original;
    private final ResourceLocation customLocation;
    /**
     * Both fields are set by m_6775_ and stay null until it runs.
     */
    private WeighedSoundEvents customSoundEvents;
    private Sound customSound;

    public CustomRainSoundInstance(SoundInstance original, ResourceLocation customLocation) {
        this.original = original;
        this.customLocation = customLocation;
    }

    /**
     * This reports the custom location even after m_6775_ has fallen back to the wrapped sound.
     */
    @Override public ResourceLocation m_7904_() { return this.customLocation; }

    @Nullable
    @Override
    public WeighedSoundEvents m_6775_(SoundManager manager) {
        // The wrapped instance's m_6775_ runs first with its result discarded. On the fallback
        // path it is called a second time.
        this.original.m_6775_(manager);
        this.customSoundEvents = manager.m_120384_(this.customLocation);
        
        // Fall back to the wrapped sound when the custom one is not registered
        if (this.customSoundEvents == null) {
            // customSound is cleared, so after the fallback m_5891_ returns the wrapped instance's
            // sound.
            this.customSound = null;
            return this.original.m_6775_(manager);
        }
        
        // Each call picks afresh from the custom events, using the random source from
        // SoundInstance.m_235150_().
        this.customSound = this.customSoundEvents.m_213718_(SoundInstance.m_235150_());
        return this.customSoundEvents;
    }

    @Override
    public Sound m_5891_() {
        // customSound is null before m_6775_ has run and after its fallback; then the wrapped
        // instance's sound is used.
        return this.customSound != null ? this.customSound : this.original.m_5891_();
    }

    /**
     * All ten remaining getters forward unchanged to the wrapped instance.
     */
    @Override public SoundSource m_8070_() { return this.original.m_8070_(); }
    @Override public boolean m_7775_() { return this.original.m_7775_(); }
    @Override public boolean m_7796_() { return this.original.m_7796_(); }
    @Override public int m_7766_() { return this.original.m_7766_(); }
    @Override public float m_7769_() { return this.original.m_7769_(); }
    @Override public float m_7783_() { return this.original.m_7783_(); }
    @Override public double m_7772_() { return this.original.m_7772_(); }
    @Override public double m_7780_() { return this.original.m_7780_(); }
    @Override public double m_7778_() { return this.original.m_7778_(); }
    @Override public SoundInstance.Attenuation m_7438_() { return this.original.m_7438_(); }
}
