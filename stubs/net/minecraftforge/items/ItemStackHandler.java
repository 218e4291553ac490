// Stand-in of Forge's ItemStackHandler (Forge 47): slots that take stacks up to their max size; insertItem
// leaves its argument alone and returns what did not fit.
package net.minecraftforge.items;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandlerModifiable {
    private final ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
    }

    public int getSlots() { return stacks.length; }
    public ItemStack getStackInSlot(int slot) { return stacks[slot]; }
    public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; }

    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        ItemStack existing = stacks[slot];
        if (!existing.m_41619_() && !ItemStack.m_150942_(existing, stack)) return stack;
        int moved = Math.min(stack.m_41613_(), stack.m_41741_() - existing.m_41613_());
        if (moved <= 0) return stack;
        if (!simulate) {
            // Stores a copy here; Forge's handler stores the given stack itself when all of it
            // fits, and then calls onContentsChanged.
            if (existing.m_41619_()) stacks[slot] = stack.copyWithCount(moved);
            else existing.m_41769_(moved);
        }
        return moved == stack.m_41613_() ? ItemStack.f_41583_ : stack.copyWithCount(stack.m_41613_() - moved);
    }
}
