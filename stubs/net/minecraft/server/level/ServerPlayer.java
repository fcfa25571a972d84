// Stand-in for Minecraft's server-side player.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public ServerPlayer(String name, Level level) {
        super(name, level);
    }
}
