// Stand-in for Forge's loading context of the mod being loaded.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    public static String modId;

    /**
     * A new context on each call, whereas Forge returns the active one.
     */
    public static ModLoadingContext get() {
        return new ModLoadingContext();
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        String fileName = modId + "-" + type.name().toLowerCase() + ".toml";
        ConfigTracker.INSTANCE.configs.put(fileName, new ModConfig(type, fileName, spec));
    }
}
