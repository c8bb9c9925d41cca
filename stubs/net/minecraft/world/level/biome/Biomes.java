// Stand-in for Minecraft's Biomes, holding only what the evnezo mod calls.
package net.minecraft.world.level.biome;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;

public class Biomes {
    public static final ResourceKey<Biome> f_48202_ = byName("plains");
    public static final ResourceKey<Biome> f_48203_ = byName("desert");
    public static final ResourceKey<Biome> f_48159_ = byName("badlands");
    public static final ResourceKey<Biome> f_48194_ = byName("eroded_badlands");
    public static final ResourceKey<Biome> f_186753_ = byName("wooded_badlands");
    public static final ResourceKey<Biome> f_48157_ = byName("savanna");
    public static final ResourceKey<Biome> f_48158_ = byName("savanna_plateau");
    public static final ResourceKey<Biome> f_186768_ = byName("windswept_savanna");
    public static final ResourceKey<Biome> f_48207_ = byName("swamp");
    public static final ResourceKey<Biome> f_220595_ = byName("mangrove_swamp");
    public static final ResourceKey<Biome> f_48151_ = byName("dark_forest");

    private static final Map<String, Float> TEMPERATURE = Map.ofEntries(
            Map.entry("desert", 2.0F), Map.entry("badlands", 2.0F), Map.entry("eroded_badlands", 2.0F),
            Map.entry("wooded_badlands", 2.0F), Map.entry("savanna", 2.0F), Map.entry("savanna_plateau", 2.0F),
            Map.entry("windswept_savanna", 2.0F), Map.entry("plains", 0.8F), Map.entry("forest", 0.7F),
            Map.entry("flower_forest", 0.7F), Map.entry("birch_forest", 0.6F), Map.entry("dark_forest", 0.7F),
            Map.entry("taiga", 0.25F), Map.entry("snowy_taiga", -0.5F), Map.entry("old_growth_pine_taiga", 0.3F),
            Map.entry("old_growth_spruce_taiga", 0.25F), Map.entry("swamp", 0.8F), Map.entry("mangrove_swamp", 0.8F),
            Map.entry("snowy_plains", 0.0F), Map.entry("ice_spikes", 0.0F), Map.entry("frozen_peaks", -0.7F),
            Map.entry("jagged_peaks", -0.7F), Map.entry("stony_peaks", 1.0F), Map.entry("snowy_slopes", -0.3F),
            Map.entry("grove", -0.2F), Map.entry("meadow", 0.5F), Map.entry("jungle", 0.95F),
            Map.entry("sparse_jungle", 0.95F), Map.entry("bamboo_jungle", 0.95F), Map.entry("ocean", 0.5F),
            Map.entry("river", 0.5F), Map.entry("frozen_river", 0.0F), Map.entry("snowy_beach", 0.05F),
            Map.entry("windswept_hills", 0.2F), Map.entry("nether_wastes", 2.0F));
    private static final List<String> DRY = List.of("desert", "badlands", "eroded_badlands", "wooded_badlands",
            "savanna", "savanna_plateau", "windswept_savanna", "nether_wastes", "soul_sand_valley",
            "crimson_forest", "warped_forest", "basalt_deltas", "the_end", "the_void");
    private static final Map<TagKey<Biome>, List<String>> TAGS = Map.of(
            BiomeTags.f_207614_, List.of("desert"),
            BiomeTags.f_207611_, List.of("forest", "flower_forest", "birch_forest", "old_growth_birch_forest", "dark_forest", "grove"),
            BiomeTags.f_207609_, List.of("taiga", "snowy_taiga", "old_growth_pine_taiga", "old_growth_spruce_taiga"),
            BiomeTags.f_207606_, List.of("meadow", "frozen_peaks", "jagged_peaks", "stony_peaks", "snowy_slopes", "cherry_grove"),
            BiomeTags.f_207610_, List.of("jungle", "sparse_jungle", "bamboo_jungle"));
    private static final Map<ResourceKey<Biome>, Holder<Biome>> HOLDERS = new ConcurrentHashMap<>();

    // "desert" or "minecraft:desert"; any name gives a key (unknown ones get temperate defaults).
    public static ResourceKey<Biome> byName(String name) {
        ResourceLocation location = name.contains(":") ? new ResourceLocation(name) : new ResourceLocation("minecraft", name);
        return ResourceKey.create(new ResourceLocation("minecraft", "worldgen/biome"), location);
    }

    /**
     * Any key gets a biome here. Names missing from the tables get temperature 0.8 with
     * precipitation and no tags, and keys outside the minecraft namespace fall back to the same.
     * The game's registry has no biome for a key it does not hold.
     */
    public static Holder<Biome> holder(ResourceKey<Biome> key) {
        return HOLDERS.computeIfAbsent(key, k -> {
            ResourceLocation loc = k.m_135782_();
            String path = loc.m_135827_().equals("minecraft") ? loc.m_135815_() : "";
            Biome biome = new Biome(TEMPERATURE.getOrDefault(path, 0.8F), !DRY.contains(path));
            Set<TagKey<Biome>> tags = new HashSet<>();
            TAGS.forEach((tag, members) -> {
                if (members.contains(path)) {
                    tags.add(tag);
                }
            });
            return Holder.Reference.create(k, biome, tags);
        });
    }
}
