// Stand-in for Forge's DistExecutor, holding only what the evnezo mod calls.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    // This host is a physical client (with its integrated server).
    private static final Dist HOST = Dist.CLIENT;

    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == HOST) {
            toRun.get().run();
        }
    }
}
