package net.evnezo.client;

import net.evnezo.entity.SandstormEntity;
import net.evnezo.init.ModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;

public class SandstormSoundInstance extends AbstractTickableSoundInstance {
    private final SandstormEntity storm;

    public SandstormSoundInstance(SandstormEntity storm) {
        super(ModSounds.SANDSTORM_LOOP.get(), SoundSource.AMBIENT, SoundInstance.m_235150_());
        this.storm = storm;
        // Looping sound with no delay; volume starts near 0 (a silent sound is not started) and is
        // raised in the tick method.
        this.f_119578_ = true; // Loop
        this.f_119579_ = 0;    // Kein Delay, starte sofort!
        this.f_119573_ = 0.00001f; // Start von sanft
        this.f_119574_ = 1.0f; // Normale Tonhöhe
        // X, Y, Z Werte im Konstruktor initialisieren
        this.f_119575_ = (float)storm.m_20185_();
        this.f_119576_ = (float)storm.m_20186_();
        this.f_119577_ = (float)storm.m_20189_();
    }

    public void m_7788_() {
        // The sound stops once the storm entity is removed or there is no local player.
        if (this.storm.m_213877_() || Minecraft.m_91087_().f_91074_ == null) {
            this.m_119609_();
            return;
        }
        
        // Position zum Mittelpunkt des Sturms synchronisieren
        this.f_119575_ = (float)this.storm.m_20185_();
        this.f_119576_ = (float)this.storm.m_20186_();
        this.f_119577_ = (float)this.storm.m_20189_();

        double distance = Minecraft.m_91087_().f_91074_.m_20270_(this.storm);
        double maxDistance = 40.0D; // Hörbar bis 40 Blöcke

        if (distance <= maxDistance) {
            // Volume falls linearly with distance, e.g. 10 blocks away gives 0.75. Each tick it
            // closes 10% of the gap to that target.
            float targetVolume = (float)(1.0D - distance / maxDistance);
            targetVolume = Mth.m_14036_(targetVolume, 0.0f, 1.0f);
            // Weiches Hochskalieren der Lautstärke (Fade-In Effekt)
            this.f_119573_ = Mth.m_14179_(0.1F, this.f_119573_, targetVolume);
        } else {
            // Weiches Ausblenden (Fade-Out Effekt) wenn der Spieler zu weit weg ist
            this.f_119573_ = Mth.m_14179_(0.1F, this.f_119573_, 0.0f);
            
            // Sehr leise Werte auf null setzen
            if (this.f_119573_ < 0.01F) {
                this.f_119573_ = 0.0f;
            }
        }
    }

    public void stopSound() {
        this.m_119609_();
    }
}
