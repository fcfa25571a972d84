// Stand-in for Forge's config tracker: loads the registered configs from their TOML files.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();
    public final Map<String, ModConfig> configs = new LinkedHashMap<>();

    /** A missing file is written with the defaults, and each value is written back as it was taken. */
    public void loadConfigs(ModConfig.Type type, Path folder) {
        folder.toFile().mkdirs();
        for (ModConfig config : configs.values()) {
            if (config.type() == type) {
                CommentedFileConfig file = CommentedFileConfig.builder(folder.resolve(config.fileName())).sync().build();
                file.load();
                config.spec().load(file);
                file.save();
            }
        }
    }
}
