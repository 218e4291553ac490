// Stand-in of the game's ItemEntity (Minecraft 1.20.1): a stack lying on the ground.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack stack;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(level, 0.25f, 0.25f, 0.2125f);
        setPos(x, y, z);
        this.stack = stack;
    }

    public ItemStack m_32055_() { return stack; }
}
