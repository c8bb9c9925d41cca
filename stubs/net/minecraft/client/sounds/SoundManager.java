// Stand-in for Minecraft's SoundManager, holding only what the evnezo mod calls.
package net.minecraft.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

public class SoundManager {
    public static final Sound f_120344_ = new Sound(1.0F, 1.0F, 1);
    public static final List<String> MISSING = new ArrayList<>();
    // How long a non-looping, non-tickable sound counts as playing.
    public static final int PLAY_TICKS = 40;
    private static final Map<String, String[]> VANILLA = Map.of(
            "weather.rain", new String[] {"ambient/weather/rain1", "ambient/weather/rain2", "ambient/weather/rain3", "ambient/weather/rain4"},
            "weather.rain.above", new String[] {"ambient/weather/rain1", "ambient/weather/rain2", "ambient/weather/rain3", "ambient/weather/rain4"},
            "entity.lightning_bolt.thunder", new String[] {"ambient/weather/thunder1", "ambient/weather/thunder2", "ambient/weather/thunder3"},
            "entity.lightning_bolt.impact", new String[] {"random/explode1", "random/explode2", "random/explode3", "random/explode4"},
            "block.grass.break", new String[] {"dig/grass1", "dig/grass2", "dig/grass3", "dig/grass4"});

    private final Map<ResourceLocation, WeighedSoundEvents> events = new HashMap<>();
    private final Set<String> loadedNamespaces = new HashSet<>();
    private final Set<ResourceLocation> warned = new HashSet<>();
    private final List<Playing> playing = new ArrayList<>();
    private final Map<SoundInstance, Integer> delayed = new HashMap<>();
    private int tickCount;

    public record Playing(SoundInstance sound, int startTick) {
    }

    @Nullable
    public WeighedSoundEvents m_120384_(ResourceLocation location) {
        String namespace = location.m_135827_();
        if (loadedNamespaces.add(namespace)) {
            load(namespace);
        }
        return events.get(location);
    }

    /**
     * Reads a namespace's sounds.json from the classpath on its first lookup, while the game loads
     * every sounds.json from its resource packs on reload.
     */
    private void load(String namespace) {
        if (namespace.equals("minecraft")) {
            VANILLA.forEach((id, files) -> {
                WeighedSoundEvents event = new WeighedSoundEvents(new ResourceLocation("minecraft", id));
                for (String file : files) {
                    // The listed file names are ignored, so each vanilla entry becomes a default
                    // Sound, while the game's entries name their sound files.
                    event.addSound(new Sound(1.0F, 1.0F, 1));
                }
                events.put(event.getLocation(), event);
            });
        }
        InputStream in = resource("assets/" + namespace + "/sounds.json");
        if (in == null) {
            return;
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                ResourceLocation id = new ResourceLocation(namespace, entry.getKey());
                WeighedSoundEvents event = new WeighedSoundEvents(id);
                JsonObject def = entry.getValue().getAsJsonObject();
                if (def.has("sounds")) {
                    for (JsonElement e : def.getAsJsonArray("sounds")) {
                        addSound(event, e);
                    }
                }
                events.put(id, event);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Invalid assets/" + namespace + "/sounds.json: " + e.getMessage(), e);
        }
    }

    private void addSound(WeighedSoundEvents event, JsonElement e) {
        JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : null;
        String name = o == null ? e.getAsString() : o.get("name").getAsString();
        int colon = name.indexOf(':');
        String ns = colon < 0 ? "minecraft" : name.substring(0, colon);
        String path = name.substring(colon + 1);
        String file = "assets/" + ns + "/sounds/" + path + ".ogg";
        InputStream in = resource(file);
        if (in == null) {
            String message = file + " (sound event " + event.getLocation() + ")";
            System.err.println("[sounds] missing " + message);
            MISSING.add(message);
            return;
        }
        try {
            in.close();
        } catch (Exception ignored) {
        }
        float volume = o != null && o.has("volume") ? o.get("volume").getAsFloat() : 1.0F;
        float pitch = o != null && o.has("pitch") ? o.get("pitch").getAsFloat() : 1.0F;
        int weight = o != null && o.has("weight") ? o.get("weight").getAsInt() : 1;
        event.addSound(new Sound(volume, pitch, weight));
    }

    private static InputStream resource(String path) {
        return SoundManager.class.getClassLoader().getResourceAsStream(path);
    }

    // The order follows the game's SoundEngine.play with Forge's PlaySoundEvent hook.
    public void m_120367_(SoundInstance sound) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        sound = event.getSound();
        if (sound == null || !sound.m_7767_()) {
            return;
        }
        WeighedSoundEvents resolved = sound.m_6775_(this);
        if (resolved == null) {
            if (warned.add(sound.m_7904_())) {
                System.err.println("[sounds] unknown sound event " + sound.m_7904_());
            }
            return;
        }
        if (sound.m_5891_() == f_120344_) {
            if (warned.add(sound.m_7904_())) {
                System.err.println("[sounds] empty sound event " + sound.m_7904_());
            }
            return;
        }
        if (Math.max(0.0F, Math.min(1.0F, sound.m_7769_())) == 0.0F && !sound.m_7784_()) {
            System.err.println("[sounds] skipped " + sound.m_7904_() + ", volume was zero");
            return;
        }
        // The sound is only recorded with its start tick, while the game hands it to its sound
        // engine to play.
        playing.add(new Playing(sound, tickCount));
    }

    public void playDelayed(SoundInstance sound, int delay) {
        delayed.put(sound, tickCount + delay);
    }

    public void tick() {
        tickCount++;
        for (Playing p : new ArrayList<>(playing)) {
            if (p.sound() instanceof TickableSoundInstance tickable) {
                if (tickable.m_7767_()) {
                    tickable.m_7788_();
                }
                if (!tickable.m_7767_() || tickable.m_7801_()) {
                    playing.remove(p);
                }
            }
        }
        // Non-tickable, non-looping sounds are dropped after their delay plus PLAY_TICKS, while
        // the game drops a sound when its audio stops.
        playing.removeIf(p -> !(p.sound() instanceof TickableSoundInstance) && !p.sound().m_7775_()
                && tickCount - p.startTick() >= p.sound().m_7766_() + PLAY_TICKS);
        List<SoundInstance> due = new ArrayList<>();
        delayed.entrySet().removeIf(e -> e.getValue() <= tickCount && due.add(e.getKey()));
        due.forEach(this::m_120367_);
    }

    public List<Playing> getPlaying() {
        return playing;
    }
}
