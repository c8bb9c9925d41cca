// Stand-in for Forge's ForgeConfigSpec, holding only what the evnezo mod calls.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    // Tree of section name -> nested map, or key -> ValueSpec, in definition order.
    private final Map<String, Object> spec;
    private final List<ConfigValue<?>> values;
    private CommentedConfig childConfig;

    private ForgeConfigSpec(Map<String, Object> spec, List<ConfigValue<?>> values) {
        this.spec = spec;
        this.values = values;
    }

    @Override
    public void acceptConfig(CommentedConfig data) {
        childConfig = data;
        values.forEach(ConfigValue::clearCache);
    }

    @Override
    public boolean isCorrect(CommentedConfig config) {
        return correct(spec, config, new ArrayList<>(), true) == 0;
    }

    @Override
    public int correct(CommentedConfig config) {
        return correct(spec, config, new ArrayList<>(), false);
    }

    @SuppressWarnings("unchecked")
    private int correct(Map<String, Object> level, CommentedConfig config, List<String> parent, boolean dryRun) {
        int count = 0;
        for (Map.Entry<String, Object> e : level.entrySet()) {
            List<String> key = List.of(e.getKey());
            List<String> path = new ArrayList<>(parent);
            path.add(e.getKey());
            Object current = config.get(key);
            if (e.getValue() instanceof Map<?, ?> section) {
                CommentedConfig sub;
                if (current instanceof CommentedConfig c) {
                    sub = c;
                } else {
                    if (dryRun) {
                        return 1;
                    }
                    sub = config.createSubConfig();
                    config.set(key, sub);
                    warn(path, current, sub);
                    count++;
                }
                count += correct((Map<String, Object>) section, sub, path, dryRun);
                if (dryRun && count > 0) {
                    return count;
                }
            } else {
                ValueSpec value = (ValueSpec) e.getValue();
                if (!value.test(current)) {
                    if (dryRun) {
                        return 1;
                    }
                    Object corrected = value.correct(current);
                    config.set(key, corrected);
                    warn(path, current, corrected);
                    count++;
                }
                String comment = config.getComment(key);
                if (!Objects.equals(strip(comment), strip(value.comment()))) {
                    if (dryRun) {
                        return 1;
                    }
                    config.setComment(key, value.comment());
                }
            }
        }
        for (Iterator<Map.Entry<String, Object>> it = config.valueMap().entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Object> e = it.next();
            if (!level.containsKey(e.getKey())) {
                if (dryRun) {
                    return 1;
                }
                List<String> path = new ArrayList<>(parent);
                path.add(e.getKey());
                warn(path, e.getValue(), null);
                it.remove();
                count++;
            }
        }
        return count;
    }

    private static String strip(String s) {
        return s == null ? null : s.replace("\r", "");
    }

    // Forge logs every correction; missing entries of a new or partial file are added silently here.
    private static void warn(List<String> path, Object from, Object to) {
        if (from != null) {
            System.out.println("[WARN] Incorrect key " + String.join(".", path) + " was corrected from " + from
                    + " to its default, " + to + ". " + (from == to ? "This seems to be an error." : ""));
        }
    }

    private record Range(double min, double max) {
        boolean test(Object v) {
            return v instanceof Number n && min <= n.doubleValue() && n.doubleValue() <= max;
        }

        @Override
        public String toString() {
            return min + " ~ " + max;
        }
    }

    private record ValueSpec(String comment, Object def, Class<?> type, Range range) {
        boolean test(Object v) {
            return range != null ? range.test(v) : type.isInstance(v);
        }

        /**
         * Forge clamps an out-of-range number to the nearer bound and uses the default only for a
         * non-number, but this stub always returns the default: with range 0 ~ 1, a stored 5
         * becomes the default here, where Forge makes it 1.
         */
        Object correct(Object v) {
            return def;
        }
    }

    public static class Builder {
        private final Map<String, Object> storage = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private final List<String> comment = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder comment(String comment) {
            this.comment.add(Objects.requireNonNull(comment));
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(split(path));
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalArgumentException("Attempted to pop 1 elements when we only had: " + currentPath);
            }
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return new BooleanValue(this, store(path, defaultValue, Boolean.class, null), defaultValue);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return new DoubleValue(this, store(path, defaultValue, Double.class, new Range(min, max)), defaultValue);
        }

        @SuppressWarnings("unchecked")
        private List<String> store(String path, Object def, Class<?> type, Range range) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            if (range != null) {
                comment.add("Range: " + range);
            }
            Map<String, Object> level = storage;
            for (String section : full.subList(0, full.size() - 1)) {
                level = (Map<String, Object>) level.computeIfAbsent(section, k -> new LinkedHashMap<String, Object>());
            }
            String text = comment.isEmpty() ? null : String.join("\n", comment);
            level.put(full.get(full.size() - 1), new ValueSpec(text, def, type, range));
            comment.clear();
            return List.copyOf(full);
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(storage, List.copyOf(values));
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private ForgeConfigSpec spec;
        private T cachedValue;

        ConfigValue(Builder parent, List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
            parent.values.add(this);
        }

        @Override
        public T get() {
            Objects.requireNonNull(spec, "Cannot get config value before spec is built");
            if (spec.childConfig == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            if (cachedValue == null) {
                cachedValue = getRaw(spec.childConfig, path, defaultValue);
            }
            return cachedValue;
        }

        /**
         * Forge also throws IllegalStateException when the config is not loaded yet; here a null
         * childConfig makes the next line throw NullPointerException instead.
         */
        public void set(T value) {
            Objects.requireNonNull(spec, "Cannot set config value before spec is built");
            spec.childConfig.set(path, value);
            cachedValue = value;
        }

        protected T getRaw(Config config, List<String> path, T defaultValue) {
            return config.getOrElse(path, defaultValue);
        }

        void clearCache() {
            cachedValue = null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder parent, List<String> path, Boolean defaultValue) {
            super(parent, path, defaultValue);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder parent, List<String> path, Double defaultValue) {
            super(parent, path, defaultValue);
        }

        @Override
        protected Double getRaw(Config config, List<String> path, Double defaultValue) {
            // Forge casts the stored value to Number, so a non-number throws ClassCastException;
            // this stub falls back to the default instead.
            Object n = config.get(path);
            return n instanceof Number num ? num.doubleValue() : defaultValue;
        }
    }
}
