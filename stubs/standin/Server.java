// Stand-in for a Forge game server: loads one mod as Forge does, then plays player actions, one a line.
package standin;

import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

public class Server {
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final ServerLevel overworld = new ServerLevel("minecraft:overworld");
    private final Map<String, ServerPlayer> players = new HashMap<>();

    /** Fresh buses, so that no mod instance of an earlier boot in this JVM still listens. */
    public Server(String modClass, Path gameDir) throws ReflectiveOperationException {
        MinecraftForge.EVENT_BUS = new IEventBus();
        IEventBus modBus = FMLJavaModLoadingContext.modBus = new IEventBus();
        FMLPaths.gameDir = gameDir;
        Class<?> mod = Class.forName(modClass);
        ModLoadingContext.modId = mod.getAnnotation(Mod.class).value();
        mod.getConstructor().newInstance();
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, FMLPaths.CONFIGDIR.get());
        modBus.post(new FMLCommonSetupEvent());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    /** A player joins, at permission level 0, when first named. */
    public ServerPlayer player(String name) {
        return players.computeIfAbsent(name, n -> new ServerPlayer(n, overworld));
    }

    /** Plays one line: NAME op|place X Y Z|open X Y Z|close|break X Y Z|die|leave|/command. */
    public void run(String line) {
        String[] words = line.trim().split(" +");
        ServerPlayer player = player(words[0]);
        Level level = player.m_9236_();
        BlockPos pos = words.length == 5
                ? new BlockPos(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])) : null;
        if (words[1].startsWith("/")) {
            try {
                dispatcher.execute(line.substring(line.indexOf('/') + 1), new CommandSourceStack(player));
            } catch (IllegalArgumentException e) {
                player.m_213846_(Component.m_237113_(e.getMessage()));
            }
            return;
        }
        switch (words[1]) {
            // Operator here means level 2; a dedicated server gives operators level 4 by default.
            case "op" -> player.permission = 2;
            case "place" -> {
                // The block entity is stored before the place event, and cancelling the event
                // undoes nothing, whereas Forge reverts a cancelled placement.
                level.blocks.put(pos, new BlockEntity());
                MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos));
            }
            case "open" -> {
                // Any block entity opens a bare menu here; in the game, only blocks that provide a
                // menu open one.
                if (!MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, pos)) && level.m_7702_(pos) != null) {
                    player.f_36096_ = new AbstractContainerMenu() { };
                }
            }
            case "close" -> player.m_6915_();
            case "break" -> {
                if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos))) {
                    level.blocks.remove(pos);
                }
            }
            // Death only clears the flag; no Forge death event is posted.
            case "die" -> player.alive = false;
            case "leave" -> {
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
                players.remove(words[0]);
            }
            default -> throw new IllegalArgumentException();
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(args[0], Path.of(args.length > 1 ? args[1] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                System.out.println("Not an action: " + line);
            }
        }
    }
}
