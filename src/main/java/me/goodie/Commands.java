/*
 * Registers one command tree and handles its subcommands. The bare command and its debug branch
 * both toggle the shared debug flag, and the other branches list occupied inventories, list the
 * configured package substrings, reload the config, or clear all claims. Each handler reads or
 * changes static state held by Inventorymultiviewfixmod, sends its result to the command source as
 * chat feedback, and returns 1 whether or not the action succeeded.
 */
package me.goodie;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class Commands {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires predicate sits on the root node, and every branch is attached beneath it
        // with then, so the same check gates all subcommands.
        dispatcher.register(net.minecraft.commands.Commands.m_82127_("inventoryfix")
                .requires(source -> source.m_6761_(2))
                .executes(Commands::toggleDebug)
                .then(net.minecraft.commands.Commands.m_82127_("debug")
                        .executes(Commands::toggleDebug))
                .then(net.minecraft.commands.Commands.m_82127_("list")
                        .executes(Commands::listOccupied))
                .then(net.minecraft.commands.Commands.m_82127_("reload")
                        .executes(Commands::reloadConfig))
                .then(net.minecraft.commands.Commands.m_82127_("configlist")
                        .executes(Commands::showConfigList))
                .then(net.minecraft.commands.Commands.m_82127_("clear")
                        .executes(Commands::clearAll))
        );
    }

    private static int toggleDebug(CommandContext<CommandSourceStack> context) {
        // Flips whatever value is current, so a second call restores the earlier state. While the
        // flag is on, right-click events show block info instead of claiming.
        boolean newMode = !Inventorymultiviewfixmod.isDebugMode();
        Inventorymultiviewfixmod.setDebugMode(newMode);
        context.getSource().m_243053_(Component.m_237113_("§aРежим отладки " +
                (newMode ? "включен" : "выключен") + ". Кликните ПКМ по блоку для информации."));
        return 1;
    }

    private static int listOccupied(CommandContext<CommandSourceStack> context) {
        Map<String, ServerPlayer> occupied = Inventorymultiviewfixmod.getOccupiedInventories();
        context.getSource().m_243053_(Component.m_237113_("§e=== Занятые инвентари ==="));
        if (occupied.isEmpty()) {
            context.getSource().m_243053_(Component.m_237113_("§7Нет занятых инвентарей"));
        } else {
            // Numbering starts at 1 and follows the iteration order of the ConcurrentHashMap,
            // which is unspecified and can differ between calls.
            int count = 1;
            for (Map.Entry<String, ServerPlayer> entry : occupied.entrySet()) {
                // Each line pairs a location key with the occupier's name. For example, the key
                // minecraft:overworld:10:64:-5 appears alongside the name of the player who holds
                // it.
                context.getSource().m_243053_(Component.m_237113_("§6" + count + ". §b" +
                        entry.getKey() + " §f-> §e" + entry.getValue().m_7755_().getString()));
                count++;
            }
            context.getSource().m_243053_(Component.m_237113_("§aВсего занято: §e" + occupied.size() + " §aинвентарей"));
        }
        return 1;
    }

    private static int showConfigList(CommandContext<CommandSourceStack> context) {
        // Reads the live config value, so after a reload the reread list is shown. An empty list
        // means isTrackedContainer matches nothing.
        List<? extends String> packages = Inventorymultiviewfixmod.getInventoryPackages();
        context.getSource().m_243053_(Component.m_237113_("§e=== Отслеживаемые пакеты ==="));
        if (packages.isEmpty()) {
            context.getSource().m_243053_(Component.m_237113_("§cСписок пакетов пуст!"));
        } else {
            int count = 1;
            for (String packageName : packages) {
                context.getSource().m_243053_(Component.m_237113_("§6" + count + ". §b" + packageName));
                count++;
            }
            context.getSource().m_243053_(Component.m_237113_("§aВсего пакетов: §e" + packages.size()));
        }
        return 1;
    }

    /**
     * The inner reloadConfig logs and rethrows its own exceptions, so a failed reload is reported
     * here instead of success.
     */
    private static int reloadConfig(CommandContext<CommandSourceStack> context) {
        try {
            Inventorymultiviewfixmod.reloadConfig();
            context.getSource().m_243053_(Component.m_237113_("§aКонфигурация успешно перезагружена!"));
            // The package count is read after the reload, so it reports the size of the new list.
            List<? extends String> packages = Inventorymultiviewfixmod.getInventoryPackages();
            context.getSource().m_243053_(Component.m_237113_("§7Загружено пакетов: §e" + packages.size()));
        } catch (Exception e) {
            context.getSource().m_243053_(Component.m_237113_("§cОшибка при перезагрузке конфига: " + e.getMessage()));
        }
        return 1;
    }

    private static int clearAll(CommandContext<CommandSourceStack> context) {
        // The map is the shared one, not a copy, so clear releases every claim at once.
        // playerOpenContainers is left alone, so a later close finds its position entry and its
        // removeIf then matches nothing.
        Map<String, ServerPlayer> occupied = Inventorymultiviewfixmod.getOccupiedInventories();
        int count = occupied.size();
        occupied.clear();
        if (count > 0) {
            context.getSource().m_243053_(Component.m_237113_("§aОчищено §e" + count + " §aзанятых инвентарей"));
        } else {
            context.getSource().m_243053_(Component.m_237113_("§7Нет занятых инвентарей для очистки"));
        }
        return 1;
    }
}
