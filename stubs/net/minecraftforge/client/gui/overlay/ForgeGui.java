// Stand-in for Forge's ForgeGui, holding only what the evnezo mod calls.
package net.minecraftforge.client.gui.overlay;

/**
 * Empty here, unlike Forge's ForgeGui, which extends the vanilla Gui.
 */
public class ForgeGui {
}
