// Stand-in for Forge's RegisterGuiOverlaysEvent, holding only what the evnezo mod calls.
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final String modId;
    // In drawing order: the last entry is drawn on top.
    private final Map<ResourceLocation, IGuiOverlay> overlays = new LinkedHashMap<>();

    public RegisterGuiOverlaysEvent(String modId) {
        this.modId = modId;
    }

    /**
     * The namespace comes from the constructor, where Forge uses the active mod's id.
     */
    public void registerAboveAll(String id, IGuiOverlay overlay) {
        ResourceLocation key = new ResourceLocation(modId, id);
        if (overlays.containsKey(key)) {
            throw new IllegalArgumentException("Overlay already registered: " + key);
        }
        overlays.put(key, overlay);
    }

    public Map<ResourceLocation, IGuiOverlay> getOverlays() {
        return Collections.unmodifiableMap(overlays);
    }
}
