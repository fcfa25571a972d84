/*
 * Builds the COMMON config spec, which holds one list of strings inside a General section.
 * Inventorymultiviewfixmod registers SPEC and reads the list through INVENTORY_PACKAGES to decide
 * which block entities can be claimed.
 */
package me.goodie;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = Inventorymultiviewfixmod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> INVENTORY_PACKAGES;
    public static final ForgeConfigSpec SPEC;

    static {
        BUILDER.push("General");

        // Entries are matched as substrings anywhere in the block entity's fully qualified class
        // name, not as package prefixes. This means "ic2" matches any class name containing those
        // letters. The validator accepts String elements only.
        INVENTORY_PACKAGES = BUILDER
                .comment("Список пакетов классов для отслеживания инвентарей",
                        "Блоки с BlockEntity, содержащими эти пакеты в имени класса, будут отслеживаться")
                .defineList("inventory_packages",
                        Arrays.asList(
                                "net.minecraft",
                                "appeng",
                                "cofh",
                                "buildcraft",
                                "ic2",
                                "forestry",
                                "enderio",
                                "mekanism",
                                "techreborn",
                                "ae2",
                                "thermal",
                                "immersiveengineering"),
                        obj -> obj instanceof String);


        // pop closes the General section before build, so the key is stored under that section in
        // the file.
        BUILDER.pop();
        SPEC = BUILDER.build();
    }

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
    }
}
