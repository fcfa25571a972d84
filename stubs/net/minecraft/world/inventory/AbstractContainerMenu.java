// Stand-in for Minecraft's open menu, such as a chest's.
package net.minecraft.world.inventory;

import net.minecraft.server.level.Player;

public abstract class AbstractContainerMenu {
    public void m_6877_(Player player) {
    }
}
