/*
 * Exercises what the server does with the mod's packets and game rules: nearby item pickup,
 * sorting the main inventory, and the three rules that turn off nearby items and the two crafting
 * grids. Packets sent through Inventory.CHANNEL take effect on the next tick, so each send is
 * followed by game.mc.tick before results are read. The drop helper spawns an ItemEntity at height
 * 0 in the same level the player stands in, so x and z alone set its distance and line of sight.
 */
package naut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class ServerPacketsTest {
    private Game game;

    private ItemEntity drop(double x, double z, Item item, int count) {
        ItemEntity entity = new ItemEntity(game.level, x, 0, z, new ItemStack(item, count));
        game.level.addFreshEntity(entity);
        return entity;
    }

    @Test
    void rulesAreAskedOnceAndHideWhatTheyTurnOff() throws Exception {
        game = new Game();
        // All three rules are turned off before the screen opens, since the screen asks for them
        // when it opens.
        for (String rule : new String[] {"nautEnableNearby", "nautEnableCrafting2x2", "nautEnableCraftingTable"}) game.level.m_46469_().set(rule, false);
        game.openInventory();
        assertFalse(Inventory.clientNearbyRule || Inventory.clientCraft2x2Rule || Inventory.clientCraftTableRule);
        GuiGraphics frame = game.mc.render();
        assertFalse(Game.drawn(frame, "text", "NEARBY"));
        assertFalse(Game.drawn(frame, "text", "CRAFTING"));
        // Slots 0 to 4 of the player's menu, the 2 by 2 grid and its result, are each moved to x =
        // -5000 while that rule is off.
        for (int i = 0; i <= 4; i++) assertEquals(-5000, game.player.inventoryMenu.m_38853_(i).f_40220_);

        // Turning the rule back on after opening changes nothing on the client, because a tick
        // does not ask again.
        game.level.m_46469_().set("nautEnableNearby", true);
        game.mc.tick();
        assertFalse(Inventory.clientNearbyRule, "the screen asks once");

        CraftingMenu table = new CraftingMenu(game.player.m_150109_());
        game.mc.setScreen(new ContainerScreen(table, game.player.m_150109_(), Component.m_237113_("Crafting")));
        game.mc.tick();
        game.mc.render();
        // With the table rule off, the crafting table's slots 0 to 9 are moved away as well.
        for (int i = 0; i <= 9; i++) assertEquals(-5000, table.m_38853_(i).f_40220_);

        // A new Game brings a new level whose rules are at their default, on, so both sections
        // show and slot 1 is placed normally.
        game = new Game();
        game.openInventory();
        frame = game.mc.render();
        assertTrue(Game.drawn(frame, "text", "NEARBY") && Game.drawn(frame, "text", "CRAFTING"));
        assertTrue(game.player.inventoryMenu.m_38853_(1).f_40220_ > -1000);
    }

    @Test
    void nearbyItemsInSightAreListedAndPickedUpByClick() throws Exception {
        game = new Game();
        // Slot 0 has room for four more diamonds, so the ten picked up split as 4 into slot 0 and
        // 6 into slot 1.
        game.put(0, Items.DIAMOND, 60);
        ItemEntity seen = drop(1.5, 0, Items.DIAMOND, 10);
        // The apple at x = -2.5 is behind the solid block at x = -2, and the stone at x = 4 is
        // beyond what the list shows.
        ItemEntity hidden = drop(-2.5, 0.5, Items.APPLE, 1);
        game.level.setSolidBlock(-2, 0, 0);
        drop(4, 0, Items.STONE, 1);
        game.openInventory();
        GuiGraphics frame = game.mc.render();
        assertFalse(Game.drawn(frame, "item", "minecraft:apple"), "behind a block");
        assertFalse(Game.drawn(frame, "item", "minecraft:stone"), "out of reach");

        game.clickOn(Game.find(frame, "item", "minecraft:diamond"));
        assertEquals(64, game.slot(0).m_41613_());
        assertEquals(6, game.slot(1).m_41613_());
        assertTrue(game.level.playedSounds.contains(SoundEvents.f_12019_));
        assertNull(game.level.m_6815_(seen.m_19879_()));

        // Sent straight to the server, bypassing the list, so only the server's own sight check
        // can refuse it.
        Inventory.CHANNEL.sendToServer(new Inventory.PickupPacket(hidden.m_19879_()));
        // Turned off before the tick, so the second packet is handled with the rule already off.
        game.level.m_46469_().set("nautEnableNearby", false);
        ItemEntity ruledOut = drop(1, 0, Items.APPLE, 1);
        Inventory.CHANNEL.sendToServer(new Inventory.PickupPacket(ruledOut.m_19879_()));
        game.mc.tick();
        assertSame(hidden, game.level.m_6815_(hidden.m_19879_()), "the server refuses what walls hide");
        assertSame(ruledOut, game.level.m_6815_(ruledOut.m_19879_()), "and everything while the rule is off");
    }

    @Test
    void pickupOfAFullInventoryLeavesTheRestAndRefusesFarOrCreative() throws Exception {
        game = new Game();
        // Every main slot holds stone except slot 35, with sixty apples, so only four of the ten
        // apples fit.
        for (int i = 0; i < 36; i++) game.put(i, Items.STONE, 64);
        game.put(35, Items.APPLE, 60);
        ItemEntity apples = drop(1, 0, Items.APPLE, 10);
        Inventory.CHANNEL.sendToServer(new Inventory.PickupPacket(apples.m_19879_()));
        game.mc.tick();
        assertEquals(64, game.slot(35).m_41613_());
        // The entity stays in the level holding the six apples that did not fit.
        assertSame(apples, game.level.m_6815_(apples.m_19879_()));
        assertEquals(6, apples.m_32055_().m_41613_());

        // Slot 35 is emptied so that any pickup below would show up there.
        game.put(35, Items.AIR, 0);
        // The item at x = 6.5 is farther than the server accepts, and the second packet comes from
        // a creative player, so neither fills slot 35.
        ItemEntity far = drop(6.5, 0, Items.APPLE, 1);
        Inventory.CHANNEL.sendToServer(new Inventory.PickupPacket(far.m_19879_()));
        game.player.setCreative(true);
        Inventory.CHANNEL.sendToServer(new Inventory.PickupPacket(apples.m_19879_()));
        game.mc.tick();
        assertTrue(game.slot(35).m_41619_());
    }

    @Test
    void sortButtonMergesAndOrdersTheMainInventory() throws Exception {
        game = new Game();
        // Slot 2 lies in the hotbar, outside the sorted range 9 to 35, and must stay where it is.
        game.put(2, Items.DIRT, 7);
        game.put(9, Items.STONE, 40);
        game.put(12, Items.APPLE, 5);
        game.put(15, Items.STONE, 40);
        game.put(20, Items.STONE, 40);
        game.put(22, Items.DIAMOND, 3);
        game.put(30, Items.APPLE, 64);
        game.put(33, Items.ENDER_PEARL, 10);
        game.put(34, Items.ENDER_PEARL, 10);
        game.openInventory();
        game.clickOn(Game.find(game.mc.render(), "text", "SORT"));

        // Ordered apple, diamond, ender pearl, stone: apples 64 and 5 stay apart, pearls 10 + 10 =
        // 20 split as 16 + 4 since they stack to 16, and stone 3 × 40 = 120 merges to 64 + 56.
        String[] expected = {"64 minecraft:apple", "5 minecraft:apple", "3 minecraft:diamond", "16 minecraft:ender_pearl",
                "4 minecraft:ender_pearl", "64 minecraft:stone", "56 minecraft:stone"};
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], game.slot(9 + i).toString());
        for (int i = 9 + expected.length; i < 36; i++) assertTrue(game.slot(i).m_41619_());
        assertEquals("7 minecraft:dirt", game.slot(2).toString());

        // In creative the sort packet is ignored, so the apple put in slot 35 stays there.
        game.player.setCreative(true);
        game.put(35, Items.APPLE, 1);
        Inventory.CHANNEL.sendToServer(new Inventory.SortPacket());
        game.mc.tick();
        assertEquals("1 minecraft:apple", game.slot(35).toString());
    }
}
