package naut;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;

// A fresh game as the stand-in launcher starts it: the mod loaded by Forge's stand-in, defaults in force,
// a survival player in an empty level. Animations are off so that what a frame draws is where clicks land.
final class Game {
    static final Path CONFIG = Path.of("config", "naut_inventory.json");

    final Minecraft mc = Minecraft.m_91087_();
    final Level level = new Level();
    final ServerPlayer player = new ServerPlayer(level);

    Game(String... otherMods) throws Exception {
        NetworkRegistry.deliverPending();
        Files.deleteIfExists(CONFIG);
        Inventory.cfg = new Inventory.UIData();
        ModLoader.load(otherMods);
        Inventory.cfg.animSpeed = 0;
        Inventory.clientNearbyRule = Inventory.clientCraft2x2Rule = Inventory.clientCraftTableRule = true;
        mc.m_91102_().setSelected("en_us");
        mc.keyboardHandler.shiftDown = false;
        level.addFreshEntity(player);
        mc.f_91073_ = level;
        mc.f_91074_ = player;
        mc.f_91080_ = null;
    }

    Inventory.MyCustomScreen openInventory() {
        mc.setScreen(new InventoryScreen(player));
        mc.tick();
        return (Inventory.MyCustomScreen) mc.f_91080_;
    }

    GuiGraphics frameAt(double x, double y) {
        mc.f_91067_.move(x, y);
        return mc.render();
    }

    // Moves there, draws a frame (so the screen knows what is under the cursor), clicks, and lets a tick pass.
    void click(double x, double y) {
        frameAt(x, y);
        mc.f_91067_.press(0);
        mc.f_91067_.release(0);
        mc.tick();
    }

    void clickOn(GuiGraphics.Drawn d) { click(d.x() + d.w() / 2.0, d.y() + d.h() / 2.0); }

    static GuiGraphics.Drawn find(GuiGraphics frame, String kind, String text) {
        GuiGraphics.Drawn found = frame.drawn.stream().filter(d -> d.kind().equals(kind) && text.equals(d.text())).findFirst().orElse(null);
        assertNotNull(found, kind + " " + text + " was not drawn");
        return found;
    }

    static boolean drawn(GuiGraphics frame, String kind, String text) {
        return frame.drawn.stream().anyMatch(d -> d.kind().equals(kind) && text.equals(d.text()));
    }

    ItemStack slot(int inventorySlot) { return player.m_150109_().m_8020_(inventorySlot); }
    void put(int inventorySlot, Item item, int count) { player.m_150109_().m_6836_(inventorySlot, new ItemStack(item, count)); }
}
