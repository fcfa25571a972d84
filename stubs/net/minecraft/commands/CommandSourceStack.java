// Stand-in for Minecraft's command source: the player who runs a command.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(ServerPlayer player) {
    public boolean m_6761_(int level) {
        return player.m_20310_(level);
    }

    public void m_243053_(Component message) {
        player.m_213846_(message);
    }
}
