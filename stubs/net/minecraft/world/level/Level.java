// Stand-in for a Minecraft world: its dimension and its block entities by position.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class Level {
    public final Map<BlockPos, BlockEntity> blocks = new HashMap<>();
    private final ResourceKey dimension;

    public Level(String dimension) {
        this.dimension = new ResourceKey(new ResourceLocation(dimension));
    }

    public boolean m_5776_() {
        return false;
    }

    /**
     * A map lookup only; unlike the game, there are no chunk or height checks.
     */
    public BlockEntity m_7702_(BlockPos pos) {
        return blocks.get(pos);
    }

    public ResourceKey m_46472_() {
        return dimension;
    }
}
