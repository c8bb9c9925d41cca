// Stand-in for Forge's FMLEnvironment, holding only what the evnezo mod calls.
package net.minecraftforge.fml.loading;

public class FMLEnvironment {
    // The launcher runs the mod from its build output, as a development run does.
    public static boolean production = false;
}
