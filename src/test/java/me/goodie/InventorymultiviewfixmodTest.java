/*
 * Drives the mod through a scripted server, one text action per line, and checks that a block's
 * inventory is claimed by one living player at a time. The tests cover several ways a claim is
 * freed: closing the menu, breaking or placing the block, leaving, and the static release call.
 * Claims and the debug flag live in static state of the mod, so each test resets them before a new
 * server boots the mod. The evidence is the messages each player has received, the menu each
 * player has open, and the claim map read directly.
 */
package me.goodie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

/** Plays the mod through the stand-in server; alice is an operator and a tracked block stands at 1 64 1. */
class InventorymultiviewfixmodTest {
    @TempDir
    Path dir;
    Server server;
    /**
     * The tests treat this as the live claim map, keyed dimension:x:y:z, such as
     * minecraft:overworld:1:64:1.
     */
    Map<String, ServerPlayer> occupied = Inventorymultiviewfixmod.getOccupiedInventories();

    @BeforeEach
    void boot() throws Exception {
        // Claims and debug mode outlive a server, so they are reset before each boot; otherwise
        // one test's claims would block the next.
        occupied.clear();
        Inventorymultiviewfixmod.setDebugMode(false);
        server = new Server(Inventorymultiviewfixmod.class.getName(), dir);
        play("alice op", "alice place 1 64 1");
    }

    void play(String... lines) {
        for (String line : lines) {
            server.run(line);
        }
    }

    List<String> got(String name) {
        return server.player(name).received;
    }

    String last(String name) {
        return got(name).get(got(name).size() - 1);
    }

    boolean hasMenu(String name) {
        // A menu counts as open whenever the current menu is anything but the player's own
        // inventory menu.
        return !(server.player(name).f_36096_ instanceof InventoryMenu);
    }

    void writeConfig(String list) throws Exception {
        // Overwrites the whole file with one list, such as ["goodie"]; listing it afterwards makes
        // the package count the last message alice got.
        Files.writeString(dir.resolve("config/inventorymultiviewfixmod-common.toml"), "[General]\ninventory_packages = " + list);
        play("alice /inventoryfix reload", "alice /inventoryfix configlist");
    }

    @Test
    void startWritesTheDefaultConfig() throws Exception {
        String file = Files.readString(dir.resolve("config/inventorymultiviewfixmod-common.toml"));
        assertTrue(file.strip().startsWith("[General]"));
        // Splitting on the quote-comma-quote separator gives one piece per entry, so 12 pieces
        // means 12 entries written on one line.
        assertEquals(12, file.split("\", \"").length);
        play("alice /inventoryfix configlist");
        assertTrue(got("alice").contains("§612. §bimmersiveengineering"));
        assertEquals("§aВсего пакетов: §e12", last("alice"));
    }

    @Test
    void oneLivingUserAtATime() {
        play("alice open 1 64 1", "bob open 1 64 1");
        assertFalse(hasMenu("bob"));
        assertEquals("§cИнвентарь уже используется игроком §ealice§c!", last("bob"));
        // alice's second open of a block she already holds sends her nothing; once she is dead,
        // her claim no longer blocks bob.
        play("alice open 1 64 1", "alice die", "bob open 1 64 1");
        assertTrue(hasMenu("bob"));
        assertTrue(got("alice").isEmpty());
    }

    @Test
    void closingTheMenuFreesTheBlockButClosingTheInventoryDoesNot() {
        play("alice open 1 64 1", "alice close", "bob open 1 64 1");
        assertTrue(hasMenu("bob"));
        play("carol place 2 64 2");
        // The click is posted without opening a menu, so carol claims 2 64 2 while her open menu
        // stays her own inventory.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(server.player("carol"), new BlockPos(2, 64, 2)));
        play("carol close");
        assertEquals(server.player("carol"), occupied.get("minecraft:overworld:2:64:2"));
        // Her claim stays in the map, yet it does not stop dave, because her open menu is only her
        // own inventory.
        play("dave open 2 64 2");
        assertTrue(hasMenu("dave"));
    }

    @Test
    void breakingClosesTheOccupiersMenuAndFreesTheBlock() {
        play("alice open 1 64 1", "bob break 1 64 1");
        assertFalse(hasMenu("alice"));
        assertEquals("§cБлок с инвентарем был разрушен!", last("alice"));
        assertTrue(occupied.isEmpty());
    }

    @Test
    void placingFreesTheBlock() {
        // Placing over a held position frees it even though alice never closed her menu.
        play("alice open 1 64 1", "bob place 1 64 1", "bob open 1 64 1");
        assertTrue(hasMenu("bob"));
    }

    @Test
    void leavingFreesEveryBlockOfThePlayer() {
        // alice's click at 3 3 3 finds no block entity and claims nothing, so only bob's two
        // claims exist when he leaves.
        play("bob open 1 64 1", "alice place 2 64 2", "bob open 2 64 2", "alice open 3 3 3", "bob leave");
        assertEquals(0, occupied.size());
    }

