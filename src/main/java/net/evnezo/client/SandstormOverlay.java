/*
 * Draws a HUD sandstorm whenever SandstormVisualHandler reports a positive intensity: brown
 * gradient bands at the top and bottom edges plus screen-space sand grains. The grains live in a
 * static list shared across render calls. Each call tops the pool up toward a size proportional to
 * intensity, drops grains that are expired or off-screen, then moves and draws the rest. Movement
 * happens per render call, not per game tick, scaled by a multiplier that grows with intensity.
 * When intensity reaches zero the pool is emptied.
 */
package net.evnezo.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.evnezo.config.EvneZoConfig;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class SandstormOverlay implements IGuiOverlay {
    
    // Spezifische Sand- und Erdtöne
    private static final int[] SAND_COLORS = {
        0xE6C280, // Staubiges Gelb
        0xD2B48C, // Klassischer Sandbraun
        0xC29B53, // Dunkler Sandton
        0xB8860B, // Tonerde Braun
        0x8b5a2b  // Erdbraun
    };

    private static final List<ScreenParticle> PARTICLES = new ArrayList<>();
    private static final Random RANDOM = new Random();

    @Override
    public void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        if (!EvneZoConfig.ENABLE_SANDSTORM_VIGNETTE.get()) return;

        float intensity = SandstormVisualHandler.getInterpolatedIntensity(partialTick);
        // Emptying the pool here means a new storm starts without leftover grains.
        if (intensity <= 0.0F) {
            if (!PARTICLES.isEmpty()) PARTICLES.clear();
            return;
        }

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.depthMask(false);

        // Runs from 1 at zero intensity to 3.5 at full intensity, scaling both grain speed and the
        // chance of sticking.
        float speedMultiplier = 1.0f + (intensity * 2.5f);

        // 1. Dynamischer Sand-Rahmen, der bei steigender Intensität deutlich undurchsichtiger wird
        drawDynamicDustFrame(guiGraphics, screenWidth, screenHeight, intensity);

        // 2. Partikel-Spawn-Logik
        int targetParticleCount = (int) (intensity * 120); 
        if (PARTICLES.size() < targetParticleCount) {
            // Anzahl neuer Partikel pro Frame skaliert mit der Intensität
            int spawnCount = (int) (10.0f * intensity); 
            for (int i = 0; i < spawnCount; i++) {
                // Half the grains enter at the left edge and the rest appear anywhere across the
                // width.
                double x = RANDOM.nextBoolean() ? 0 : RANDOM.nextDouble() * screenWidth;
                double y = RANDOM.nextDouble() * screenHeight;
                double vx = 12.0 + RANDOM.nextDouble() * 18.0; // Deutlich schneller von links nach rechts
                double vy = -3.0 + RANDOM.nextDouble() * 6.0;  // Leichtes seitliches Wabern
                int size = 1 + RANDOM.nextInt(3); 
                int maxLife = 20 + RANDOM.nextInt(40);
                int color = SAND_COLORS[RANDOM.nextInt(SAND_COLORS.length)];
                PARTICLES.add(new ScreenParticle(x, y, vx, vy, size, color, maxLife));
            }
        }

        // Aktualisiere und zeichne Bildschirm-Partikel
        PARTICLES.removeIf(p -> p.life <= 0 || p.x > screenWidth || p.y > screenHeight || p.x < 0 || p.y < 0);
        for (ScreenParticle p : PARTICLES) {
            p.tick(speedMultiplier, screenWidth, screenHeight);
            
            float particleAlpha = p.alpha * intensity;
            int alphaInt = Mth.m_14045_((int)(particleAlpha * 255.0f), 0, 255);
            // The palette entries have no alpha byte, so the computed alpha fills the top eight
            // bits.
            int finalColor = (alphaInt << 24) | p.color;

            if (p.sticking) {
                // Haftende, tropfende Partikel
                guiGraphics.m_280509_((int)p.x, (int)p.y, (int)(p.x + p.size), (int)(p.y + p.size + 1.0), finalColor);
            } else {
                // Schnelle Linien-Körner für echte Wind-Bewegung
                int tailX = (int)(p.x - p.vx * 0.4);
                int tailY = (int)(p.y - p.vy * 0.4);
                guiGraphics.m_280509_(Math.min((int)p.x, tailX), Math.min((int)p.y, tailY), 
                                   Math.max((int)p.x + p.size, tailX + p.size), 
                                   Math.max((int)p.y + p.size, tailY + p.size), finalColor);
            }
        }

        RenderSystem.depthMask(true);
    }

    private void drawDynamicDustFrame(GuiGraphics guiGraphics, int width, int height, float intensity) {
        // Maximale Deckkraft von 0.70 (70%)
        int maxAlpha = (int)(intensity * 0.70f * 255);
        int colorOuter = (maxAlpha << 24) | 0x8b5a2b; // Breites Erdbraun am äußersten Rand
        int colorInner = 0x8B5A2B; // Gleiches Erdbraun, zur Mitte hin transparent
        
        // Breite der Verdunkelung/Sichtbehinderung wächst flüssig von 40px bis auf 100px Randbreite
        int border = (int)(40 + (intensity * 60.0f));

        // Oben
        guiGraphics.m_280024_(0, 0, width, border, colorOuter, colorInner);
        // Unten
        guiGraphics.m_280024_(0, height - border, width, height, colorInner, colorOuter);
    }

    /**
     * Mutable state for one grain, changed in place by tick on every render call.
     */
    private static class ScreenParticle {
        double x, y, vx, vy;
        int size, color, maxLife, life;
        float alpha;
        boolean sticking;

        public ScreenParticle(double x, double y, double vx, double vy, int size, int color, int maxLife) {
            this.x = x; this.y = y; this.vx = vx; this.vy = vy;
            this.size = size; this.color = color;
            // Starting opacity between 0.8 and 1.0, constant until the grain sticks.
            this.alpha = 0.8f + RANDOM.nextFloat() * 0.2f;
            this.life = maxLife; this.maxLife = maxLife;
            this.sticking = false;
        }

        public void tick(float speedMultiplier, int screenWidth, int screenHeight) {
            life--;
            // A stuck grain slides down 0.3 units times the multiplier per call, and its alpha
            // falls linearly with its remaining life until removal at zero.
            if (sticking) {
                y += 0.3 * speedMultiplier; // Rutscht langsam nach unten
                x += (RANDOM.nextDouble() - 0.5) * 0.15; // Leichtes Wabern
                alpha = (float) life / maxLife;
            } else {
                x += vx * speedMultiplier;
                y += vy * speedMultiplier;
                
                // Zufällige Chance, haften zu bleiben
                if (RANDOM.nextDouble() < 0.003 * speedMultiplier) {
                    sticking = true;
                    vx = 0; vy = 0;
                    maxLife = 15 + RANDOM.nextInt(25);
                    life = maxLife;
                }
            }
        }
    }
}
