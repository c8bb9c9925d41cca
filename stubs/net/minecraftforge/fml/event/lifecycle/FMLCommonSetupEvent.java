// Stand-in for Forge's FMLCommonSetupEvent, holding only what the evnezo mod calls.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private record Work(Runnable task, CompletableFuture<Void> done) {
    }

    private final List<Work> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable task) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        work.add(new Work(task, done));
        return done;
    }

    // Forge runs the queued work on the main thread once every listener has seen the event.
    public void runEnqueuedWork() {
        List<Work> queued = new ArrayList<>(work);
        work.clear();
        for (Work w : queued) {
            try {
                w.task().run();
                w.done().complete(null);
            } catch (RuntimeException | Error e) {
                w.done().completeExceptionally(e);
                throw e;
            }
        }
    }
}
