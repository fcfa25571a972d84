// Stand-in for Minecraft's block entity: the data behind a block such as a chest.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
