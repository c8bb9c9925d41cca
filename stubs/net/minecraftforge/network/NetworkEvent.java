// Stand-in for Forge's NetworkEvent, holding only what the evnezo mod calls.
package net.minecraftforge.network;

import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    private record Work(Runnable task, CompletableFuture<Void> done) {
    }

    // Work handed to the client's main thread; the launcher drains it at the start of each client tick.
    private static final Queue<Work> CLIENT_WORK = new ConcurrentLinkedQueue<>();

    private NetworkEvent() {
    }

    public static void runQueuedWork() {
        Work w;
        while ((w = CLIENT_WORK.poll()) != null) {
            try {
                w.task().run();
                w.done().complete(null);
            } catch (RuntimeException | Error e) {
                w.done().completeExceptionally(e);
                throw e;
            }
        }
    }

    public static class Context {
        private final NetworkDirection direction;
        private boolean packetHandled;

        public Context(NetworkDirection direction) {
            this.direction = direction;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /**
         * Queues for runQueuedWork whatever the direction, whereas Forge hands the work to the
         * receiving side's main-thread executor.
         */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            CLIENT_WORK.add(new Work(runnable, done));
            return done;
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }
    }
}
