/*
 * Stops two players from using the same block inventory at once by keeping one claim per block
 * location on the server. A right-click on a block entity whose class name matches a configured
 * package claims that location for the clicker. The click is cancelled instead if another player
 * holds the claim and m_6084_ is true for them and their menu is not an InventoryMenu. A claim is
 * released when its holder closes the menu, when a block is broken or placed there, or when the
 * holder logs out. Two concurrent maps hold this state, and static accessors share them and the
 * debug flag with the commands.
 */
package me.goodie;

import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

@Mod(Inventorymultiviewfixmod.MODID)
public class Inventorymultiviewfixmod {
    public static final String MODID = "inventorymultiviewfixmod";
    private static final Logger LOGGER = LogUtils.getLogger();


    /**
     * Keys come from getLocationKey, so a claim is identified by dimension plus coordinates and
     * each location has at most one occupier.
     */
    private static final Map<String, ServerPlayer> occupiedInventories = new ConcurrentHashMap<>();
    /**
     * One entry per player, holding the last position they claimed; the close handler uses it to
     * find which claim to release.
     */
    private static final Map<ServerPlayer, BlockPos> playerOpenContainers = new ConcurrentHashMap<>();


    /**
     * While true, a right-click by a player passing m_20310_(2) shows block info and is cancelled
     * instead of claiming.
     */
    private static boolean debugMode = false;

    public Inventorymultiviewfixmod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        modEventBus.addListener(this::commonSetup);


        ModLoadingContext.get().registerConfig(net.minecraftforge.fml.config.ModConfig.Type.COMMON, Config.SPEC);


        // Puts this instance on the Forge game bus so its @SubscribeEvent methods receive server
        // events; commonSetup is attached to the mod bus instead.
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("InventoryMultiViewFix мод загружен!");
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("InventoryMultiViewFix запущен на сервере");
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        Commands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // The ServerPlayer cast below is only reached when m_5776_ is false.
        if (event.getLevel().m_5776_()) return;

        ServerPlayer player = (ServerPlayer) event.getEntity();
        BlockPos pos = event.getPos();
        BlockEntity blockEntity = event.getLevel().m_7702_(pos);


        // Debug info takes priority over claiming: the click is cancelled and no claim is
        // recorded.
        if (debugMode && player.m_20310_(2)) {
            showBlockInfo(player, pos, blockEntity);
            event.setCanceled(true);
            return;
        }

