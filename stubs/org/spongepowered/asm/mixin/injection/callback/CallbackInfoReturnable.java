// Stand-in for Mixin's CallbackInfoReturnable, holding only what the evnezo mod calls (no Mixin runtime here makes one).
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> extends CallbackInfo {
    /**
     * Ignored here, unlike Mixin, which stores the value and cancels; the getters below always
     * give null and zero.
     */
    public void setReturnValue(R returnValue) {
    }

    public R getReturnValue() {
        return null;
    }

    public float getReturnValueF() {
        return 0.0F;
    }
}
