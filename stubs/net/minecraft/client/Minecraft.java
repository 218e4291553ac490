// Stand-in of the game's Minecraft client (1.20.1): the player, level and open screen; setScreen, a tick and a
// frame as the game runs them. No renderer: a frame's drawing is recorded in the GuiGraphics it returns.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.NetworkRegistry;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final MouseHandler f_91067_ = new MouseHandler(this);
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final Font font = new Font();
    public Level f_91073_;
    public ServerPlayer f_91074_;
    public Screen f_91080_;
    public boolean hudDrawn;
    private final Window window = new Window(1920, 1080);
    private final LanguageManager languageManager = new LanguageManager();
    private final SoundManager soundManager = new SoundManager();
    private final MobEffectTextureManager mobEffectTextures = new MobEffectTextureManager();

    public static Minecraft m_91087_() { return INSTANCE; }

    public LanguageManager m_91102_() { return languageManager; }
    public SoundManager m_91106_() { return soundManager; }
    public Window m_91268_() { return window; }
    public MobEffectTextureManager m_91306_() { return mobEffectTextures; }

    public void setScreen(Screen screen) {
        if (screen != null) {
            ScreenEvent.Opening event = new ScreenEvent.Opening(screen);
            if (MinecraftForge.EVENT_BUS.post(event)) return;
            screen = event.getNewScreen();
        }
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    // One game tick: the packets in flight are handled on both sides, then the open screen ticks.
    public void tick() {
        NetworkRegistry.deliverPending();
        if (f_91080_ != null) f_91080_.tick();
    }

    // One frame: the HUD unless an overlay handler cancels it, then the open screen at the cursor.
    public GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics();
        hudDrawn = !MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre());
        if (f_91080_ != null) f_91080_.m_88315_(graphics, (int) f_91067_.guiX(), (int) f_91067_.guiY(), 0.0f);
        return graphics;
    }
}