        // Claims the block before the menu actually opens; a click that ends up opening nothing
        // leaves a claim that blocks no one, as its holder has no container menu open.
        if (blockEntity != null && isTrackedContainer(blockEntity)) {
            // A chest at (10, 64, -5) in minecraft:overworld gives the key
            // minecraft:overworld:10:64:-5.
            String key = getLocationKey(pos, event.getLevel().m_46472_().m_135782_().toString());
            ServerPlayer occupier = occupiedInventories.get(key);


            // A dead occupier, one with no container menu open or the same player reclicking does
            // not block; their entry is simply overwritten.
            if (occupier != null && occupier != player && occupier.m_6084_()
                    && !(occupier.f_36096_ instanceof net.minecraft.world.inventory.InventoryMenu)) {
                event.setCanceled(true);
                player.m_213846_(Component.m_237113_("§cИнвентарь уже используется игроком §e" + occupier.m_7755_().getString() + "§c!"));
                return;
            }
            // Both maps are written together so the close handler can later find this claim
            // through the player's stored position.
            occupiedInventories.put(key, player);
            playerOpenContainers.put(player, pos);
        }
    }

    @SubscribeEvent
    public void onContainerClose(net.minecraftforge.event.entity.player.PlayerContainerEvent.Close event) {
        if (event.getEntity() instanceof ServerPlayer player) {

            // Closing an InventoryMenu returns before touching either map, so a block claim the
            // player still holds survives it.
            if (event.getContainer() instanceof net.minecraft.world.inventory.InventoryMenu) return;

            // remove both reads and clears the stored position, so a repeated close for the same
            // player finds null and does nothing.
            BlockPos openPos = playerOpenContainers.remove(player);
            if (openPos != null) {
                // Matches the position in any dimension, so a player who changed dimension since
                // opening still frees the claim.
                String position = getLocationKey(openPos, "");
                // With openPos (10, 64, -5) the suffix is :10:64:-5, which matches
                // minecraft:overworld:10:64:-5. It does not match …:110:64:-5, because the leading
                // colon is required. Only entries owned by this player are removed.
                occupiedInventories.entrySet().removeIf(entry -> entry.getKey().endsWith(position) && entry.getValue().equals(player));
            }
        }
    }

    public static Map<ServerPlayer, BlockPos> getPlayerOpenContainers() {
        return playerOpenContainers;
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        BlockPos pos = event.getPos();
        BlockEntity blockEntity = serverLevel.m_7702_(pos);

        if (blockEntity != null && isTrackedContainer(blockEntity)) {
            String dimension = serverLevel.m_46472_().m_135782_().toString();
            String key = getLocationKey(pos, dimension);

            ServerPlayer occupier = occupiedInventories.get(key);

            // The occupier's menu is shut before the claim is dropped, so they are not left
            // viewing the inventory of a block being broken.
            if (occupier != null && occupier.m_6084_()) {
                closePlayerContainer(occupier, key);
                occupier.m_213846_(Component.m_237113_("§cБлок с инвентарем был разрушен!"));

                occupiedInventories.remove(key);
                playerOpenContainers.remove(occupier);
            }
        }
    }

    /**
     * Calls m_6915_ first, then if a non-InventoryMenu menu is still set, calls m_6877_ on it and
     * sets f_36096_ to f_36095_ directly. Exceptions are logged with the key and player name
     * rather than propagated, so the break handler continues either way.
     */
    private void closePlayerContainer(ServerPlayer player, String containerKey) {
        try {
            player.m_6915_();
            if (player.f_36096_ != null && !(player.f_36096_ instanceof net.minecraft.world.inventory.InventoryMenu)) {
                player.f_36096_.m_6877_(player);
                player.f_36096_ = player.f_36095_;
            }
        } catch (Exception e) {
            LOGGER.error("Ошибка при закрытии контейнера {} у игрока {}: {}",
                    containerKey, player.m_7755_().getString(), e.getMessage());
            e.printStackTrace();
        }
    }

    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        BlockPos pos = event.getPos();
        String dimension = serverLevel.m_46472_().m_135782_().toString();
        String key = getLocationKey(pos, dimension);

        // Any claim at the placed position is dropped along with its holder's stored position,
        // since whatever was claimed there has been replaced.
        ServerPlayer occupier = occupiedInventories.remove(key);
        if (occupier != null) {
            playerOpenContainers.remove(occupier);
        }
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Removes every claim held by the player, not just the one whose position is stored in
            // playerOpenContainers.
            occupiedInventories.entrySet().removeIf(entry -> entry.getValue().equals(player));
            playerOpenContainers.remove(player);
        }
    }

    /**
     * Substring test on the fully qualified class name that stops at the first match. With the
     * default list, any class whose name contains net.minecraft matches.
     */
    private boolean isTrackedContainer(BlockEntity blockEntity) {
        String className = blockEntity.getClass().getName();

        for (String packageName : Config.INVENTORY_PACKAGES.get()) {
            if (className.contains(packageName)) {
                return true;
            }
        }

        return false;
    }

    private void showBlockInfo(ServerPlayer player, BlockPos pos, BlockEntity blockEntity) {
        player.m_213846_(Component.m_237113_("§e=== Информация о блоке ==="));
        player.m_213846_(Component.m_237113_("§bПозиция: §f" + pos.toString()));

        if (blockEntity != null) {
            String className = blockEntity.getClass().getName();
            player.m_213846_(Component.m_237113_("§bКласс BlockEntity: §f" + className));

            boolean tracked = isTrackedContainer(blockEntity);
            player.m_213846_(Component.m_237113_("§bОтслеживается: " + (tracked ? "§aДа" : "§cНет")));

            // The dimension comes from the clicking player's m_9236_ level, matching how the
            // right-click handler builds its key.
            String key = getLocationKey(pos, player.m_9236_().m_46472_().m_135782_().toString());
            ServerPlayer occupier = occupiedInventories.get(key);
            if (occupier != null) {
                player.m_213846_(Component.m_237113_("§bЗанят игроком: §e" + occupier.m_7755_().getString()));
            } else {
                player.m_213846_(Component.m_237113_("§bСтатус: §aСвободен"));
            }
        } else {
            player.m_213846_(Component.m_237113_("§cБлок не имеет BlockEntity"));
        }
    }

    private String getLocationKey(BlockPos pos, String dimension) {
        // Dimension first, then x, y and z joined by colons. Passing an empty dimension yields a
        // suffix such as :10:64:-5, which onContainerClose matches with endsWith.
        return dimension + ":" + pos.m_123341_() + ":" + pos.m_123342_() + ":" + pos.m_123343_();
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static Map<String, ServerPlayer> getOccupiedInventories() {
        return occupiedInventories;
    }

    /**
     * Removes only the location claim; the holder's entry in playerOpenContainers stays.
     */
    public static void releaseInventory(String key) {
        occupiedInventories.remove(key);
    }

    public static List<? extends String> getInventoryPackages() {
        return Config.INVENTORY_PACKAGES.get();
    }

    public static void reloadConfig() {
        try {
            // Rereads COMMON config files from the config directory; failures are logged and
            // rethrown.
            net.minecraftforge.fml.config.ConfigTracker.INSTANCE.loadConfigs(net.minecraftforge.fml.config.ModConfig.Type.COMMON,
                    FMLPaths.CONFIGDIR.get());
            LOGGER.info("Конфигурация перезагружена. Пакетов в списке: " + Config.INVENTORY_PACKAGES.get().size());
        } catch (Exception e) {
            LOGGER.error("Ошибка при перезагрузке конфига: ", e);
            throw e;
        }
    }
}
