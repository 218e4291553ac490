// Stand-in of the game's CreativeModeInventoryScreen (Minecraft 1.20.1).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    /**
     * Uses the player's inventory menu, where the game builds its own item-picker menu.
     */
    public CreativeModeInventoryScreen(Player player) { super(player.inventoryMenu, player.m_150109_(), Component.m_237113_("Creative")); }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {}
}
