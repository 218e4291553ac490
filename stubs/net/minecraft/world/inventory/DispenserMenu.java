// Stand-in of the game's DispenserMenu (Minecraft 1.20.1): the 3x3 dispenser slots, then the player's 36.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class DispenserMenu extends AbstractContainerMenu {
    public DispenserMenu(Inventory inventory) {
        SimpleContainer dispenser = new SimpleContainer(9);
        for (int i = 0; i < 9; i++) addSlot(new Slot(dispenser, i, 62 + (i % 3) * 18, 17 + (i / 3) * 18));
        addPlayerSlots(inventory, 8, 84);
    }
}