    @Test
    void onlyConfiguredBlockEntitiesAreTracked() {
        // An anonymous subclass is named after this test class, in me.goodie, which the default
        // package list does not cover.
        server.overworld.blocks.put(new BlockPos(2, 64, 2), new BlockEntity() { });
        play("bob open 2 64 2", "bob open 3 64 3");
        assertTrue(hasMenu("bob"));
        assertTrue(occupied.isEmpty());
    }

    @Test
    void debugShowsTheBlockToOperatorsOnly() {
        // The operator alice's debug clicks show block details instead of opening a menu; bob, at
        // level 0, opens normally and takes the claim.
        play("alice /inventoryfix debug", "bob open 1 64 1", "alice open 1 64 1", "alice open 3 3 3");
        assertTrue(hasMenu("bob"));
        assertFalse(hasMenu("alice"));
        assertEquals(List.of("§aРежим отладки включен. Кликните ПКМ по блоку для информации.",
                "§e=== Информация о блоке ===", "§bПозиция: §f" + new BlockPos(1, 64, 1),
                "§bКласс BlockEntity: §f" + BlockEntity.class.getName(), "§bОтслеживается: §aДа", "§bЗанят игроком: §ebob",
                "§e=== Информация о блоке ===", "§bПозиция: §f" + new BlockPos(3, 3, 3), "§cБлок не имеет BlockEntity"), got("alice"));
        // The bare command, run while debug was on, turns it off.
        play("alice /inventoryfix");
        assertFalse(Inventorymultiviewfixmod.isDebugMode());
    }

    @Test
    void listAndClear() {
        play("alice /inventoryfix list");
        assertEquals("§7Нет занятых инвентарей", last("alice"));
        play("bob open 1 64 1", "alice /inventoryfix list");
        // Entries are numbered from 1 and read key -> holder's name.
        assertTrue(got("alice").contains("§61. §bminecraft:overworld:1:64:1 §f-> §ebob"));
        assertEquals("§aВсего занято: §e1 §aинвентарей", last("alice"));
        play("alice /inventoryfix clear");
        assertEquals("§aОчищено §e1 §aзанятых инвентарей", last("alice"));
        play("alice /inventoryfix clear");
        assertEquals("§7Нет занятых инвентарей для очистки", last("alice"));
    }

    @Test
    void reloadFollowsTheEditedFile() throws Exception {
        // With only goodie listed, the plain BlockEntity at 1 64 1 is no longer tracked, while the
        // anonymous one at 2 64 2 is.
        writeConfig("[\"goodie\"]");
        assertEquals("§aВсего пакетов: §e1", last("alice"));
        server.overworld.blocks.put(new BlockPos(2, 64, 2), new BlockEntity() { });
        play("bob open 1 64 1", "bob open 2 64 2");
        assertEquals(List.of("minecraft:overworld:2:64:2"), List.copyOf(occupied.keySet()));
        // An empty list tracks nothing, so after bob leaves, carol's open leaves no claim.
        writeConfig("[]");
        assertEquals("§cСписок пакетов пуст!", last("alice"));
        play("bob leave", "carol open 2 64 2");
        assertTrue(occupied.isEmpty());
    }

    @Test
    void commandsNeedPermissionLevelTwo() {
        play("carol open 1 64 1");
        // The empty string runs the bare command.
        for (String command : List.of("", " debug", " list", " reload", " configlist", " clear")) {
            play("bob /inventoryfix" + command);
        }
        assertFalse(Inventorymultiviewfixmod.isDebugMode());
        assertEquals(1, occupied.size());
        // Refused commands reach bob only as the dispatcher's plain unknown-command text, never as
        // a §-formatted reply from the mod.
        assertTrue(got("bob").stream().noneMatch(message -> message.contains("§")));
    }

    @Test
    void releaseInventoryFreesOneBlock() {
        play("bob open 1 64 1");
        Inventorymultiviewfixmod.releaseInventory("minecraft:overworld:1:64:1");
        play("carol open 1 64 1");
        assertTrue(hasMenu("carol"));
    }

    @Test
    void claimsAreKeyedByDimensionAndFreedOnlyByTheirHolder() {
        ServerLevel nether = new ServerLevel("minecraft:the_nether");
        nether.blocks.put(new BlockPos(1, 64, 1), new BlockEntity());
        server.player("bob").level = nether;
        // bob's level is the nether, so the same coordinates make a different key there and do not
        // clash with alice's claim.
        play("alice open 1 64 1", "bob open 1 64 1");
        assertTrue(hasMenu("bob"));
        // alice closing her menu after her death leaves carol's newer claim in place, so dave is
        // refused with carol's name.
        play("alice die", "carol open 1 64 1", "alice close", "dave open 1 64 1");
        assertEquals("§cИнвентарь уже используется игроком §ecarol§c!", last("dave"));
    }
}
