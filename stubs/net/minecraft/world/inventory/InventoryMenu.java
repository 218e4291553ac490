// Stand-in of the game's InventoryMenu (Minecraft 1.20.1), in vanilla's slot order:
// 0 result, 1-4 crafting grid, 5-8 armour (head first), 9-35 main, 36-44 hotbar, 45 offhand.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        addSlot(new Slot(new ResultContainer(), 0, 154, 28));
        SimpleContainer grid = new SimpleContainer(4);
        for (int i = 0; i < 4; i++) addSlot(new Slot(grid, i, 98 + (i % 2) * 18, 18 + (i / 2) * 18));
        for (int i = 0; i < 4; i++) addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        addPlayerSlots(inventory, 8, 84);
        addSlot(new Slot(inventory, 40, 77, 62));
    }
}
