// Stand-in for Forge's mod config: one config file of a mod.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(Type type, String fileName, ForgeConfigSpec spec) {
    public enum Type { COMMON }
}
