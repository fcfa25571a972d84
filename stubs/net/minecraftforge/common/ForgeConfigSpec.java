// Stand-in for Forge's config spec: list values in sections, with comments, defaults and validators.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public void load(CommentedConfig file) {
        values.forEach(value -> value.load(file));
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaults, Predicate<Object> validator) {
            List<String> valuePath = new ArrayList<>(path);
            valuePath.add(name);
            ConfigValue<List<? extends T>> value = new ConfigValue<>(valuePath, comment, defaults, validator);
            values.add(value);
            comment = null;
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }

    /** A list value: a missing or malformed one takes its default, and elements failing the validator are dropped. */
    public static class ConfigValue<T> {
        private final List<String> path;
        private final String comment;
        private final T defaults;
        private final Predicate<Object> validator;
        private T value;

        ConfigValue(List<String> path, String comment, T defaults, Predicate<Object> validator) {
            this.path = path;
            this.comment = comment;
            this.defaults = defaults;
            this.validator = validator;
        }

        /**
         * Before load this gives null, whereas Forge's value throws IllegalStateException.
         */
        public T get() {
            return value;
        }

        @SuppressWarnings("unchecked")
        void load(CommentedConfig file) {
            value = file.get(path) instanceof List<?> read ? (T) read.stream().filter(validator).toList() : defaults;
            file.set(path, value);
            file.setComment(path, comment);
        }
    }
}
