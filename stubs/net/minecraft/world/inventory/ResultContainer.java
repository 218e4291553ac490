// Stand-in of the game's ResultContainer (Minecraft 1.20.1): the one slot a crafting grid's result goes to.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class ResultContainer extends SimpleContainer {
    public ResultContainer() { super(1); }
}
