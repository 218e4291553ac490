// Stand-in of the game's launcher (Minecraft 1.20.1 with Forge 47): loads the mods as Forge does, builds a small
// world with a survival player, opens the player's inventory, runs one tick and one frame, and prints what was drawn.
// Arguments: --curios loads the Curios stand-in; --lang CODE picks the game's language (e.g. ru_ru).
package net.minecraft.client.main;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoader;

public class Main {
    public static void main(String[] args) throws Exception {
        List<String> options = List.of(args);
        ModLoader.load(options.contains("--curios") ? new String[] {"curios"} : new String[0]);
        Minecraft mc = Minecraft.m_91087_();
        int lang = options.indexOf("--lang");
        if (lang >= 0) mc.m_91102_().setSelected(options.get(lang + 1));

        Level level = new Level();
        ServerPlayer player = new ServerPlayer(level);
        level.addFreshEntity(player);
        player.m_150109_().m_6836_(0, new ItemStack(Items.IRON_SWORD, 1));
        player.m_150109_().m_6836_(9, new ItemStack(Items.STONE, 40));
        player.m_150109_().m_6836_(10, new ItemStack(Items.APPLE, 5));
        player.addEffect(new MobEffectInstance(new MobEffect("Speed", 0x33EBFF), 1200, 1));
        level.addFreshEntity(new ItemEntity(level, 1.5, 0, 0, new ItemStack(Items.DIAMOND, 3)));
        level.addFreshEntity(new ItemEntity(level, 0, 0, 2, new ItemStack(Items.ENDER_PEARL, 2)));
        level.addFreshEntity(new ItemEntity(level, -2.5, 0, 0.5, new ItemStack(Items.DIRT, 1)));
        level.setSolidBlock(-2, 0, 0);
        mc.f_91073_ = level;
        mc.f_91074_ = player;

        mc.setScreen(new InventoryScreen(player));
        mc.tick();
        GuiGraphics frame = mc.render();
        System.out.println("screen: " + mc.f_91080_.getClass().getName() + " " + mc.f_91080_.f_96543_ + "x" + mc.f_91080_.f_96544_ + ", HUD drawn: " + mc.hudDrawn);
        for (GuiGraphics.Drawn d : frame.drawn) {
            if (d.text() != null) System.out.printf("%-7s %-28s at %4d,%4d  %dx%d%n", d.kind(), d.text(), d.x(), d.y(), d.w(), d.h());
        }
    }
}
