// Stand-in for Minecraft's BiomeTags, holding only what the evnezo mod calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public class BiomeTags {
    public static final TagKey<Biome> f_207606_ = create("is_mountain");
    public static final TagKey<Biome> f_207609_ = create("is_taiga");
    public static final TagKey<Biome> f_207610_ = create("is_jungle");
    public static final TagKey<Biome> f_207611_ = create("is_forest");
    public static final TagKey<Biome> f_207614_ = create("has_structure/desert_pyramid");

    private static TagKey<Biome> create(String name) {
        return TagKey.create(new ResourceLocation("minecraft", "worldgen/biome"), new ResourceLocation("minecraft", name));
    }
}
