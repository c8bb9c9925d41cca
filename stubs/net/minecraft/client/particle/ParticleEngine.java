// Stand-in for Minecraft's ParticleEngine, holding only what the evnezo mod calls.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.annotation.Nullable;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleEngine {
    /**
     * Only these three sheets are drawn. Particles of any other render type, such as the game's
     * lit or custom sheets, still tick but are never rendered here.
     */
    private static final List<ParticleRenderType> RENDER_ORDER = List.of(ParticleRenderType.f_107429_,
            ParticleRenderType.f_107430_, ParticleRenderType.f_107431_);
    public static final List<String> MISSING = new ArrayList<>();
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final List<Particle> pending = new ArrayList<>();
    private final Map<Particle, String> types = new IdentityHashMap<>();

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        SpriteSet sprites = new SpriteSet.Frames(loadFrames(ForgeRegistries.PARTICLE_TYPES.getKey(type)));
        providers.put(type, registration.create(sprites));
    }

    public <T extends ParticleOptions> void registerProvider(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    private static List<ResourceLocation> loadFrames(ResourceLocation id) {
        List<ResourceLocation> frames = new ArrayList<>();
        String json = "assets/" + id.m_135827_() + "/particles/" + id.m_135815_() + ".json";
        InputStream in = resource(json);
        if (in == null) {
            missing(json + " (particle " + id + ")");
            return frames;
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement e : root.getAsJsonArray("textures")) {
                ResourceLocation frame = new ResourceLocation(e.getAsString());
                frames.add(frame);
                String png = "assets/" + frame.m_135827_() + "/textures/particle/" + frame.m_135815_() + ".png";
                InputStream texture = resource(png);
                if (texture == null) {
                    missing(png + " (particle " + id + ")");
                } else {
                    texture.close();
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Invalid " + json + ": " + e.getMessage(), e);
        }
        return frames;
    }

    private static InputStream resource(String path) {
        return ParticleEngine.class.getClassLoader().getResourceAsStream(path);
    }

    private static void missing(String what) {
        System.err.println("[particles] missing " + what);
        MISSING.add(what);
    }

    @Nullable
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double vx, double vy, double vz) {
        Particle particle = make(options, Minecraft.m_91087_().f_91073_, x, y, z, vx, vy, vz);
        if (particle != null) {
            pending.add(particle);
            ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(options.m_6012_());
            types.put(particle, id != null ? id.toString() : String.valueOf(options.m_6012_()));
        }
        return particle;
    }

    @SuppressWarnings("unchecked")
    private <T extends ParticleOptions> Particle make(T options, ClientLevel level, double x, double y, double z,
            double vx, double vy, double vz) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.m_6012_());
        return provider == null ? null : provider.m_6966_(options, level, x, y, z, vx, vy, vz);
    }

    // As the game: live particles tick, dead ones leave, and the ones made since the last tick join afterwards.
    public void tick() {
        for (Particle particle : particles) {
            particle.m_5989_();
        }
        particles.removeIf(p -> {
            boolean dead = !p.m_107276_();
            if (dead) {
                types.remove(p);
            }
            return dead;
        });
        // Pending particles join without any limit, unlike the game, which caps each render type
        // at 16384 particles and drops the oldest.
        particles.addAll(pending);
        pending.clear();
    }

    // As the game: after the entities, the live particles are drawn in one quad batch per render type, in its order.
    public void render(Camera camera, float partialTicks) {
        for (ParticleRenderType type : RENDER_ORDER) {
            // shouldCull is never consulted, so every live particle of the type is drawn; the game
            // checks each one against the view frustum.
            List<Particle> batch = particles.stream().filter(p -> p.m_7556_() == type).toList();
            if (batch.isEmpty()) {
                continue;
            }
            BufferBuilder builder = Tesselator.m_85913_().m_85915_();
            type.begin(builder);
            for (Particle particle : batch) {
                particle.m_5744_(builder, camera, partialTicks);
            }
            Tesselator.m_85913_().m_85914_();
        }
    }

    public void clear() {
        particles.clear();
        pending.clear();
        types.clear();
    }

    public List<Particle> getParticles() {
        List<Particle> all = new ArrayList<>(particles);
        all.addAll(pending);
        return all;
    }

    public String getType(Particle particle) {
        return types.get(particle);
    }

    // The live particles (the ones a frame draws; those made since the last tick join at the next) by type.
    public Map<String, Integer> countByType() {
        Map<String, Integer> counts = new TreeMap<>();
        for (Particle particle : particles) {
            counts.merge(types.get(particle), 1, Integer::sum);
        }
        return counts;
    }
}
