// Stand-in for a Minecraft player: name, permission level, life, world, messages and open menu.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

public class Player {
    public final List<String> received = new ArrayList<>();
    public final InventoryMenu f_36095_ = new InventoryMenu();
    public AbstractContainerMenu f_36096_ = f_36095_;
    public int permission;
    public boolean alive = true;
    public Level level;
    private final String name;

    public Player(String name, Level level) {
        this.name = name;
        this.level = level;
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /**
     * Messages are only stored and printed to standard output, never sent to a client.
     */
    public void m_213846_(Component message) {
        received.add(message.getString());
        System.out.println("[" + name + "] " + message.getString());
    }

    public boolean m_20310_(int level) {
        return permission >= level;
    }

    /**
     * Life is a plain flag, not tied to health.
     */
    public boolean m_6084_() {
        return alive;
    }

    public Level m_9236_() {
        return level;
    }

    /** Closes the open menu as the server does, telling the event bus first. */
    public void m_6915_() {
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, f_36096_));
        f_36096_.m_6877_(this);
        f_36096_ = f_36095_;
    }
}
