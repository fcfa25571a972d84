// Stand-in for Minecraft's resource id, such as minecraft:overworld.
package net.minecraft.world.level;

public record ResourceLocation(String id) {
    @Override
    public String toString() {
        return id;
    }
}
