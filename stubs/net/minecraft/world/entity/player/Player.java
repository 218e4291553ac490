// Stand-in of the game's Player (Minecraft 1.20.1): inventory, its menu and the open menu.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public AbstractContainerMenu f_36096_ = inventoryMenu;

    protected Player(Level level) { super(level, 0.6f, 1.8f, 1.62f); }

    public Inventory m_150109_() { return inventory; }
    public abstract boolean m_7500_();
    // drop(stack, withThrower): the stack lands on the ground at the player's feet.
    public ItemEntity m_36176_(ItemStack stack, boolean withThrower) {
        ItemEntity entity = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
        m_9236_().addFreshEntity(entity);
        return entity;
    }
    public void closeContainer() { f_36096_ = inventoryMenu; }
}
