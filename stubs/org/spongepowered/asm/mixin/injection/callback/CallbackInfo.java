// Stand-in for Mixin's CallbackInfo, holding only what the evnezo mod calls (no Mixin runtime here makes one).
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    /**
     * Does nothing here; Mixin's cancel stops the target method and throws if the injector is not
     * cancellable.
     */
    public void cancel() {
    }
}
