// Stand-in for Minecraft's Biome, holding only what the evnezo mod calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public class Biome {
    private final float temperature;
    private final boolean precipitation;

    public Biome(float temperature, boolean precipitation) {
        this.temperature = temperature;
        this.precipitation = precipitation;
    }

    public float m_47554_() {
        return temperature;
    }

    public boolean m_264473_() {
        return precipitation;
    }

    // The game's height-adjusted temperature (its small noise term left out) below 0.15.
    public boolean m_198904_(BlockPos pos) {
        float t = pos.m_123342_() > 80 ? temperature - (pos.m_123342_() - 80.0F) * 0.05F / 40.0F : temperature;
        return t < 0.15F;
    }
}
