// Stand-in for Forge's EventBus, holding only what the evnezo mod calls.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, boolean receiveCanceled, Consumer<Event> action) {
    }

    private final List<List<Listener>> byPriority = new ArrayList<>();
    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<>());

    public EventBus() {
        // Forge has five priorities, from HIGHEST to LOWEST, but this stub's enum has only HIGHEST
        // and NORMAL, so it builds just two lists.
        for (int i = 0; i < EventPriority.values().length; i++) {
            byPriority.add(new CopyOnWriteArrayList<>());
        }
    }

    @Override
    public synchronized void register(Object target) {
        if (!registered.add(target)) {
            return;
        }
        boolean isClass = target instanceof Class<?>;
        Class<?> owner = isClass ? (Class<?>) target : target.getClass();
        for (Method m : owner.getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub != null && Modifier.isStatic(m.getModifiers()) == isClass) {
                registerMethod(isClass ? null : target, m, sub);
            }
        }
    }

    private void registerMethod(Object target, Method m, SubscribeEvent sub) {
        Class<?>[] params = m.getParameterTypes();
        if (params.length != 1) {
            throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation. It has " + params.length
                    + " arguments, but event handler methods require a single argument only.");
        }
        if (!Event.class.isAssignableFrom(params[0])) {
            throw new IllegalArgumentException("Method " + m
                    + " has @SubscribeEvent annotation, but takes an argument that is not an Event subtype : " + params[0]);
        }
        m.setAccessible(true);
        add(sub.priority(), new Listener(params[0], sub.receiveCanceled(), event -> {
            try {
                m.invoke(target, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException re) {
                    throw re;
                }
                if (cause instanceof Error err) {
                    throw err;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class) {
            throw new IllegalStateException("Failed to resolve consumer event type: " + consumer);
        }
        addListener(EventPriority.NORMAL, false, (Class<T>) type, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType,
            Consumer<T> consumer) {
        add(priority, new Listener(eventType, receiveCancelled, event -> consumer.accept(eventType.cast(event))));
    }

    private synchronized void add(EventPriority priority, Listener listener) {
        byPriority.get(priority.ordinal()).add(listener);
    }

    /**
     * Forge passes an exception thrown by a listener to the bus's exception handler, which logs
     * it, before rethrowing; this stub rethrows it directly.
     */
    @Override
    public boolean post(Event event) {
        for (List<Listener> listeners : byPriority) {
            for (Listener l : listeners) {
                if (l.type().isInstance(event) && (l.receiveCanceled() || !event.isCanceled())) {
                    l.action().accept(event);
                }
            }
        }
        return event.isCancelable() && event.isCanceled();
    }
}
