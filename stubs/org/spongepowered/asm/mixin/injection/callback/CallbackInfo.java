// Stand-in for Mixin's CallbackInfo, holding only what the evnezo mod calls.
package org.spongepowered.asm.mixin.injection.callback;

import java.util.concurrent.CancellationException;

public class CallbackInfo {
    private final String name;
    private final boolean cancellable;

    public CallbackInfo(String name, boolean cancellable) {
        this.name = name;
        this.cancellable = cancellable;
    }

    public void cancel() throws CancellationException {
        if (!cancellable) {
            throw new CancellationException(String.format("The call %s is not cancellable.", name));
        }
    }
}
