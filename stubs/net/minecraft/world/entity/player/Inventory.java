// Stand-in of the game's player Inventory (Minecraft 1.20.1): 0-8 hotbar, 9-35 main, 36-39 armour, 40 offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private final ItemStack[] items = new ItemStack[41];

    public Inventory() { Arrays.fill(items, ItemStack.f_41583_); }

    public ItemStack m_8020_(int slot) { return items[slot]; }
    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }

    // Merges into like stacks, then fills free slots (0-35), shrinking the argument; true if anything was taken.
    public boolean m_36054_(ItemStack stack) {
        int before = stack.m_41613_();
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            ItemStack held = items[i];
            if (!held.m_41619_() && ItemStack.m_150942_(held, stack)) {
                int moved = Math.min(stack.m_41613_(), held.m_41741_() - held.m_41613_());
                if (moved > 0) { held.m_41769_(moved); stack.m_41774_(moved); }
            }
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (items[i].m_41619_()) {
                int moved = Math.min(stack.m_41613_(), stack.m_41741_());
                items[i] = stack.copyWithCount(moved);
                stack.m_41774_(moved);
            }
        }
        return stack.m_41613_() < before;
    }
}
