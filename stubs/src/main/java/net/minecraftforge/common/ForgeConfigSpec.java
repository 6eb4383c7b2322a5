// Stand-in for Forge's ForgeConfigSpec: values read from the registered TOML file at each get, else their default.
package net.minecraftforge.common;

import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class ForgeConfigSpec {
    /** The config file; ModLoadingContext.registerConfig sets it. */
    public Path file;

    private Object read(String key, Object fallback) {
        if (file == null || !Files.exists(file)) return fallback;
        try (Reader r = Files.newBufferedReader(file)) {
            // Reparses the whole file on every get, unlike Forge, which reads a loaded config.
            return new TomlParser().parse(r).getOrElse(key, fallback);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final ForgeConfigSpec spec = new ForgeConfigSpec();

        /**
         * Comments are dropped here; Forge writes them into the file.
         */
        public Builder comment(String... lines) { return this; }

        public BooleanValue define(String key, boolean defaultValue) { return new BooleanValue(spec, key, defaultValue); }

        public ForgeConfigSpec build() { return spec; }
    }

    public static class BooleanValue {
        private final ForgeConfigSpec spec;
        private final String key;
        private final boolean defaultValue;

        BooleanValue(ForgeConfigSpec spec, String key, boolean defaultValue) {
            this.spec = spec;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public Boolean get() { return (Boolean) spec.read(key, defaultValue); }
    }
}
