// Stand-in for Forge's Event, holding only what the evnezo mod calls.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class Event {
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface HasResult {
    }

    /**
     * Forge's Result also has DENY, but this stub has only DEFAULT and ALLOW, so a listener here
     * cannot deny.
     */
    public enum Result { DEFAULT, ALLOW }

    private static final ClassValue<Boolean> CANCELABLE = flag(Cancelable.class);

    private boolean isCanceled;
    private Result result = Result.DEFAULT;

    public Event() {
    }

    // The annotations are not @Inherited; Forge looks them up along the superclass chain.
    private static ClassValue<Boolean> flag(Class<? extends java.lang.annotation.Annotation> annotation) {
        return new ClassValue<>() {
            @Override
            protected Boolean computeValue(Class<?> type) {
                for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                    if (c.isAnnotationPresent(annotation)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    public boolean isCancelable() {
        return CANCELABLE.get(getClass());
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException(
                    "Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getCanonicalName());
        }
        isCanceled = cancel;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result value) {
        result = value;
    }
}
