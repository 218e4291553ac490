// Stand-in of the game's AbstractContainerMenu (Minecraft 1.20.1): the slots of an open menu and the carried stack.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;

    protected void addSlot(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
    }

    // The player's main inventory (inventory slots 9-35), then the hotbar (0-8), as vanilla menus add them.
    protected void addPlayerSlots(Inventory inventory, int x, int y) {
        for (int i = 0; i < 27; i++) addSlot(new Slot(inventory, i + 9, x + (i % 9) * 18, y + (i / 9) * 18));
        for (int i = 0; i < 9; i++) addSlot(new Slot(inventory, i, x + i * 18, y + 58));
    }

    public Slot m_38853_(int index) { return f_38839_.get(index); }

    // Single player: client and server share this menu, so there is nothing to send.
    public void m_38946_() {}

    public ItemStack m_142621_() { return carried; }
    public void m_142503_(ItemStack stack) { carried = stack; }

    // A left click on a slot: take, place, merge or swap with the carried stack.
    public void clicked(int slotId) {
        Slot slot = f_38839_.get(slotId);
        ItemStack inSlot = slot.m_7993_();
        if (carried.m_41619_()) {
            if (inSlot.m_41619_()) return;
            carried = inSlot;
            slot.m_5852_(ItemStack.f_41583_);
        } else if (!slot.mayPlace(carried)) {
            return;
        } else if (inSlot.m_41619_()) {
            slot.m_5852_(carried);
            carried = ItemStack.f_41583_;
        } else if (ItemStack.m_150942_(inSlot, carried)) {
            int moved = Math.min(carried.m_41613_(), inSlot.m_41741_() - inSlot.m_41613_());
            inSlot.m_41769_(moved);
            carried.m_41774_(moved);
            if (carried.m_41619_()) carried = ItemStack.f_41583_;
        } else {
            slot.m_5852_(carried);
            carried = inSlot;
        }
    }
}
