/*
 * Checks what the launcher registers when it loads the mod. Every RegistryObject resolves, and the
 * entity and particle registries hold exactly the expected ids, with five sound events. On the
 * client side it checks the particle providers, renderers, the model layer and the overlay, and
 * that no resource was reported missing. It also checks the command root and the config files
 * written with defaults and comments.
 */
package net.evnezo;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.Set;

import net.evnezo.client.model.TumbleweedModel;
import net.evnezo.init.ModEntities;
import net.evnezo.init.ModParticles;
import net.evnezo.init.ModSounds;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

/** The launcher loads the mod as Forge does. */
class LoadingTest extends GameTest {
    private static Set<String> ids(Iterable<ResourceLocation> keys) {
        Set<String> ids = new java.util.TreeSet<>();
        // Keys become strings, so they can be compared with the Set.of literals of ids written as
        // text.
        keys.forEach(k -> ids.add(k.toString()));
        return ids;
    }

    @Test
    void everyRegistryEntryResolves() {
        for (RegistryObject<?> entry : java.util.List.of(ModEntities.SANDSTORM, ModEntities.TUMBLEWEED, ModSounds.SANDSTORM_LOOP,
                ModSounds.REALISTIC_THUNDER, ModSounds.CUSTOM_RAIN, ModSounds.CUSTOM_RAIN_ABOVE, ModSounds.WIND_HOWL,
                ModParticles.SANDSTORM, ModParticles.MYSTICAL_FOG, ModParticles.RAIN_SPLASH, ModParticles.WIND_LEAF, ModParticles.WIND_GUST)) {
            assertNotNull(entry.get(), entry.getId().toString());
        }
        // Exact set equality fails on an extra registration as well as on a missing one.
        assertEquals(Set.of("evnezo:sandstorm", "evnezo:tumbleweed"), ids(ForgeRegistries.ENTITY_TYPES.getKeys()));
        // Sounds are checked only by count: five, matching the five sound entries resolved above.
        assertEquals(5, ids(ForgeRegistries.SOUND_EVENTS.getKeys()).size());
        assertEquals(Set.of("evnezo:sandstorm", "evnezo:mystical_fog", "evnezo:rain_splash", "evnezo:wind_leaf", "evnezo:wind_gust"),
                ids(ForgeRegistries.PARTICLE_TYPES.getKeys()));
    }

    @Test
    void clientPartsAreRegisteredAndNoResourceIsMissing() {
        // One provider for each of the five particle types, and renderers keyed by exactly the two
        // entity types.
        assertEquals(5, game.particleProviders.size());
        assertEquals(Set.of(ModEntities.SANDSTORM.get(), ModEntities.TUMBLEWEED.get()), game.renderers.keySet());
        assertTrue(game.layers.containsKey(TumbleweedModel.LAYER_LOCATION));
        assertEquals(Set.of(new ResourceLocation("evnezo", "sand_vignette")), game.overlays.keySet());
        // Both MISSING lists must be empty, meaning no particle or sound resource was reported
        // missing while loading.
        assertEquals(java.util.List.of(), ParticleEngine.MISSING);
        assertEquals(java.util.List.of(), SoundManager.MISSING);
    }

    @Test
    void commandTreeIsRegistered() {
        assertNotNull(game.dispatcher.getRoot().getChild("evnezo"));
    }

    @Test
    void configFilesAreWrittenWithDefaultsAndComments() throws Exception {
        // This class passes no config text, so these files are the ones the mod wrote with its
        // defaults on first load.
        String common = Files.readString(dir.resolve("config/evnezo-common.toml"));
        assertTrue(common.contains("[eclipses]") && common.contains("eclipseChancePerDay = 0.05"), common);
        assertTrue(common.contains("Range: 0.0 ~ 1.0"), common);
        String client = Files.readString(dir.resolve("config/evnezo-client.toml"));
        assertTrue(client.contains("enableSwampDarknessEffect = false") && client.contains("swampFogFarDistance = 56.0"), client);
        // At least one line beginning with # is needed to prove the value comments were written.
        assertTrue(client.lines().anyMatch(l -> l.trim().startsWith("#")), "comments are written");
    }
}
