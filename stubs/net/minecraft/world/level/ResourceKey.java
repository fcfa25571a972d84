// Stand-in for Minecraft's registry key: here a dimension's key.
package net.minecraft.world.level;

public record ResourceKey(ResourceLocation m_135782_) {
}
