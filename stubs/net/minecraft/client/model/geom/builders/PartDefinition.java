// Stand-in for Minecraft's PartDefinition, holding only what the evnezo mod calls.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;

public class PartDefinition {
    private final List<CubeListBuilder.Box> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<CubeListBuilder.Box> cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes.getCubes(), pose);
        children.put(name, child);
        return child;
    }

    /**
     * The game's bake takes the texture width and height to lay out UVs, but this stub's takes
     * neither.
     */
    public ModelPart bake() {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        children.forEach((name, child) -> parts.put(name, child.bake()));
        List<ModelPart.Cube> baked = cubes.stream().map(b -> new ModelPart.Cube(b.x(), b.y(), b.z(),
                b.width(), b.height(), b.depth())).toList();
        ModelPart part = new ModelPart(baked, parts);
        part.loadPose(pose);
        return part;
    }
}
