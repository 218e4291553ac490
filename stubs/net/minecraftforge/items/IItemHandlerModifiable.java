// Stand-in of Forge's IItemHandlerModifiable (Forge 47).
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

/**
 * Lacks extractItem, getSlotLimit and isItemValid, which Forge's IItemHandler declares.
 */
public interface IItemHandlerModifiable {
    int getSlots();
    ItemStack getStackInSlot(int slot);
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);
    void setStackInSlot(int slot, ItemStack stack);
}
