// Stand-in of the game's InventoryScreen (Minecraft 1.20.1): the survival inventory; the entity model is recorded.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    public InventoryScreen(Player player) { super(player.inventoryMenu, player.m_150109_(), Component.m_237113_("Crafting")); }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {}

    public static void m_274545_(GuiGraphics graphics, int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {
        // Records a box, where the game draws the entity's model turned toward the mouse.
        graphics.record("entity", x - scale / 3f, y - scale, x + scale / 3f, y, 0, entity.getClass().getSimpleName());
    }
}
