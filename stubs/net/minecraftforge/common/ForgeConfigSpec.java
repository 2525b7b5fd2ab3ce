// Stand-in for Forge's config spec, which no registry serves. It reads and writes the TOML file with night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ForgeConfigSpec {

    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> comments;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> comments) {
        this.values = values;
        this.comments = comments;
    }

    /**
     * Reads every value from the TOML file; a missing or invalid value takes its default. A missing file is
     * written with the defaults and the comments.
     */
    public void load(Path file) {
        boolean missing = Files.notExists(file);
        CommentedConfig config = missing ? TomlFormat.newConfig(LinkedHashMap::new) : new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR);
        // A value that is out of range or of the wrong type takes its default only in memory here,
        // and an existing file keeps the bad value; Forge instead corrects such values and saves
        // the corrected file.
        for (ConfigValue<?> value : values) {
            value.read(config.get(value.path));
            if (missing) {
                config.set(value.path, value.value);
            }
        }
        if (missing) {
            comments.forEach(config::setComment);
            try {
                Files.createDirectories(file.toAbsolutePath().getParent());
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
            new TomlWriter().write(config, file, WritingMode.REPLACE);
        }
    }

    public static class Builder {

        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private String comment;

        /** Sets the comment of the next value or table. */
        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            currentPath.add(name);
            takeComment(List.copyOf(currentPath));
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(List.of(name)), () -> defaultValue));
        }

        public LongValue defineInRange(String name, long defaultValue, long min, long max) {
            return add(new LongValue(path(List.of(name)), () -> defaultValue, min, max));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path,
                                                                     Supplier<List<? extends T>> defaultSupplier,
                                                                     Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path(path), defaultSupplier,
                    raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator)
                            ? (List<? extends T>) list : null));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values), Map.copyOf(comments));
        }

        private List<String> path(List<String> names) {
            List<String> path = new ArrayList<>(currentPath);
            path.addAll(names);
            takeComment(path);
            return path;
        }

        private void takeComment(List<String> path) {
            if (comment != null) {
                comments.put(path, comment);
                comment = null;
            }
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {

        private final List<String> path;
        private final Supplier<T> defaultSupplier;
        private final Function<Object, T> reader;
        private T value;

        /**
         * @param reader Gives the value for a raw one from the file, or null when the raw one is missing or invalid.
         */
        ConfigValue(List<String> path, Supplier<T> defaultSupplier, Function<Object, T> reader) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.reader = reader;
        }

        public T get() {
            return value;
        }

        private void read(Object raw) {
            T read = raw == null ? null : reader.apply(raw);
            value = read == null ? defaultSupplier.get() : read;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {

        BooleanValue(List<String> path, Supplier<Boolean> defaultSupplier) {
            super(path, defaultSupplier, raw -> raw instanceof Boolean bool ? bool : null);
        }
    }

    public static class LongValue extends ConfigValue<Long> {

        LongValue(List<String> path, Supplier<Long> defaultSupplier, long min, long max) {
            super(path, defaultSupplier, raw -> raw instanceof Integer || raw instanceof Long
                    ? inRange(((Number) raw).longValue(), min, max) : null);
        }

        private static Long inRange(long value, long min, long max) {
            return value >= min && value <= max ? value : null;
        }
    }
}
