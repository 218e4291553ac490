/*
 * Drives the inventory screen through Game with the Curios mod loaded, or without it, and checks
 * curio slots end to end: how many are drawn and at what size, that clicks and shift-clicks move
 * stacks between the inventory and curio slots, that clicks still land when the right panel is
 * rescaled, and that one global index addresses slots across all curio types. Each test calls
 * start first, which builds a fresh Game and captures the curio handler list that curio,
 * getCurioStack and setCurioStack read and write.
 */
package naut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

// The Curios stand-in gives each player: necklace (1 slot), ring (2), belt (1), charm (1); global indices 0-4.
class CuriosTest {
    private Game game;
    private List<Inventory.CurioSlotWrapper> curios;

    private void start(String... mods) throws Exception {
        game = new Game(mods);
        curios = Inventory.getAllCurioHandlers(game.player);
    }

    private String carried() { return game.player.f_36096_.m_142621_().toString(); }
    private String curio(int index) { return Inventory.getCurioStack(curios, index).toString(); }

    /**
     * Counts fills in colour 0x0AFFFFFF with the given width; with curios the first test expects
     * ten at width 32, five of them for armour and offhand.
     */
    private long curioSizedFills(GuiGraphics frame, int size) {
        return frame.drawn.stream().filter(d -> d.kind().equals("fill") && d.color() == 0x0AFFFFFF && d.w() == size).count();
    }

    @Test
    void curioSlotsAreDrawnAndClickedToTakePlaceAndSwap() throws Exception {
        start("curios");
        Inventory.setCurioStack(curios, 0, new ItemStack(Items.TOTEM_OF_UNDYING, 1));
        Inventory.setCurioStack(curios, 1, new ItemStack(Items.DIAMOND, 1));
        game.put(9, Items.APPLE, 1);
        game.openInventory();
        GuiGraphics frame = game.mc.render();
        assertEquals(5 + 5, curioSizedFills(frame, 32), "armour, offhand and five curio slots");

        GuiGraphics.Drawn totem = Game.find(frame, "item", "minecraft:totem_of_undying");
        // The same drawn position is clicked twice: first it lifts the totem out of global index
        // 0, then, with the totem now carried, puts it back.
        game.clickOn(totem);
        assertEquals("1 minecraft:totem_of_undying", carried());
        assertTrue(Inventory.getCurioStack(curios, 0).m_41619_());
        game.clickOn(totem);
        assertEquals("1 minecraft:totem_of_undying", curio(0));
        assertTrue(game.player.f_36096_.m_142621_().m_41619_());

        // Lifting the apple and then clicking the diamond at index 1 swaps the two, so the diamond
        // is carried and the apple sits in the curio slot.
        game.clickOn(Game.find(frame, "item", "minecraft:apple"));
        game.clickOn(Game.find(frame, "item", "minecraft:diamond"));
        assertEquals("1 minecraft:diamond", carried());
        assertEquals("1 minecraft:apple", curio(1));
    }

    @Test
    void shiftClickMovesAnItemIntoTheFirstCurioSlotThatTakesIt() throws Exception {
        start("curios");
        Inventory.setCurioStack(curios, 0, new ItemStack(Items.TOTEM_OF_UNDYING, 1));
        game.put(9, Items.DIAMOND, 5);
        game.openInventory();
        GuiGraphics.Drawn diamond = Game.find(game.mc.render(), "item", "minecraft:diamond");
        // With shift held one click moves the whole stack of five; index 0 already holds the
        // totem, so the diamonds land in index 1, the first ring slot.
        game.mc.keyboardHandler.shiftDown = true;
        game.clickOn(diamond);
        assertEquals("5 minecraft:diamond", curio(1));
        assertTrue(game.slot(9).m_41619_());
        assertTrue(game.player.f_36096_.m_142621_().m_41619_());
    }

