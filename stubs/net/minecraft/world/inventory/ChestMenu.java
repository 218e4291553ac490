// Stand-in of the game's ChestMenu (Minecraft 1.20.1): rows of 9 chest slots, then the player's 36.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(Inventory inventory, int rows) {
        SimpleContainer chest = new SimpleContainer(rows * 9);
        for (int i = 0; i < rows * 9; i++) addSlot(new Slot(chest, i, 8 + (i % 9) * 18, 18 + (i / 9) * 18));
        addPlayerSlots(inventory, 8, 31 + rows * 18);
    }
}
