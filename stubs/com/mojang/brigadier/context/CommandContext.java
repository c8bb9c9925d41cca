// Stand-in for Brigadier's CommandContext, holding only what the evnezo mod calls.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public S getSource() { return source; }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        Object result = arguments.get(name);
        if (result == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // Only four primitive classes map to wrappers here; Brigadier maps all eight, so asking
        // with long.class fails only in this stub.
        Class<?> wanted = clazz == int.class ? Integer.class : clazz == float.class ? Float.class
                : clazz == double.class ? Double.class : clazz == boolean.class ? Boolean.class : clazz;
        if (!wanted.isInstance(result)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as " + result.getClass().getSimpleName() + ", not " + clazz);
        }
        return (V) result;
    }
}