    @Test
    void atMostFifteenCurioSlotsShowAndSmallerPastTen() throws Exception {
        start("curios");
        // Raises charm to twelve slots, so the curio count becomes 1 + 2 + 1 + 12 = 16, one more
        // than the screen shows.
        CuriosApi.getCuriosHelper().getCuriosHandler(game.player).orElse(null).getCurios()
                .put("charm", new CuriosApi.CurioStacksHandler("charm", 12));
        game.openInventory();
        // Past ten slots each is drawn at 0.65 of 32, and the cast truncates 20.8 to 20, so
        // fifteen fills of width 20 are expected.
        assertEquals(15, curioSizedFills(game.mc.render(), (int) (32 * 0.65f)));
    }

    @Test
    void withoutCuriosNoCurioSlotShowsAndItsPacketsChangeNothing() throws Exception {
        // No mods are passed, so only the five width-32 fills for armour and offhand remain.
        start();
        game.put(9, Items.DIAMOND, 5);
        game.openInventory();
        assertEquals(5, curioSizedFills(game.mc.render(), 32));
        // Both this value and slot 9 are read again after the tick, so an unchanged result shows
        // neither curio packet moved anything.
        game.player.f_36096_.m_142503_(new ItemStack(Items.APPLE, 2));
        Inventory.CHANNEL.sendToServer(new Inventory.CurioActionPacket(0));
        Inventory.CHANNEL.sendToServer(new Inventory.QuickEquipPacket(9));
        game.mc.tick();
        assertEquals("2 minecraft:apple", carried());
        assertEquals("5 minecraft:diamond", game.slot(9).toString());
    }

    @Test
    void clicksLandWhereTheRescaledRightPanelDrawsCuriosAndSort() throws Exception {
        start("curios");
        Inventory.cfg.rightScale = 1.5f;
        Inventory.setCurioStack(curios, 0, new ItemStack(Items.TOTEM_OF_UNDYING, 1));
        game.put(9, Items.STONE, 10);
        game.put(10, Items.STONE, 10);
        game.openInventory();
        GuiGraphics frame = game.mc.render();
        game.clickOn(Game.find(frame, "item", "minecraft:totem_of_undying"));
        assertEquals("1 minecraft:totem_of_undying", carried());
        // The sort button is found by its fill colour; clicking two units inside its corner must
        // merge the two stacks of ten stone into slot 20 worth in slot 9.
        GuiGraphics.Drawn sortButton = frame.drawn.stream().filter(d -> d.color() == 0x2AFFFFFF).findFirst().orElseThrow();
        game.click(sortButton.x() + 2, sortButton.y() + 2);
        assertEquals("20 minecraft:stone", game.slot(9).toString());
    }

    @Test
    void globalCurioIndexSpansSlotTypes() throws Exception {
        start("curios");
        // Index 2 is the second ring slot and index 3 the only belt slot, so they are held by the
        // handlers at list positions 1 and 2.
        Inventory.setCurioStack(curios, 2, new ItemStack(Items.APPLE, 60));
        Inventory.setCurioStack(curios, 3, new ItemStack(Items.DIAMOND, 1));
        assertEquals("60 minecraft:apple", curios.get(1).itemHandler.getStackInSlot(1).toString());
        assertEquals("1 minecraft:diamond", curios.get(2).itemHandler.getStackInSlot(0).toString());
        // Index 5 is one past the last slot, so reading it gives an empty stack rather than
        // failing.
        assertTrue(Inventory.getCurioStack(curios, 5).m_41619_());

        Inventory.setCurioStack(curios, 5, new ItemStack(Items.STONE, 1));
        // Writing past the end is ignored: none of indices 0 to 4 ends up holding stone.
        for (int i = 0; i < 5; i++) assertTrue(!curio(i).contains("stone"));

        // Sixty apples plus ten fill the slot to 64, and the 6 that do not fit come back.
        assertEquals("6 minecraft:apple", Inventory.insertCurioStack(curios, 2, new ItemStack(Items.APPLE, 10)).toString());
        assertEquals("64 minecraft:apple", curio(2));
        ItemStack past = new ItemStack(Items.APPLE, 1);
        // Inserting past the end hands back the very same stack instance.
        assertSame(past, Inventory.insertCurioStack(curios, 5, past));
    }
}
