/*
 * Checks the mod's common setup as ModLoader.load runs it: it reads an existing config file into
 * Inventory.cfg, registers six packet classes on the channel, and registers the three game rules,
 * each of which is on in a fresh GameRules.
 */
package naut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void commonSetupLoadsConfigRegistersPacketsAndRules() throws Exception {
        Files.createDirectories(Game.CONFIG.getParent());
        // Written before loading with values that differ from a fresh UIData, so the asserts can
        // only pass if setup read the file.
        Files.writeString(Game.CONFIG, "{\"colorScheme\": 3, \"leftX\": 12.5}");
        Inventory.cfg = new Inventory.UIData();

        ModLoader.load();

        assertTrue(ModList.get().isLoaded("naut"));
        assertEquals(3, Inventory.cfg.colorScheme);
        assertEquals(12.5f, Inventory.cfg.leftX);
        for (Class<?> packet : List.of(Inventory.PickupPacket.class, Inventory.CurioActionPacket.class, Inventory.SortPacket.class,
                Inventory.RuleSyncPacket.class, Inventory.RequestRuleSyncPacket.class, Inventory.QuickEquipPacket.class)) {
            assertTrue(Inventory.CHANNEL.isRegistered(packet), packet.getSimpleName());
        }
        GameRules rules = new GameRules();
        assertTrue(rules.m_46207_(Inventory.RULE_NEARBY) && rules.m_46207_(Inventory.RULE_CRAFTING_2X2) && rules.m_46207_(Inventory.RULE_CRAFT_TABLE));
    }
}
