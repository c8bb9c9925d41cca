// Stand-in for Forge's EventPriority, holding only what the evnezo mod calls.
package net.minecraftforge.eventbus.api;

/**
 * Forge also has HIGH, LOW and LOWEST.
 */
public enum EventPriority { HIGHEST, NORMAL }
