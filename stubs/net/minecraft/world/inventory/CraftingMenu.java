// Stand-in of the game's CraftingMenu (Minecraft 1.20.1): 0 result, 1-9 the 3x3 grid, then the player's 36.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class CraftingMenu extends AbstractContainerMenu {
    public CraftingMenu(Inventory inventory) {
        addSlot(new Slot(new ResultContainer(), 0, 124, 35));
        SimpleContainer grid = new SimpleContainer(9);
        for (int i = 0; i < 9; i++) addSlot(new Slot(grid, i, 30 + (i % 3) * 18, 17 + (i / 3) * 18));
        addPlayerSlots(inventory, 8, 84);
    }
}
