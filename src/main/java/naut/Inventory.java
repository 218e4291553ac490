/*
 * Replaces most container screens on the client with a full-screen custom layout, and handles on
 * the server the actions that layout sends. At common setup the mod class loads a JSON UI config
 * and registers six packet types on one channel. The nested screen moves the real menu slots by
 * reflection on every frame, draws its panels from the shared config, and sends packets for
 * sorting, ground pickup, curio clicks and quick-equip. Three boolean game rules gate features:
 * the screen asks the server for them once, the reply fills static client fields, and rendering
 * reads those fields. Curios support goes through reflection and is skipped when that mod is not
 * loaded.
 */
package naut;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.StringUtil;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The MOD-bus subscription is what delivers FMLCommonSetupEvent to init; the client-side Forge bus
 * handlers live in the nested InventoryForgeBusEvents class.
 */
@Mod("naut")
@Mod.EventBusSubscriber(modid = "naut", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Inventory {

    /**
     * Both the client and the server check the peer's protocol string against this value with
     * equals, so a peer reporting any other string is refused on either side.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The discriminators 0 to 5 that init passes to registerMessage must match on client and
     * server, because a message is decoded by the handler registered under the same number.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("naut", "inventory_channel"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Each key is made through GameRules.m_46189_ in the PLAYER category with a boolean default of
     * true; the server reads them in PickupPacket and RequestRuleSyncPacket and never sends them
     * in any other packet.
     */
    public static final GameRules.Key<GameRules.BooleanValue> RULE_NEARBY =
            GameRules.m_46189_("nautEnableNearby", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
    public static final GameRules.Key<GameRules.BooleanValue> RULE_CRAFTING_2X2 =
            GameRules.m_46189_("nautEnableCrafting2x2", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
    public static final GameRules.Key<GameRules.BooleanValue> RULE_CRAFT_TABLE =
            GameRules.m_46189_("nautEnableCraftingTable", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));

    /**
     * Client copies of the three rules, written only by RuleSyncPacket. They start true, so until
     * the server reply arrives the screen draws the nearby list and both crafting areas.
     */
    public static boolean clientNearbyRule = true;
    public static boolean clientCraft2x2Rule = true;
    public static boolean clientCraftTableRule = true;

    /**
     * Gson writes and reads every public field of this class. Positions are unscaled layout units
     * that the screen multiplies by getScaleFactor when drawing, so a saved layout keeps its
     * proportions across window sizes.
     */
    public static class UIData {
        public float globalScale = 1.0f;
        
        /**
         * leftX and leftY place the left panel's top-left corner from the screen's left and top
         * edges; rightX is the gap between the right panel's right edge and the screen's right
         * edge, which is why dragging right lowers it.
         */
        public float leftX = 30, leftY = 40;
        public float rightX = 30, rightY = 40;
        /**
         * hotbarX shifts the hotbar from the horizontal centre; hotbarY is the distance from the
         * screen's bottom edge up to the hotbar's top, so the default 75 at scale 1 puts it 75
         * pixels above the bottom.
         */
        public float hotbarX = 0, hotbarY = 75;
        public float craftX = 29, craftY = 394.5f;
        /**
         * The model offsets are measured from the screen centre; modelScale is multiplied by
         * getScaleFactor before drawing and is held at 50 or more when the mouse wheel changes it.
         */
        public float modelXOffset = -1.0f, modelYOffset = 161.0f, modelScale = 180.0f;

        /**
         * bgAlpha scales 255 into the maximum alpha of every panel; the default 0.85 gives 216.
         * animSpeed 0 turns the opening slide off.
         */
        public float bgAlpha = 0.85f;
        public float animSpeed = 1.0f;

        /**
         * Values 1 to 5 pick a preset or the custom pair; 0 and any other number fall into the
         * default branch of the colour switches.
         */
        public int colorScheme = 0;
        public boolean enableParticles = true;

        /**
         * Per-area multipliers on top of the global scale; the arrow keys in edit mode keep each
         * between 0.4 and 2.0.
         */
        public float leftScale = 1.0f;
        public float rightScale = 1.0f;
        public float hotbarScale = 1.0f;
        public float craftScale = 1.0f;
        public float effectsScale = 1.0f;

        /**
         * Six hex digits without alpha or a leading hash; parseHexColor adds the opaque alpha byte
         * when the colour is used.
         */
        public String customHex1 = "FF5500";
        public String customHex2 = "FF0055";

        /**
         * Top-left of the status effect column, scaled like the other areas.
         */
        public float effectsX = 583.0f;
        public float effectsY = 94.5f;
    }

    /**
     * One shared config object for all screens. loadConfig and the settings reset replace the
     * object instead of changing it, so code must read cfg afresh and not keep the old reference.
     */
    public static UIData cfg = new UIData();
    /**
     * FMLPaths.CONFIGDIR resolves to the game's config directory at class load, so the file is
     * looked up there for both loading and saving.
     */
    private static final File CONFIG_FILE = new File(FMLPaths.CONFIGDIR.get().toFile(), "naut_inventory.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Keeps the current cfg when the file is absent or unreadable, since the catch only prints the
     * exception. Because UIData has a no-argument constructor, Gson starts from its defaults, so
     * fields missing from an older file keep their default values.
     */
    public static void loadConfig() {
        if (CONFIG_FILE.exists()) {
            try (FileReader reader = new FileReader(CONFIG_FILE)) {
                cfg = GSON.fromJson(reader, UIData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Gson returns null for an empty file, so this restores defaults instead of leaving cfg
        // null for every reader.
        if (cfg == null) {
            cfg = new UIData();
        }
    }

    /**
     * Overwrites the whole file with the current cfg; it runs after each settings click, scroll,
     * release of a drag or arrow key, and a failure is only printed, leaving the old file or a
     * partial one.
     */
    public static void saveConfig() {
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(cfg, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds an opaque alpha byte in front of the digits and parses as a long, because an
     * eight-digit value starting with FF is above the int range. For "#00FF00" the hash is
     * dropped, "FF00FF00" parses to 4278255360 and the cast gives 0xFF00FF00. Null, empty or
     * non-hex input returns defaultVal.
     */
    public static int parseHexColor(String hex, int defaultVal) {
        try {
            if (hex == null || hex.isEmpty()) return defaultVal;
            if (hex.startsWith("#")) hex = hex.substring(1);
            return (int) Long.parseLong("FF" + hex, 16);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    /**
     * Primary accent used for glow pulses, particles, hovered borders and titles; scheme 5 parses
     * customHex1 and falls back to 0xFFFF5500 if that text does not parse.
     */
    public static int getGlowColor1() {
        return switch (cfg.colorScheme) {
            default -> 0xFFFFAA00; // Gold/Amber
            case 1 -> 0xFF39FF14; // Neon Acid Green
            case 2 -> 0xFF9D00FF; // Electric Violet
            case 3 -> 0xFF00E5FF; // Ice Cyber Blue
            case 4 -> 0xFF4A4A4A; // Stealth Graphite
            case 5 -> parseHexColor(cfg.customHex1, 0xFFFF5500); // Custom Hex color
        };
    }

    /**
     * Secondary accent paired with getGlowColor1 in the hover gradients; scheme 5 reads
     * customHex2, which updateCustomHexColorGradient derives from customHex1.
     */
    public static int getGlowColor2() {
        return switch (cfg.colorScheme) {
            default -> 0xFFFF7F28; // Warm Orange
            case 1 -> 0xFF00FF66; // Neon Green outline
            case 2 -> 0xFFFF007F; // Neon Pink outline
            case 3 -> 0xFF0088FF; // Arctic Deep Blue outline
            case 4 -> 0xFF1C1C1C; // Deep Steel Black outline
            case 5 -> parseHexColor(cfg.customHex2, 0xFFFF0055); // Custom Hex secondary outline
        };
    }

    /**
     * Label shown on the settings colour button; isRu picks the Russian text, and any scheme
     * outside 1 to 5 shows the gold name, matching the colour switches.
     */
    public static String getColorSchemeName(int scheme, boolean isRu) {
        return switch (scheme) {
            default -> isRu ? "ЗОЛОТО" : "GOLD/ORANGE";
            case 1 -> isRu ? "КИСЛОТА" : "ACID GREEN";
            case 2 -> isRu ? "НЕОН" : "NEON VIOLET";
            case 3 -> isRu ? "ЛЬДЫ" : "ICE BLUE";
            case 4 -> isRu ? "СТЕЛС" : "STEALTH";
            case 5 -> isRu ? "СВОЙ HEX" : "CUSTOM HEX";
        };
    }

    /**
     * Pairs a reflected curios stacks handler with its item handler. The identifier and icon are
     * read defensively: a missing method, a failing call or a wrong return type leaves "body" and
     * null in place.
     */
    public static class CurioSlotWrapper {
        public final Object stacksHandler;
        public final IItemHandlerModifiable itemHandler;
        public final String identifier;
        public ResourceLocation customRegistryIcon = null;

        public CurioSlotWrapper(Object stacksHandler, IItemHandlerModifiable itemHandler) {
            this.stacksHandler = stacksHandler;
            this.itemHandler = itemHandler;
            String id = "body";
            try {
                // If getIdentifier returns something other than a String, the cast throws before
                // the assignment, so id keeps "body".
                id = (String) stacksHandler.getClass().getMethod("getIdentifier").invoke(stacksHandler);
            } catch (Throwable ignored) {}
            this.identifier = id;

            try {
                Object settings = stacksHandler.getClass().getMethod("getSettings").invoke(stacksHandler);
                if (settings != null) {
                    Object iconLoc = settings.getClass().getMethod("getIcon").invoke(settings);
                    if (iconLoc instanceof ResourceLocation rl) {
                        this.customRegistryIcon = rl;
                    }
                }
            } catch (Throwable ignored) {}
        }
    }

    /**
     * Runs once at common setup on both sides, so the config file is also read on a dedicated
     * server. Packet numbers follow registration order and must not be renumbered on one side
     * only.
     */
    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        loadConfig();
        CHANNEL.registerMessage(0, PickupPacket.class, PickupPacket::encode, PickupPacket::decode, PickupPacket::handle);
        CHANNEL.registerMessage(1, CurioActionPacket.class, CurioActionPacket::encode, CurioActionPacket::decode, CurioActionPacket::handle);
        CHANNEL.registerMessage(2, SortPacket.class, SortPacket::encode, SortPacket::decode, SortPacket::handle);
        CHANNEL.registerMessage(3, RuleSyncPacket.class, RuleSyncPacket::encode, RuleSyncPacket::decode, RuleSyncPacket::handle);
        CHANNEL.registerMessage(4, RequestRuleSyncPacket.class, RequestRuleSyncPacket::encode, RequestRuleSyncPacket::decode, RequestRuleSyncPacket::handle);
        CHANNEL.registerMessage(5, QuickEquipPacket.class, QuickEquipPacket::encode, QuickEquipPacket::decode, QuickEquipPacket::handle);
    }

    // Curios is an optional dependency, so its API is reached through reflection only.
    public static List<CurioSlotWrapper> getAllCurioHandlers(Player player) {
        // Walks CuriosApi.getCuriosHelper, getCuriosHandler for the player, the LazyOptional's
        // orElse(null), then every getStacks value of getCurios, keeping those that are
        // IItemHandlerModifiable. Their order defines the global slot indices used by the get, set
        // and insert helpers, so client and server must build the list in the same order for a
        // CurioActionPacket index to mean the same slot. Any reflective failure prints and returns
        // what was collected so far.
        List<CurioSlotWrapper> handlers = new ArrayList<>();
        if (ModList.get().isLoaded("curios") && player != null) {
            try {
                Class<?> apiClass = Class.forName("top.theillusivec4.curios.api.CuriosApi");
                Object helper = apiClass.getMethod("getCuriosHelper").invoke(null);
                Method getCuriosHandler = helper.getClass().getMethod("getCuriosHandler", LivingEntity.class);
                Object lazyOptional = getCuriosHandler.invoke(helper, player);
                // The argument array holds one null so that invoke passes a single null argument
                // to orElse instead of treating an empty array as no arguments.
                Object handler = lazyOptional.getClass().getMethod("orElse", Object.class).invoke(lazyOptional, new Object[]{null});
                if (handler != null) {
                    Map<?, ?> curiosMap = (Map<?, ?>) handler.getClass().getMethod("getCurios").invoke(handler);
                    for (Object stacksHandler : curiosMap.values()) {
                        Object dynamicStackHandler = stacksHandler.getClass().getMethod("getStacks").invoke(stacksHandler);
                        if (dynamicStackHandler instanceof IItemHandlerModifiable modifiable) {
                            handlers.add(new CurioSlotWrapper(stacksHandler, modifiable));
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return handlers;
    }

    /**
     * Sum of slots over all handlers; an empty list gives 0, which makes CurioActionPacket reject
     * every index.
     */
    public static int getTotalCurioSlots(List<CurioSlotWrapper> handlers) {
        int total = 0;
        for (CurioSlotWrapper h : handlers) {
            total += h.itemHandler.getSlots();
        }
        return total;
    }

    /**
     * Treats the handlers as one flat list. With handlers of 2 and 3 slots, index 3 fails 3 < 2,
     * becomes 1, and returns slot 1 of the second handler. An index past the last slot returns
     * ItemStack.f_41583_; callers check for negative indices before calling.
     */
    public static ItemStack getCurioStack(List<CurioSlotWrapper> handlers, int globalIndex) {
        int currentIdx = globalIndex;
        for (CurioSlotWrapper h : handlers) {
            IItemHandlerModifiable handler = h.itemHandler;
            if (currentIdx < handler.getSlots()) {
                return handler.getStackInSlot(currentIdx);
            }
            currentIdx -= handler.getSlots();
        }
        return ItemStack.f_41583_;
    }

    /**
     * Same walk as getCurioStack; an index past the last slot changes nothing.
     */
    public static void setCurioStack(List<CurioSlotWrapper> handlers, int globalIndex, ItemStack stack) {
        int currentIdx = globalIndex;
        for (CurioSlotWrapper h : handlers) {
            IItemHandlerModifiable handler = h.itemHandler;
            if (currentIdx < handler.getSlots()) {
                handler.setStackInSlot(currentIdx, stack);
                return;
            }
            currentIdx -= handler.getSlots();
        }
    }

    /**
     * Same walk, but inserts for real (simulate false) and returns what the handler did not take;
     * past the last slot the whole stack comes back, so the caller keeps it.
     */
    public static ItemStack insertCurioStack(List<CurioSlotWrapper> handlers, int globalIndex, ItemStack stack) {
        int currentIdx = globalIndex;
        for (CurioSlotWrapper h : handlers) {
            IItemHandlerModifiable handler = h.itemHandler;
            if (currentIdx < handler.getSlots()) {
                return handler.insertItem(currentIdx, stack, false);
            }
            currentIdx -= handler.getSlots();
        }
        return stack;
    }

    /**
     * Client-only subscriber on the Forge event bus, since the annotation names no bus.
     */
    @Mod.EventBusSubscriber(modid = "naut", value = Dist.CLIENT)
    private static class InventoryForgeBusEvents {
        @SubscribeEvent
        public static void onScreenOpen(ScreenEvent.Opening event) {
            // Leaves the screen alone when there is no player, when the player's m_7500_() is
            // true, or for the creative screen, and otherwise swaps any AbstractContainerScreen
            // for MyCustomScreen built on the same menu and title, so slot contents and server
            // sync stay with the original menu.
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null || mc.f_91074_.m_7500_()) return;
            if (event.getScreen() instanceof CreativeModeInventoryScreen) return;
            Screen screen = event.getScreen();
            if (screen == null) return;
            if (screen instanceof AbstractContainerScreen<?> acs) {
                // Menus are matched by simple class name, so only classes with exactly these names
                // keep their own screen; the MyCustomScreen check keeps an already replaced screen
                // from being wrapped again.
                if (!(screen instanceof MyCustomScreen) && !List.of("EnchantmentMenu", "AnvilMenu", "BeaconMenu", "LoomMenu", "StonecutterMenu", "MerchantMenu").contains(acs.m_6262_().getClass().getSimpleName())) {
                    event.setNewScreen(new MyCustomScreen(acs.m_6262_(), mc.f_91074_, acs.m_96636_()));
                }
            }
        }

        /**
         * Cancels every overlay Pre event while the custom screen is open, so nothing of the
         * regular HUD is drawn beneath the full-screen layout.
         */
        @SubscribeEvent
        public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Pre event) {
            if (Minecraft.m_91087_().f_91080_ instanceof MyCustomScreen) {
                event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public static void onTooltipColor(RenderTooltipEvent.Color event) {
            if (Minecraft.m_91087_().f_91080_ instanceof MyCustomScreen customScreen) {
                float alpha = customScreen.currentTooltipAlpha;
                // The background is capped at 240 of 255 alpha while the border reaches full
                // alpha; at currentTooltipAlpha 1.0 the background is 0xF0050505 and the border is
                // the primary glow colour at 0xFF alpha.
                int alphaBits = (int) (alpha * 240.0f);
                int outlineAlpha = (int) (alpha * 255.0f);
                
                // Only the alpha byte is shifted in, so the colour bits stay a fixed near-black
                // and the glow colour's own alpha is masked off.
                int bgColor = (alphaBits << 24) | 0x050505;
                int outlineClr = (outlineAlpha << 24) | (getGlowColor1() & 0x00FFFFFF);

                event.setBackgroundStart(bgColor);
                event.setBackgroundEnd(bgColor);
                event.setBorderStart(outlineClr);
                event.setBorderEnd(outlineClr);
            }
        }
    }

    /**
     * Sent by the screen on a left click over a filled slot while m_96638_() is true; the server
     * tries to move that stack into the first curio slot that accepts part of it.
     */
    public static class QuickEquipPacket {
        private final int slotId;
        public QuickEquipPacket(int slotId) { this.slotId = slotId; }
        public static void encode(QuickEquipPacket msg, FriendlyByteBuf buf) { buf.writeInt(msg.slotId); }
        public static QuickEquipPacket decode(FriendlyByteBuf buf) { return new QuickEquipPacket(buf.readInt()); }
        public static void handle(QuickEquipPacket msg, Supplier<NetworkEvent.Context> ctx) {
            // The work is queued to the server thread because network handlers run on a netty
            // thread; setPacketHandled is still set at once so the message is not reported as
            // unhandled.
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                // The client-supplied index is range-checked against the sender's f_36096_ slot
                // list before m_38853_ reads it, and players whose m_7500_() is true are ignored.
                if (player == null || player.m_7500_() || msg.slotId < 0 || msg.slotId >= player.f_36096_.f_38839_.size()) return;
                Slot slot = player.f_36096_.m_38853_(msg.slotId);
                if (slot == null || !slot.m_6657_()) return;
                ItemStack stack = slot.m_7993_();
                boolean moved = false;
                if (ModList.get().isLoaded("curios")) {
                    List<CurioSlotWrapper> handlers = getAllCurioHandlers(player);
                    for (CurioSlotWrapper h : handlers) {
                        for (int i = 0; i < h.itemHandler.getSlots(); i++) {
                            // A simulated insert first, so only a slot that would take part of the
                            // stack gets the real call. If m_41613_ is 16 for the stack and 15 for
                            // the simulated remainder, the real insert runs and the source slot is
                            // set to the returned remainder; the loops stop after one slot.
                            ItemStack remainder = h.itemHandler.insertItem(i, stack, true);
                            if (remainder.m_41613_() < stack.m_41613_()) {
                                remainder = h.itemHandler.insertItem(i, stack, false);
                                slot.m_5852_(remainder);
                                moved = true;
                                break;
                            }
                        }
                        if (moved) break;
                    }
                }
                // m_38946_ runs only after a move, so a packet that finds no accepting curio slot
                // changes nothing and sends nothing.
                if (moved) player.f_36096_.m_38946_();
            });
            ctx.get().setPacketHandled(true);
        }
    }

    public static class PickupPacket {
        private final int entityId;
        public PickupPacket(int entityId) { this.entityId = entityId; }
        public static void encode(PickupPacket msg, FriendlyByteBuf buf) { buf.writeInt(msg.entityId); }
        public static PickupPacket decode(FriendlyByteBuf buf) { return new PickupPacket(buf.readInt()); }
        public static void handle(PickupPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player == null || player.m_7500_()) return;
                // The entity is looked up by the id the client sent, and every condition is
                // checked again on the server: it must be an ItemEntity, m_20280_ to it must be
                // under 36.0, RULE_NEARBY must be on, and a collider clip to the item must reach
                // it without a hit.
                Entity entity = player.m_9236_().m_6815_(msg.entityId);
                // The clip runs from m_20299_(1.0F) to the item's position raised by half of
                // m_20206_, the same test the screen uses to list items.
                if (entity instanceof ItemEntity itemEntity && player.m_20280_(itemEntity) < 36.0 && player.m_9236_().m_46469_().m_46207_(RULE_NEARBY)
                        && player.m_9236_().m_45547_(new ClipContext(player.m_20299_(1.0F), itemEntity.m_20182_().m_82520_(0.0, itemEntity.m_20206_() / 2.0, 0.0), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player)).m_6662_() == HitResult.Type.MISS) {
                    ItemStack stack = itemEntity.m_32055_();
                    // m_36054_ changes the same stack object in place, so after a partial pickup
                    // the entity stays with the rest, and it is removed through m_146870_ only
                    // when the stack ends up m_41619_.
                    if (player.m_150109_().m_36054_(stack)) {
                        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12019_, SoundSource.PLAYERS, 0.2F, 1.0F);
                        if (stack.m_41619_()) itemEntity.m_146870_();
                    }
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Click on a flat curio index: with nothing carried it picks the slot's stack up, with a
     * carried stack and an empty slot it inserts, and with both filled it swaps. Copies go to the
     * curio handlers and the carried slot so no stack object is shared between them.
     */
    public static class CurioActionPacket {
        private final int slotId;
        public CurioActionPacket(int slotId) { this.slotId = slotId; }
        public static void encode(CurioActionPacket msg, FriendlyByteBuf buf) { buf.writeInt(msg.slotId); }
        public static CurioActionPacket decode(FriendlyByteBuf buf) { return new CurioActionPacket(buf.readInt()); }
        public static void handle(CurioActionPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player == null || player.m_7500_() || !ModList.get().isLoaded("curios")) return;
                
                List<CurioSlotWrapper> handlers = getAllCurioHandlers(player);
                int totalSlots = getTotalCurioSlots(handlers);
                // The index is checked against the server's own slot total, so a stale or
                // out-of-range client index is dropped.
                if (msg.slotId < 0 || msg.slotId >= totalSlots) return;

                ItemStack carried = player.f_36096_.m_142621_();
                ItemStack inSlot = getCurioStack(handlers, msg.slotId);
                // With nothing carried, a copy of the slot's stack becomes the carried stack and
                // the slot is set to ItemStack.f_41583_; on an empty slot this just copies an
                // empty stack.
                if (carried.m_41619_()) {
                    player.f_36096_.m_142503_(inSlot.m_41777_());
                    setCurioStack(handlers, msg.slotId, ItemStack.f_41583_);
                } else {
                    // Whatever the curio slot refuses stays on the cursor as the new carried
                    // stack.
                    if (inSlot.m_41619_()) {
                        ItemStack remainder = insertCurioStack(handlers, msg.slotId, carried.m_41777_());
                        player.f_36096_.m_142503_(remainder);
                    } else {
                        // Swap: the old slot stack goes to the cursor first, then the slot is
                        // cleared and the old carried stack is inserted.
                        player.f_36096_.m_142503_(inSlot.m_41777_());
                        setCurioStack(handlers, msg.slotId, ItemStack.f_41583_);
                        ItemStack remainder = insertCurioStack(handlers, msg.slotId, carried.m_41777_());
                        // The cursor now holds the swapped-out item, so any leftover of the old
                        // carried stack goes to m_36054_, and whatever is still left after that
                        // goes to m_36176_.
                        if (!remainder.m_41619_()) {
                            player.m_150109_().m_36054_(remainder);
                            if (!remainder.m_41619_()) player.m_36176_(remainder, false);
                        }
                    }
                }
                // Sends the changed menu state back to the client in every branch.
                player.f_36096_.m_38946_();
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * No payload; sorts the sender's inventory indices 9 to 35 by merging matching stacks, then
     * ordering them. Indices 0 to 8 and above 35 are not touched.
     */
    public static class SortPacket {
        public static void encode(SortPacket msg, FriendlyByteBuf buf) {}
        public static SortPacket decode(FriendlyByteBuf buf) { return new SortPacket(); }
        public static void handle(SortPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player == null || player.m_7500_()) return;
                List<ItemStack> items = new ArrayList<>();
                // Works on copies, so the live stacks stay unchanged until the clear-and-rewrite
                // step below.
                for (int i = 9; i < 36; i++) {
                    ItemStack stack = player.m_150109_().m_8020_(i);
                    if (!stack.m_41619_()) items.add(stack.m_41777_());
                }
                // Pairwise merge from earlier stacks into later ones. With 40 and 50 of the same
                // item and a cap of 64 from m_41741_, transfer is min(50, 24) = 24, leaving 64 and
                // 26; when the first is already full, transfer is 0 and nothing moves.
                for (int i = 0; i < items.size(); i++) {
                    ItemStack s1 = items.get(i);
                    if (s1.m_41619_()) continue;
                    for (int j = i + 1; j < items.size(); j++) {
                        ItemStack s2 = items.get(j);
                        if (s2.m_41619_()) continue;
                        if (ItemStack.m_150942_(s1, s2)) {
                            int max = s1.m_41741_();
                            int transfer = Math.min(s2.m_41613_(), max - s1.m_41613_());
                            if (transfer > 0) {
                                s1.m_41769_(transfer);
                                s2.m_41774_(transfer);
                            }
                        }
                    }
                }
                // Drops stacks emptied by merging. Merging never adds stacks, so at most 27 remain
                // and all of them fit back into indices 9 to 35.
                items.removeIf(ItemStack::m_41619_);
                // Sorts by the item's registry key text, which groups one mod's items by their
                // key; equal keys order the larger stack first.
                Collections.sort(items, (o1, o2) -> {
                    String name1 = BuiltInRegistries.f_257033_.m_7981_(o1.m_41720_()).toString();
                    String name2 = BuiltInRegistries.f_257033_.m_7981_(o2.m_41720_()).toString();
                    int comp = name1.compareTo(name2);
                    if (comp != 0) return comp;
                    return Integer.compare(o2.m_41613_(), o1.m_41613_());
                });
                // Clears the whole range before writing, so the sorted stacks start at index 9
                // with no gaps and the leftover slots stay empty.
                for (int i = 9; i < 36; i++) player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                for (int i = 0; i < items.size(); i++) {
                    if (i + 9 < 36) player.m_150109_().m_6836_(i + 9, items.get(i));
                    else player.m_150109_().m_36054_(items.get(i));
                }
                // Sends the new inventory state to the client, since the slots were set directly
                // and not through menu clicks.
                player.f_36096_.m_38946_();
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Server-to-client reply with the three rule values; the screen reads them through the static
     * client fields.
     */
    public static class RuleSyncPacket {
        private final boolean nearby;
        private final boolean craft2x2;
        private final boolean craftTable;
        public RuleSyncPacket(boolean nearby, boolean craft2x2, boolean craftTable) {
            this.nearby = nearby; this.craft2x2 = craft2x2; this.craftTable = craftTable;
        }
        /**
         * Encode and decode use the same field order; changing the order on one side would swap
         * rules on arrival.
         */
        public static void encode(RuleSyncPacket msg, FriendlyByteBuf buf) {
            buf.writeBoolean(msg.nearby); buf.writeBoolean(msg.craft2x2); buf.writeBoolean(msg.craftTable);
        }
        public static RuleSyncPacket decode(FriendlyByteBuf buf) {
            return new RuleSyncPacket(buf.readBoolean(), buf.readBoolean(), buf.readBoolean());
        }
        public static void handle(RuleSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                // The static fields change on the client thread, and an open custom screen is then
                // re-laid out at its current size through m_6575_ so panels tied to the rules
                // appear or disappear at once.
                clientNearbyRule = msg.nearby; clientCraft2x2Rule = msg.craft2x2; clientCraftTableRule = msg.craftTable;
                Minecraft mc = Minecraft.m_91087_();
                if (mc.f_91080_ instanceof MyCustomScreen screen) screen.m_6575_(mc, screen.f_96543_, screen.f_96544_);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Client-to-server request with no payload, sent once by each custom screen when it is laid
     * out.
     */
    public static class RequestRuleSyncPacket {
        public static void encode(RequestRuleSyncPacket msg, FriendlyByteBuf buf) {}
        public static RequestRuleSyncPacket decode(FriendlyByteBuf buf) { return new RequestRuleSyncPacket(); }
        public static void handle(RequestRuleSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player != null) {
                    // If reading the rules throws, the reply still goes out with true for all
                    // three, matching the client defaults.
                    boolean nearby = true, craft2x2 = true, craftTable = true;
                    try {
                        nearby = player.m_9236_().m_46469_().m_46207_(RULE_NEARBY);
                        craft2x2 = player.m_9236_().m_46469_().m_46207_(RULE_CRAFTING_2X2);
                        craftTable = player.m_9236_().m_46469_().m_46207_(RULE_CRAFT_TABLE);
                    } catch (Exception ignored) {}
                    // The reply goes only to the requesting player.
                    CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new RuleSyncPacket(nearby, craft2x2, craftTable));
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Full-screen replacement for container screens. Each frame m_88315_ computes every rectangle
     * from cfg and the screen size, writes slot positions into the menu's Slot objects, and
     * records what is hovered; the mouse handlers then act on that hover state and on rectangles
     * they compute again the same way, so layout formulas must change in both places together.
     */
    @OnlyIn(Dist.CLIENT)
    public static class MyCustomScreen extends AbstractContainerScreen<AbstractContainerMenu> {
        /**
         * Ground items in view, rebuilt by each render while the nearby rule is on and the menu is
         * an InventoryMenu; the ground grid and the left panel height follow this list.
         */
        private final List<ItemEntity> localGroundItems = new ArrayList<>();
        private ItemEntity hoveredGroundItem = null;
        /**
         * -1 means no curio slot was under the mouse in the last render.
         */
        private int hoveredCurioIndex = -1;

        /**
         * Start time of the 320 ms opening slide, reset on every layout pass.
         */
        private long initTime;
        /**
         * Per instance, so each new screen sends one RequestRuleSyncPacket.
         */
        private boolean rulesRequested = false;
        private boolean showSettingsPanel = false;
        private boolean isEditMode = false;
        /**
         * Holds one of the area names returned by getHoveredDraggingArea while a drag is active in
         * edit mode; set on mouse down and cleared on release, which also saves the config.
         */
        private String draggingArea = null;

        /**
         * Rising background dot. Its alpha of 0.1 to 0.5 is multiplied by maxAlpha and by the
         * opening ease when drawn.
         */
        private static class AmbientParticle {
            float x, y, speed, alpha, size;
            AmbientParticle(float x, float y, float speed, float size) {
                this.x = x; this.y = y; this.speed = speed; this.alpha = 0.1f + new Random().nextFloat() * 0.4f;
                this.size = size;
            }
        }
        private final List<AmbientParticle> ambientParticles = new ArrayList<>();
        private final Random random = new Random();

        /**
         * draggedX at -1 marks that nothing was carried last frame, so the next carried frame
         * starts the trailing copy at the cursor instead of sliding in from the old spot.
         */
        private float draggedX = -1, draggedY = -1, lastMouseX = -1, tiltAngle = 0;
        /**
         * Copy of the last crafting output, compared each frame to detect a new or larger result.
         */
        private ItemStack lastCraftOutput = ItemStack.f_41583_;
        private long craftAnimationStart = 0;
        /**
         * Hover start times use the animated clock timeMs from render, not plain wall time.
         */
        private long hoverStartTime = 0;
        private long hoverCurioStartTime = 0;
        private ItemEntity lastHoveredGroundItem = null;
        private long hoverGroundStartTime = 0;

        private MobEffectInstance hoveredEffect = null;
        /**
         * Read by onTooltipColor to set tooltip alpha while this screen is open.
         */
        public float currentTooltipAlpha = 1.0f;

        /**
         * Drawn faintly in empty equipment slots: ids 5 to 8 get these four in order and id 45
         * gets the last one.
         */
        private static final ResourceLocation EMPTY_ARMOR_HELMET = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_helmet.png");
        private static final ResourceLocation EMPTY_ARMOR_CHESTPLATE = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_chestplate.png");
        private static final ResourceLocation EMPTY_ARMOR_LEGGINGS = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_leggings.png");
        private static final ResourceLocation EMPTY_ARMOR_BOOTS = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_boots.png");
        private static final ResourceLocation EMPTY_OFFHAND = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_shield.png");
        private static final ResourceLocation SETTINGS_ICON = new ResourceLocation("naut", "fgfdfhb.png");

        /**
         * The inventory argument is the player's m_150109_() inventory, whatever menu is shown.
         */
        public MyCustomScreen(AbstractContainerMenu menu, Player player, Component title) {
            super(menu, player.m_150109_(), title);
        }

        /**
         * Looks at the prefix of the language code from m_91102_().m_264236_(), ignoring case; a
         * null code or any exception falls back to English text.
         */
        private boolean isRu() {
            try {
                String lang = Minecraft.m_91087_().m_91102_().m_264236_();
                return lang != null && lang.toLowerCase().startsWith("ru");
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Layout pass: closes the screen when the player's m_7500_() is true, otherwise sizes the
         * container area to the whole screen, resets the opening animation, reseeds 35 particles
         * and plays a sound.
         */
        @Override
        protected void m_7856_() {
            if (this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.m_7500_()) {
                this.m_7379_();
                return;
            }
            if (!this.rulesRequested) {
                CHANNEL.sendToServer(new RequestRuleSyncPacket());
                this.rulesRequested = true;
            }
            // The container width and height are set to the full screen before super runs, so the
            // base class lays out over the whole window.
            this.f_97726_ = this.f_96543_;
            this.f_97727_ = this.f_96544_;
            super.m_7856_();
            // The base offsets are forced to 0 after super, so the coordinates updateSlotPositions
            // writes into the slots can be used as screen coordinates in render and in the hit
            // tests.
            this.f_97735_ = 0;
            this.f_97736_ = 0;
            this.initTime = System.currentTimeMillis();
            this.ambientParticles.clear();
            // Each particle gets a random spot on screen, a rise speed of 0.2 to 0.7 per frame and
            // a size of 1.5 to 3.5 pixels.
            for (int i = 0; i < 35; i++) {
                this.ambientParticles.add(new AmbientParticle(
                        this.random.nextFloat() * this.f_96543_,
                        this.random.nextFloat() * this.f_96544_,
                        0.2f + this.random.nextFloat() * 0.5f,
                        1.5f + this.random.nextFloat() * 2.0f
                ));
            }
            if (this.f_96541_.f_91074_ != null) {
                // The sound is looked up by name and skipped if the registry returns null for it.
                SoundEvent brushSound = BuiltInRegistries.f_256894_.m_7745_(new ResourceLocation("minecraft", "item.brush.brushing.generic"));
                if (brushSound != null) {
                    this.f_96541_.f_91074_.m_9236_().m_6263_(this.f_96541_.f_91074_, this.f_96541_.f_91074_.m_20185_(), this.f_96541_.f_91074_.m_20186_(), this.f_96541_.f_91074_.m_20189_(), brushSound, SoundSource.PLAYERS, 0.6F, 1.0F);
                }
            }
        }

        /**
         * Runs every tick, so the screen also closes when the player's m_7500_() becomes true
         * while it is open.
         */
        @Override
        public void m_181908_() {
            super.m_181908_();
            if (this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.m_7500_()) {
                this.m_7379_();
            }
        }

        /**
         * Shrinks everything on short windows: under 520 the factor is height / 520 with a floor
         * of 0.6, then globalScale is applied. A height of 390 gives 0.75, a height of 260 gives
         * 0.5 raised to 0.6, and with globalScale 1.2 that becomes 0.72.
         */
        private float getScaleFactor() {
            float base = this.f_96544_ < 520 ? Math.max(0.6f, this.f_96544_ / 520.0f) : 1.0f;
            return base * cfg.globalScale;
        }

        /**
         * Left empty because all drawing, backdrop included, happens in m_88315_.
         */
        @Override
        protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {}

        // Vanilla hit tests assume 16px slots; widen them to the scaled slot size used here.
        @Override
        protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
            // The size is taken from the hovered slot, or from the menu's first slot when none is
            // hovered; at scale 1 with hotbarScale 1.2 that is 38, so the hit box runs from x to x
            // + 37.
            if (width == 16 && height == 16) {
                int currentSlotSize = getSlotSizeForSlot(this.f_97734_ != null ? this.f_97734_ : this.f_97732_.f_38839_.get(0), getScaleFactor());
                return mouseX >= x && mouseX < x + currentSlotSize && mouseY >= y && mouseY < y + currentSlotSize;
            }
            return super.m_6774_(x, y, width, height, mouseX, mouseY);
        }

        /**
         * In edit mode, scrolling over the box around the model changes modelScale by 15 per unit
         * of delta, keeps it at 50 or more, and saves at once; other scrolls go to the base class.
         */
        @Override
        public boolean m_6050_(double mouseX, double mouseY, double delta) {
            if (this.isEditMode) {
                float scale = getScaleFactor();
                int w = this.f_96543_;
                int h = this.f_96544_;
                int centerY = h / 2;
                int modelX = w / 2 + (int) (cfg.modelXOffset * scale);
                int modelY = centerY + (int) (cfg.modelYOffset * scale);

                if (mouseX > modelX - 60 && mouseX < modelX + 60 && mouseY > modelY - 150 && mouseY < modelY + 20) {
                    cfg.modelScale += delta * 15.0;
                    if (cfg.modelScale < 50.0f) cfg.modelScale = 50.0f;
                    saveConfig();
                    return true;
                }
            }
            return super.m_6050_(mouseX, mouseY, delta);
        }

        /**
         * Ending a drag saves the layout and consumes the release, so the base class does not also
         * see it as a slot click.
         */
        @Override
        public boolean m_6348_(double mouseX, double mouseY, int button) {
            if (this.isEditMode && this.draggingArea != null) {
                this.draggingArea = null;
                saveConfig();
                return true;
            }
            return super.m_6348_(mouseX, mouseY, button);
        }

        /**
         * Turns screen-pixel drag deltas into config units by dividing by the scale: at scale 0.5,
         * a 10-pixel drag right adds 20 to leftX. RIGHT subtracts X and HOTBAR subtracts Y because
         * those values are measured from the right and bottom edges. Nothing is saved until
         * release.
         */
        @Override
        public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
            if (this.isEditMode && this.draggingArea != null) {
                float unscale = 1.0f / getScaleFactor();
                if (this.draggingArea.equals("LEFT")) {
                    cfg.leftX += dragX * unscale; cfg.leftY += dragY * unscale;
                } else if (this.draggingArea.equals("RIGHT")) {
                    cfg.rightX -= dragX * unscale; cfg.rightY += dragY * unscale;
                } else if (this.draggingArea.equals("HOTBAR")) {
                    cfg.hotbarX += dragX * unscale; cfg.hotbarY -= dragY * unscale;
                } else if (this.draggingArea.equals("MODEL")) {
                    cfg.modelXOffset += dragX * unscale; cfg.modelYOffset += dragY * unscale;
                } else if (this.draggingArea.equals("CRAFT")) {
                    cfg.craftX += dragX * unscale; cfg.craftY += dragY * unscale;
                } else if (this.draggingArea.equals("EFFECTS")) {
                    cfg.effectsX += dragX * unscale; cfg.effectsY += dragY * unscale;
                }
                return true;
            }
            return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
        }

        /**
         * In edit mode, the up and down arrows change the scale of the area under the mouse by
         * 0.05, clamped to 0.4 to 2.0; 1.95 becomes 2.0, and a second press stays at 2.0.
         */
        @Override
        public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
            if (this.isEditMode) {
                // Key events carry no mouse position, so it is taken from the window cursor and
                // converted from window pixels into GUI coordinates.
                double mouseX = this.f_96541_.f_91067_.m_91589_() * this.f_96543_ / this.f_96541_.m_91268_().m_85441_();
                double mouseY = this.f_96541_.f_91067_.m_91594_() * this.f_96544_ / this.f_96541_.m_91268_().m_85442_();
                String hoveredElement = getHoveredDraggingArea(mouseX, mouseY);

                if (hoveredElement != null) {
                    float change = 0.0f;
                    // 265 = arrow up, 264 = arrow down
                    if (keyCode == 265) change = 0.05f;
                    if (keyCode == 264) change = -0.05f;

                    if (change != 0.0f) {
                        if (hoveredElement.equals("LEFT")) cfg.leftScale = Math.max(0.4f, Math.min(2.0f, cfg.leftScale + change));
                        else if (hoveredElement.equals("RIGHT")) cfg.rightScale = Math.max(0.4f, Math.min(2.0f, cfg.rightScale + change));
                        else if (hoveredElement.equals("HOTBAR")) cfg.hotbarScale = Math.max(0.4f, Math.min(2.0f, cfg.hotbarScale + change));
                        else if (hoveredElement.equals("CRAFT")) cfg.craftScale = Math.max(0.4f, Math.min(2.0f, cfg.craftScale + change));
                        else if (hoveredElement.equals("EFFECTS")) cfg.effectsScale = Math.max(0.4f, Math.min(2.0f, cfg.effectsScale + change));
                        saveConfig();
                        return true;
                    }
                }
            }
            return super.m_7933_(keyCode, scanCode, modifiers);
        }

        // Derives the secondary custom color from the primary one.
        private void updateCustomHexColorGradient() {
            try {
                // An empty primary falls back to FF5500. That case gives red 255 - 50 = 205, green
                // 85 + 30 = 115 and blue 0 + 50 = 50, so customHex2 becomes CD7332; text that does
                // not parse sets FF0055.
                int color = (int) Long.parseLong(cfg.customHex1.isEmpty() ? "FF5500" : cfg.customHex1, 16);
                int r = (color >> 16) & 0xFF;
                int g = (color >> 8) & 0xFF;
                int b = color & 0xFF;
                r = Math.max(0, r - 50);
                g = Math.min(255, g + 30);
                b = Math.min(255, b + 50);
                cfg.customHex2 = String.format("%02X%02X%02X", r, g, b);
            } catch (Exception e) {
                cfg.customHex2 = "FF0055";
            }
        }

        /**
         * Pixel size of a slot, truncated: at scale 0.75 with a slot scale of 1.1, 32 × 0.75 × 1.1
         * = 26.4 gives 26.
         */
        private int getSlotSizeForSlot(Slot slot, float baseScale) {
            float slotScale = getSlotScaleForSlot(slot);
            return (int) (32.0f * baseScale * slotScale);
        }

        /**
         * For an InventoryMenu the ids decide: 36 to 44 use hotbarScale, 1 to 4 and 0 use
         * craftScale, and 5 to 8, 45 and 9 to 35 use rightScale. For other menus the last 36 slots
         * belong to the player, and the rest use leftScale. A null slot gives 1.0.
         */
        private float getSlotScaleForSlot(Slot slot) {
            if (slot == null) return 1.0f;
            int id = slot.f_40219_;
            if (this.f_97732_ instanceof InventoryMenu) {
                if (id >= 36 && id <= 44) return cfg.hotbarScale;
                if ((id >= 5 && id <= 8) || id == 45) return cfg.rightScale;
                if (id >= 1 && id <= 4) return cfg.craftScale;
                if (id == 0) return cfg.craftScale;
                if (id >= 9 && id <= 35) return cfg.rightScale;
                return 1.0f;
            } else {
                // For a menu of 63 slots the player's part starts at 27, so id 60 is relative 33,
                // which falls in the last nine and uses hotbarScale.
                int playerInvStart = this.f_97732_.f_38839_.size() - 36;
                if (id >= playerInvStart) {
                    int relId = id - playerInvStart;
                    if (relId >= 27 && relId <= 35) return cfg.hotbarScale;
                    return cfg.rightScale;
                } else {
                    return cfg.leftScale;
                }
            }
        }

        /**
         * Rebuilds the edit-mode rectangles from the same formulas as render, without the opening
         * slide offset. The checks run in a fixed order, so where areas overlap MODEL wins, then
         * CRAFT, EFFECTS, HOTBAR, LEFT and RIGHT; null means the point is over none of them.
         */
        private String getHoveredDraggingArea(double mouseX, double mouseY) {
            float scale = getScaleFactor();
            int slotSize = (int) (32.0f * scale);
            int slotPadding = (int) (4.0f * scale);
            int step = slotSize + slotPadding;
            int headerHeight = (int) (22.0f * scale);

            int leftPanelX = (int) (cfg.leftX * scale);
            int leftPanelY = (int) (cfg.leftY * scale);
            // The left grid is 5 columns, or 9 when a non-inventory menu has more than 9 container
            // slots.
            int currentLeftCols = 5;
            if (!(this.f_97732_ instanceof InventoryMenu)) {
                int storageSlotsCount = this.f_97732_.f_38839_.size() - 36;
                if (storageSlotsCount > 9) currentLeftCols = 9;
            }
            int leftPanelWidth = (int) (((currentLeftCols * step) + (int) (14.0f * scale)) * cfg.leftScale);
            int leftRows = 0;
            if (!(this.f_97732_ instanceof InventoryMenu)) {
                int storageSlotsCount = this.f_97732_.f_38839_.size() - 36;
                // Rounds up: 27 container slots in 9 columns give (27 + 8) / 9 = 3 rows.
                if (storageSlotsCount > 0) leftRows = (storageSlotsCount + currentLeftCols - 1) / currentLeftCols;
            } else {
                leftRows = (localGroundItems.size() + currentLeftCols - 1) / currentLeftCols;
            }
            int leftPanelHeight = (int) ((headerHeight + (int) (16.0f * scale) + (leftRows * step)) * cfg.leftScale);
            // A 50-pixel floor keeps a small left panel grabbable.
            if (leftPanelHeight < 50) leftPanelHeight = 50;

            int rightPanelWidth = (int) (((5 * step) + (int) (14.0f * scale)) * cfg.rightScale);
            int rightPanelHeight = (int) ((480.0f * scale) * cfg.rightScale);
            // At scale 1 the right panel is 5 × 36 + 14 = 194 wide, so its left edge is 194 plus
            // the rightX gap in from the screen's right edge.
            int rightPanelX = this.f_96543_ - (int) (cfg.rightX * scale) - rightPanelWidth;
            int rightPanelY = (int) (cfg.rightY * scale);

            int hotbarWidth = (int) (((9 * step) + slotPadding) * cfg.hotbarScale);
            int hotbarX = this.f_96543_ / 2 - hotbarWidth / 2 + (int) (cfg.hotbarX * scale);
            int hotbarY = this.f_96544_ - (int) (cfg.hotbarY * scale);
            int hotbarHeight = (int) ((step + slotPadding) * cfg.hotbarScale);

            int modelX = this.f_96543_ / 2 + (int) (cfg.modelXOffset * scale);
            int modelY = this.f_96544_ / 2 + (int) (cfg.modelYOffset * scale);

            int craftBoxW = (int) (((4 * step) + (int) (16.0f * scale)) * cfg.craftScale);
            int craftBoxH = (int) (((2 * step) + headerHeight + (int) (14.0f * scale)) * cfg.craftScale);
            int craftBoxX = (int) (cfg.craftX * scale);
            int craftBoxY = (int) (cfg.craftY * scale);

            int effX = (int) (cfg.effectsX * scale);
            int effY = (int) (cfg.effectsY * scale);
            int effW = (int) (32.0f * scale * cfg.effectsScale);
            int activeCount = this.f_96541_.f_91074_ != null ? this.f_96541_.f_91074_.m_21220_().size() : 0;
            // Each effect adds 30 unscaled units, which is the 24-unit icon plus the 6-unit gap
            // render stacks them with; at least one row is kept so the area stays grabbable with
            // no effects.
            int effH = (int) (Math.max(1, activeCount) * 30 * scale * cfg.effectsScale);

            if (mouseX > modelX - 50 && mouseX < modelX + 50 && mouseY > modelY - 145 && mouseY < modelY + 20) return "MODEL";
            if (mouseX > craftBoxX && mouseX < craftBoxX + craftBoxW && mouseY > craftBoxY && mouseY < craftBoxY + craftBoxH) return "CRAFT";
            if (mouseX > effX && mouseX < effX + effW && mouseY > effY && mouseY < effY + effH) return "EFFECTS";
            if (mouseX > hotbarX && mouseX < hotbarX + hotbarWidth && mouseY > hotbarY && mouseY < hotbarY + hotbarHeight) return "HOTBAR";
            if (mouseX > leftPanelX && mouseX < leftPanelX + leftPanelWidth && mouseY > leftPanelY && mouseY < leftPanelY + leftPanelHeight) return "LEFT";
            if (mouseX > rightPanelX && mouseX < rightPanelX + rightPanelWidth && mouseY > rightPanelY && mouseY < rightPanelY + rightPanelHeight) return "RIGHT";
            return null;
        }

        /**
         * Clicks are tried in order: the cog, the settings panel (which swallows all clicks while
         * open), an edit-mode grab, quick-equip, curio slots, ground items, the sort button, then
         * the base class for ordinary slot clicks. When the player's m_7500_() is true everything
         * goes straight to the base class.
         */
        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            if (this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.m_7500_()) {
                return super.m_6375_(mouseX, mouseY, button);
            }
            float scale = getScaleFactor();

            // Same cog rectangle as renderSettingsCog, so the drawn icon and its hit box match.
            int settingsX = (int) (5.0f * scale);
            int settingsY = (int) (5.0f * scale);
            int settingsSize = (int) (16.0f * scale);
            if (mouseX >= settingsX && mouseX < settingsX + settingsSize && mouseY >= settingsY && mouseY < settingsY + settingsSize) {
                this.showSettingsPanel = !this.showSettingsPanel;
                this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                return true;
            }

            if (this.showSettingsPanel) {
                int panelW = (int) (220 * scale);
                int panelH = (int) (265 * scale);
                int px = (this.f_96543_ - panelW) / 2;
                int py = (this.f_96544_ - panelH) / 2;
                int btnW = panelW - (int) (20 * scale);
                int btnH = (int) (22 * scale);
                int bx = px + (int) (10 * scale);

                // Button rows are tested by their offset from the panel top, using the same
                // offsets at which renderSettingsCog draws them.
                int clickYOffset = (int) (mouseY - py);
                // A click outside the panel only closes it; it is not passed on to slots.
                if (mouseX < px || mouseX >= px + panelW || mouseY < py || mouseY >= py + panelH) { this.showSettingsPanel = false; return true; }

                if (mouseX >= bx && mouseX < bx + btnW) {
                    // Offsets of 30 or less, the title area, do nothing. The cycles are: colour
                    // scheme 0 to 5 and back; alpha 0.85 to 1.0 (capped), then 0.25, 0.5, 0.75,
                    // 1.0; speed 1.0, 1.5, 0.0, 0.5; global scale 1.0, 1.2, 1.4, 0.6, 0.8.
                    if (clickYOffset > 30) {
                        if (clickYOffset >= 35 * scale && clickYOffset < 35 * scale + btnH) cfg.colorScheme = (cfg.colorScheme + 1) % 6;
                        else if (clickYOffset >= 60 * scale && clickYOffset < 60 * scale + btnH) cfg.bgAlpha = cfg.bgAlpha >= 1.0f ? 0.25f : Math.min(1.0f, cfg.bgAlpha + 0.25f);
                        else if (clickYOffset >= 85 * scale && clickYOffset < 85 * scale + btnH) cfg.animSpeed = cfg.animSpeed >= 1.5f ? 0.0f : cfg.animSpeed + 0.5f;
                        else if (clickYOffset >= 110 * scale && clickYOffset < 110 * scale + btnH) cfg.enableParticles = !cfg.enableParticles;
                        else if (clickYOffset >= 135 * scale && clickYOffset < 135 * scale + btnH) cfg.globalScale = cfg.globalScale >= 1.4f ? 0.6f : cfg.globalScale + 0.2f;
                        else if (clickYOffset >= 160 * scale && clickYOffset < 160 * scale + btnH) {
                            // Turning edit mode on closes the panel, because the open panel
                            // swallows every click and no area could be dragged.
                            this.isEditMode = !this.isEditMode;
                            if (this.isEditMode) this.showSettingsPanel = false;
                        }
                        else if (clickYOffset >= 185 * scale && clickYOffset < 185 * scale + (52 * scale)) {
                            // The palette only reacts under the custom scheme. At scale 1 the
                            // button width is 200 and a cell is 33 by 11, so a click 70 pixels in
                            // and 15 down is column 2, row 1, index 8.
                            if (cfg.colorScheme == 5) {
                                int gridX = (int) (mouseX - bx);
                                int gridY = (int) (clickYOffset - (185 * scale));
                                // The palette below must list the same colours in the same order
                                // as renderSettingsCog, or a click would pick a colour other than
                                // the one drawn there.
                                int cellW = btnW / 6;
                                int cellH = (int) (11 * scale);
                                int col = gridX / cellW;
                                int row = gridY / cellH;
                                if (col >= 0 && col < 6 && row >= 0 && row < 4) {
                                    String[] palette = {
                                        "FF1493", "FF00FF", "8B008B", "4B0082", "0000FF", "00008B",
                                        "00BFFF", "00FFFF", "00FA9A", "00FF00", "32CD32", "228B22",
                                        "FFFF00", "FFD700", "FFA500", "FF4500", "FF0000", "8B0000",
                                        "FFFFFF", "D3D3D3", "808080", "2F4F4F", "000000", "555555"
                                    };
                                    int index = (row * 6) + col;
                                    if (index >= 0 && index < palette.length) {
                                        cfg.customHex1 = palette[index];
                                        updateCustomHexColorGradient();
                                        saveConfig();
                                    }
                                }
                            }
                        }
                        else if (clickYOffset >= 238 * scale && clickYOffset < 238 * scale + btnH) {
                            // The reset returns early because it saves and plays its own sound;
                            // the shared save below would write the defaults again.
                            cfg = new UIData();
                            saveConfig();
                            this.isEditMode = false;
                            this.showSettingsPanel = false;
                            this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 0.8f));
                            return true;
                        }
                        // Runs after any click in the button column below the title, including the
                        // gaps between rows, so the file follows every change.
                        saveConfig();
                        this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 0.9f));
                    }
                    // Clicks inside the panel are consumed even when they miss the button column.
                    return true;
                }
                return true;
            }

            int slotSize = (int) (32.0f * scale);
            int slotPadding = (int) (4.0f * scale);
            int step = slotSize + slotPadding;

            // Grabbing an area consumes the click so the slot beneath is not clicked as well; a
            // click on empty space goes on to normal handling.
            if (this.isEditMode) {
                this.draggingArea = getHoveredDraggingArea(mouseX, mouseY);
                if (this.draggingArea != null) return true;
            }

            // Uses the slot hovered in the last render. The packet is sent without returning, so
            // the same click still reaches the later checks and the base class.
            if (this.f_97734_ != null && this.f_97734_.m_6657_() && this.m_96638_()) {
                if (button == 0) {
                    CHANNEL.sendToServer(new QuickEquipPacket(this.f_97734_.f_40219_));
                }
            }

            // The right panel geometry is rebuilt like render but without the slide offset, so
            // clicks match the resting position.
            int rightPanelWidth = (int) (((5 * step) + (int) (14.0f * scale)) * cfg.rightScale);
            int rightPanelX = this.f_96543_ - (int) (cfg.rightX * scale) - rightPanelWidth;
            int rightPanelY = (int) (cfg.rightY * scale);
            int headerHeight = (int) (22.0f * scale);
            int armorY = rightPanelY + (int) (headerHeight * cfg.rightScale) + (int) (8.0f * scale * cfg.rightScale);
            int curiosY = armorY + (int) (36.0f * scale * cfg.rightScale);

            if (ModList.get().isLoaded("curios") && this.f_96541_.f_91074_ != null && this.f_97732_ instanceof InventoryMenu) {
                List<CurioSlotWrapper> handlers = getAllCurioHandlers(this.f_96541_.f_91074_);
                // At most 15 curio slots are shown and clickable, in rows of 5; the index sent is
                // the flat index used by CurioActionPacket.
                int totalCurioSlots = Math.min(getTotalCurioSlots(handlers), 15);
                int startX = rightPanelX + (int) (12.0f * scale * cfg.rightScale);
                // Above 10 slots the grid shrinks to 0.65. With 12 slots at scale 1 the step is 23
                // and the slot 20, so index 7 is column 2, row 1, at startX + 46 and curiosY + 23.
                float sizeFactor = (totalCurioSlots > 10 ? 0.65f : 1.0f) * cfg.rightScale;
                int curioStep = (int) (step * sizeFactor);
                int curioSlotSize = (int) (slotSize * sizeFactor);

                for (int i = 0; i < totalCurioSlots; i++) {
                    int cx = startX + (i % 5) * curioStep;
                    int cy = curiosY + (i / 5) * curioStep;
                    if (mouseX >= cx && mouseX < cx + curioSlotSize && mouseY >= cy && mouseY < cy + curioSlotSize) {
                        CHANNEL.sendToServer(new CurioActionPacket(i));
                        return true;
                    }
                }
            }

            // Uses the ground item hovered in the last render; the server repeats the distance,
            // rule and clip checks.
            if (this.hoveredGroundItem != null && button == 0) {
                CHANNEL.sendToServer(new PickupPacket(this.hoveredGroundItem.m_19879_()));
                return true;
            }

            // Same formula as render, so the button pulled to the right end of the header is
            // clicked where it is drawn.
            int sortBtnX = rightPanelX + rightPanelWidth - (int) (48.0f * scale * cfg.rightScale);
            int sortBtnY = (int) (rightPanelY + (headerHeight * cfg.rightScale - (int) (14.0f * scale * cfg.rightScale)) / 2.0f);
            int sortBtnW = (int) (38.0f * scale * cfg.rightScale);
            int sortBtnH = (int) (14.0f * scale * cfg.rightScale);

            if (mouseX >= sortBtnX && mouseX < sortBtnX + sortBtnW && mouseY >= sortBtnY && mouseY < sortBtnY + sortBtnH) {
                CHANNEL.sendToServer(new SortPacket());
                this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                return true;
            }

            return super.m_6375_(mouseX, mouseY, button);
        }

        /**
         * Draws the whole screen on every frame in layers: backdrop, particles, panels, model,
         * effects, ground items, slots, curios, tooltips, the carried stack, the edit overlays and
         * the settings cog last. It also writes slot positions and the hover fields that the input
         * handlers read.
         */
        @Override
        public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
            // Nothing is drawn while the player's m_7500_() is true; the tick handler closes the
            // screen.
            if (this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.m_7500_()) return;

            boolean isRu = isRu();
            String leftPanelTitle = (this.f_97732_ instanceof InventoryMenu) ? (isRu ? "ПОБЛИЗОСТИ" : "NEARBY") : this.f_96539_.getString();
            String rightPanelTitle = isRu ? "СНАРЯЖЕНИЕ" : "EQUIPMENT";

            // A time base sped up or slowed down by animSpeed, with 0 treated as 1. The pulse
            // alpha swings between 25 and 55 with a period of about 880 ms of this clock.
            long timeMs = (long) (System.currentTimeMillis() * (double) (cfg.animSpeed > 0 ? cfg.animSpeed : 1.0f));
            int pulseAlpha = (int) (40 + Math.sin(timeMs / 140.0) * 15);
            int pulseGlow1 = (pulseAlpha << 24) | (getGlowColor1() & 0x00FFFFFF);
            int pulseGlow2 = (pulseAlpha << 24) | (getGlowColor2() & 0x00FFFFFF);

            // Only a menu whose first slot belongs to a ResultContainer counts as having a
            // crafting output.
            Slot craftOutputSlot = null;
            if (this.f_97732_.f_38839_.size() > 0 && this.f_97732_.f_38839_.get(0).f_40218_ instanceof ResultContainer) {
                craftOutputSlot = this.f_97732_.f_38839_.get(0);
            }
            if (craftOutputSlot != null) {
                ItemStack currentOutput = craftOutputSlot.m_7993_();
                // The animation start is set when the output's item changes or its count grows and
                // the new output is not m_41619_; the stored copy is compared against on the next
                // frame.
                if (!currentOutput.m_41720_().equals(this.lastCraftOutput.m_41720_()) || currentOutput.m_41613_() > this.lastCraftOutput.m_41613_()) {
                    if (!currentOutput.m_41619_()) this.craftAnimationStart = timeMs;
                }
                this.lastCraftOutput = currentOutput.m_41777_();
            } else {
                this.lastCraftOutput = ItemStack.f_41583_;
            }

            // Nearby items are listed only when a line of sight from the eyes reaches them.
            if (clientNearbyRule && this.f_97732_ instanceof InventoryMenu && this.f_96541_.f_91073_ != null && this.f_96541_.f_91074_ != null) {
                // The list is cleared and rebuilt each frame, keeping only items whose clip from
                // the player's m_20299_ position to the item's midpoint has no hit.
                List<ItemEntity> rawItems = this.f_96541_.f_91073_.m_45976_(ItemEntity.class, this.f_96541_.f_91074_.m_20191_().m_82400_(3.0));
                this.localGroundItems.clear();
                Vec3 eyePos = this.f_96541_.f_91074_.m_20299_(1.0F);
                for (ItemEntity itemEntity : rawItems) {
                    Vec3 itemPos = itemEntity.m_20182_().m_82520_(0.0, itemEntity.m_20206_() / 2.0, 0.0);
                    BlockHitResult result = this.f_96541_.f_91073_.m_45547_(new ClipContext(eyePos, itemPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this.f_96541_.f_91074_));
                    if (result.m_6662_() == HitResult.Type.MISS) this.localGroundItems.add(itemEntity);
                }
            }

            float scale = getScaleFactor();
            int slotSize = (int) (32.0f * scale);
            int slotPadding = (int) (4.0f * scale);
            int step = slotSize + slotPadding;

            // The opening runs for 320 ms with a cubic ease-out. At 160 ms animT is 0.5, the ease
            // is 1 - 0.125 = 0.875, and the slide offset is (int) 2.5 = 2 pixels; speed 0 jumps
            // straight to the end.
            float animT = Math.min(1.0f, (float) (System.currentTimeMillis() - this.initTime) / 320.0f);
            if (cfg.animSpeed == 0) animT = 1.0f;
            float easeProgress = 1.0f - (float) Math.pow(1.0f - animT, 3.0);
            int animOffset = (int) ((1.0f - easeProgress) * 20.0f);

            // maxAlpha caps all panel alphas; at the default 0.85 it is 216, so the full-screen
            // backdrop fades up to 194 alpha as the ease completes.
            int maxAlpha = (int) (255 * cfg.bgAlpha);
            int bgAlpha = ((int) (easeProgress * (maxAlpha * 0.9f))) << 24;
            guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, bgAlpha | 0x000000);

            if (cfg.enableParticles) {
                for (AmbientParticle p : this.ambientParticles) {
                    // Particles move in this render call, so their speed is per frame; one that
                    // rises above the top comes back at the bottom at a new random x. Speed 0
                    // still lets them drift at 0.2.
                    p.y -= p.speed * (cfg.animSpeed > 0 ? cfg.animSpeed : 0.2f);
                    if (p.y < 0) {
                        p.y = this.f_96544_;
                        p.x = this.random.nextFloat() * this.f_96543_;
                    }
                    int pAlpha = ((int) (easeProgress * p.alpha * maxAlpha)) << 24;
                    // Each dot takes the primary glow colour with its own alpha scaled by the ease
                    // and maxAlpha.
                    guiGraphics.m_280509_((int) p.x, (int) p.y, (int) (p.x + p.size), (int) (p.y + p.size), pAlpha | (getGlowColor1() & 0x00FFFFFF));
                }
            }

            int w = this.f_96543_;
            int h = this.f_96544_;
            int centerY = h / 2;

            int rightPanelWidth = (int) (((5 * step) + (int) (14.0f * scale)) * cfg.rightScale);
            int panelHeight = (int) ((480.0f * scale) * cfg.rightScale);
            int currentLeftCols = 5;

            // Menus are recognised by simple class name: crafting menus get a 3x3 grid with a
            // result, and dispenser and dropper menus get a 3x3 grid.
            String menuClass = this.f_97732_.getClass().getSimpleName();
            boolean isCraftingScreen = menuClass.equals("CraftingMenu") || menuClass.equals("CraftingScreen");
            boolean isDispenserScreen = menuClass.equals("DispenserMenu") || menuClass.equals("DropperMenu");

            if (!(this.f_97732_ instanceof InventoryMenu)) {
                int storageSlotsCount = this.f_97732_.f_38839_.size() - 36;
                if (storageSlotsCount > 9) currentLeftCols = 9;
            }
            // At scale 1 the left panel is 5 × 36 + 14 = 194 wide, or 338 with 9 columns.
            int leftPanelWidth = (int) (((currentLeftCols * step) + (int) (14.0f * scale)) * cfg.leftScale);

            // The side panels slide in from their own edges and the hotbar rises from below by the
            // same offset, which drops to 0 as the ease finishes.
            int leftPanelX = (int) (cfg.leftX * scale) - animOffset;
            int leftPanelY = (int) (cfg.leftY * scale);
            int rightPanelX = this.f_96543_ - (int) (cfg.rightX * scale) - rightPanelWidth + animOffset;
            int rightPanelY = (int) (cfg.rightY * scale);

            // All panel colours fade in together with the ease and share the maxAlpha cap.
            int panelBgColor = ((int) (easeProgress * (maxAlpha * 0.85f))) << 24 | 0x070709;
            int headerBgColor = ((int) (easeProgress * (maxAlpha * 0.95f))) << 24 | 0x0e0e12;
            int outlineColor = ((int) (easeProgress * maxAlpha)) << 24 | 0x222226;
            int headerHeight = (int) (22.0f * scale);
            int armorY = rightPanelY + (int) (headerHeight * cfg.rightScale) + (int) (8.0f * scale * cfg.rightScale);
            int curiosY = armorY + (int) (36.0f * scale * cfg.rightScale);

            int leftRows = 0;
            if (!(this.f_97732_ instanceof InventoryMenu)) {
                int storageSlotsCount = this.f_97732_.f_38839_.size() - 36;
                // Dispensers and droppers always take 3 rows; crafting menus take none because
                // their grid is drawn over its own background.
                if (isDispenserScreen) {
                    leftRows = 3;
                } else if (isCraftingScreen) {
                    leftRows = 0;
                } else if (storageSlotsCount > 0) {
                    leftRows = (storageSlotsCount + currentLeftCols - 1) / currentLeftCols;
                }
            } else {
                leftRows = (localGroundItems.size() + currentLeftCols - 1) / currentLeftCols;
            }
            int leftPanelHeight = (int) ((headerHeight + (int) (16.0f * scale) + (leftRows * step)) * cfg.leftScale);
            
            // The height is overridden by menu type: the inventory with nearby items gets at least
            // one row, with none it shrinks to the header, a crafting menu gets 0, and a container
            // with no own slots also shrinks to the header.
            if (this.f_97732_ instanceof InventoryMenu) {
                leftPanelHeight = (int) ((headerHeight + (int) (16.0f * scale) + (Math.max(1, leftRows) * step)) * cfg.leftScale);
                if (localGroundItems.isEmpty()) {
                    leftPanelHeight = (int) ((headerHeight + (int) (12.0f * scale)) * cfg.leftScale);
                }
            } else if (isCraftingScreen) {
                leftPanelHeight = 0;
            } else if (leftRows == 0) {
                leftPanelHeight = (int) ((headerHeight + (int) (12.0f * scale)) * cfg.leftScale);
            }

            // The left panel is skipped for crafting menus, and on the inventory it is drawn only
            // while the nearby rule is on.
            if (!isCraftingScreen && (clientNearbyRule || !(this.f_97732_ instanceof InventoryMenu))) {
                guiGraphics.m_280509_(leftPanelX, leftPanelY, leftPanelX + leftPanelWidth, leftPanelY + leftPanelHeight, panelBgColor);
                guiGraphics.m_280509_(leftPanelX, leftPanelY, leftPanelX + leftPanelWidth, leftPanelY + (int) (headerHeight * cfg.leftScale), headerBgColor);
                guiGraphics.m_280637_(leftPanelX, leftPanelY, leftPanelWidth, leftPanelHeight, outlineColor);
                guiGraphics.m_280168_().m_85836_();
                // The title is placed 10 pixels in and centred on the header's height, and its
                // scale never drops below 0.8 so the text stays readable on small windows.
                guiGraphics.m_280168_().m_252880_(leftPanelX + 10, leftPanelY + (headerHeight * cfg.leftScale - 8.0f) / 2.0f, 0.0f);
                guiGraphics.m_280168_().m_85841_(Math.max(0.8f, scale * cfg.leftScale), Math.max(0.8f, scale * cfg.leftScale), 1.0f);
                guiGraphics.m_280056_(this.f_96547_, leftPanelTitle, 0, 0, 0xFFFFFF, false);
                guiGraphics.m_280168_().m_85849_();
            }

            guiGraphics.m_280509_(rightPanelX, rightPanelY, rightPanelX + rightPanelWidth, rightPanelY + panelHeight, panelBgColor);
            guiGraphics.m_280509_(rightPanelX, rightPanelY, rightPanelX + rightPanelWidth, rightPanelY + (int) (headerHeight * cfg.rightScale), headerBgColor);
            guiGraphics.m_280637_(rightPanelX, rightPanelY, rightPanelWidth, panelHeight, outlineColor);
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(rightPanelX + 10, rightPanelY + (headerHeight * cfg.rightScale - 8.0f) / 2.0f, 0.0f);
            guiGraphics.m_280168_().m_85841_(Math.max(0.8f, scale * cfg.rightScale), Math.max(0.8f, scale * cfg.rightScale), 1.0f);
            guiGraphics.m_280056_(this.f_96547_, rightPanelTitle, 0, 0, 0xFFFFFF, false);
            guiGraphics.m_280168_().m_85849_();

            // The sort button formula is repeated in m_6375_; both must change together or the
            // click area drifts from the drawing.
            int sortBtnX = rightPanelX + rightPanelWidth - (int) (48.0f * scale * cfg.rightScale);
            int sortBtnY = (int) (rightPanelY + (headerHeight * cfg.rightScale - (int) (14.0f * scale * cfg.rightScale)) / 2.0f);
            int sortBtnW = (int) (38.0f * scale * cfg.rightScale);
            int sortBtnH = (int) (14.0f * scale * cfg.rightScale);
            boolean sortHovered = mouseX >= sortBtnX && mouseX < sortBtnX + sortBtnW && mouseY >= sortBtnY && mouseY < sortBtnY + sortBtnH;
            int sortBtnColor = sortHovered ? getGlowColor1() : 0xFFFFFFFF;
            guiGraphics.m_280509_(sortBtnX, sortBtnY, sortBtnX + sortBtnW, sortBtnY + sortBtnH, 0x2AFFFFFF);
            guiGraphics.m_280637_(sortBtnX, sortBtnY, sortBtnW, sortBtnH, sortBtnColor);
            guiGraphics.m_280168_().m_85836_();
            // The 0.75 text scale is applied to the measured width to centre the label inside the
            // button.
            guiGraphics.m_280168_().m_252880_(sortBtnX + (sortBtnW - this.f_96547_.m_92895_(isRu ? "СОРТ" : "SORT") * scale * cfg.rightScale * 0.75f) / 2.0f, sortBtnY + (sortBtnH - 8.0f * scale * cfg.rightScale * 0.75f) / 2.0f, 0.0f);
            guiGraphics.m_280168_().m_85841_(scale * cfg.rightScale * 0.75f, scale * cfg.rightScale * 0.75f, 1.0f);
            guiGraphics.m_280056_(this.f_96547_, isRu ? "СОРТ" : "SORT", 0, 0, sortBtnColor, false);
            guiGraphics.m_280168_().m_85849_();

            int hotbarWidth = (int) (((9 * step) + slotPadding) * cfg.hotbarScale);
            // hotbarY is measured up from the bottom edge; adding the slide offset starts the bar
            // lower during the opening.
            int hotbarX = w / 2 - hotbarWidth / 2 + (int) (cfg.hotbarX * scale);
            int hotbarY = h - (int) (cfg.hotbarY * scale) + animOffset;

            int craftBoxW = (int) (((4 * step) + (int) (16.0f * scale)) * cfg.craftScale);
            int craftBoxH = (int) (((2 * step) + headerHeight + (int) (14.0f * scale)) * cfg.craftScale);
            int craftBoxX = (int) (cfg.craftX * scale);
            int craftBoxY = (int) (cfg.craftY * scale);

            // The 2x2 crafting box is drawn only for the inventory with its rule on; for crafting
            // menus with their rule on, a background is drawn under the 3x3 grid instead.
            if (clientCraft2x2Rule && this.f_97732_ instanceof InventoryMenu) {
                guiGraphics.m_280509_(craftBoxX, craftBoxY, craftBoxX + craftBoxW, craftBoxY + craftBoxH, panelBgColor);
                guiGraphics.m_280509_(craftBoxX, craftBoxY, craftBoxX + craftBoxW, craftBoxY + (int) (headerHeight * cfg.craftScale), headerBgColor);
                guiGraphics.m_280637_(craftBoxX, craftBoxY, craftBoxW, craftBoxH, outlineColor);
                guiGraphics.m_280168_().m_85836_();
                guiGraphics.m_280168_().m_252880_(craftBoxX + 10, craftBoxY + (headerHeight * cfg.craftScale - 8.0f) / 2.0f, 0.0f);
                guiGraphics.m_280168_().m_85841_(Math.max(0.8f, scale * cfg.craftScale), Math.max(0.8f, scale * cfg.craftScale), 1.0f);
                guiGraphics.m_280056_(this.f_96547_, isRu ? "КРАФТ" : "CRAFTING", 0, 0, 0xFFFFFF, false);
                guiGraphics.m_280168_().m_85849_();
            } else if (clientCraftTableRule && isCraftingScreen) {
                // The 3x3 grid plus its result column span 5 steps less one padding, 176 at scale
                // 1; in a 338-wide left panel that centres at 81 in, and the background starts 8
                // further left.
                int totalCraftingWidth = 5 * step - slotPadding;
                int craftingOffsetX = (leftPanelWidth - totalCraftingWidth) / 2;
                int craftTableW = totalCraftingWidth + (int) (16.0f * scale);
                int craftTableH = (3 * step) + headerHeight + (int) (16.0f * scale);
                int craftTableX = leftPanelX + craftingOffsetX - (int) (8.0f * scale);
                int craftTableY = leftPanelY;

                guiGraphics.m_280509_(craftTableX, craftTableY, craftTableX + craftTableW, craftTableY + craftTableH, panelBgColor);
                guiGraphics.m_280509_(craftTableX, craftTableY, craftTableX + craftTableW, craftTableY + headerHeight, headerBgColor);
                guiGraphics.m_280637_(craftTableX, craftTableY, craftTableW, craftTableH, outlineColor);
            }

            guiGraphics.m_280509_(hotbarX, hotbarY, hotbarX + hotbarWidth, hotbarY + (int) ((step + slotPadding) * cfg.hotbarScale), panelBgColor);
            guiGraphics.m_280637_(hotbarX, hotbarY, hotbarWidth, (int) ((step + slotPadding) * cfg.hotbarScale), outlineColor);

            // The player model is drawn only for the inventory menu, at the configured offset from
            // centre and the scaled model size.
            int modelX = w / 2 + (int) (cfg.modelXOffset * scale);
            int modelY = centerY + (int) (cfg.modelYOffset * scale);
            int modelScale = (int) (cfg.modelScale * scale);

            if (this.f_96541_.f_91074_ != null && this.f_97732_ instanceof InventoryMenu) {
                InventoryScreen.m_274545_(guiGraphics, modelX, modelY, modelScale, 30.0F, 0.0F, this.f_96541_.f_91074_);
            }

            // Hover is reset each frame and set again only when the mouse lies over an icon drawn
            // in this pass.
            this.hoveredEffect = null;
            if (this.f_96541_.f_91074_ != null && !this.f_96541_.f_91074_.m_21220_().isEmpty()) {
                int effX = (int) (cfg.effectsX * scale);
                int effY = (int) (cfg.effectsY * scale);
                // Icons are 24 units square and stack down with a 6-unit gap, the same 30 units
                // per effect that the edit-mode area assumes.
                int iconSize = (int) (24.0f * scale * cfg.effectsScale);

                for (MobEffectInstance effect : this.f_96541_.f_91074_.m_21220_()) {
                    guiGraphics.m_280509_(effX, effY, effX + iconSize, effY + iconSize, panelBgColor);
                    guiGraphics.m_280637_(effX, effY, iconSize, iconSize, outlineColor);

                    try {
                        // If fetching or drawing the sprite throws, the icon falls back to a
                        // square filled with the effect's m_19484_ colour made opaque.
                        TextureAtlasSprite sprite = Minecraft.m_91087_().m_91306_().m_118732_(effect.m_19544_());
                        RenderSystem.setShaderTexture(3, sprite.m_247685_());
                        guiGraphics.m_280159_(effX + 2, effY + 2, 0, iconSize - 4, iconSize - 4, sprite);
                    } catch (Throwable err) {
                        guiGraphics.m_280509_(effX + 3, effY + 3, effX + iconSize - 3, effY + iconSize - 3, 0xFF000000 | effect.m_19544_().m_19484_());
                    }

                    // A nonzero m_19564_ shows the level as m_19564_ + 1: 1 gives "II", 2 gives
                    // "III"; from 5 upward the number is written in digits.
                    if (effect.m_19564_() > 0) {
                        String ampStr = switch (effect.m_19564_() + 1) {
                            case 2 -> "II";
                            case 3 -> "III";
                            case 4 -> "IV";
                            case 5 -> "V";
                            default -> String.valueOf(effect.m_19564_() + 1);
                        };
                        guiGraphics.m_280168_().m_85836_();
                        float ampScale = 0.7f * scale * cfg.effectsScale;
                        int tw = (int) (this.f_96547_.m_92895_(ampStr) * ampScale);
                        // The label is anchored to the icon's bottom-right corner and raised to z
                        // 350 so it draws over the sprite.
                        guiGraphics.m_280168_().m_252880_(effX + iconSize - tw - 1, effY + iconSize - (int) (9.0f * scale * cfg.effectsScale), 350.0f);
                        guiGraphics.m_280168_().m_85841_(ampScale, ampScale, 1.0f);
                        guiGraphics.m_280056_(this.f_96547_, ampStr, 0, 0, 0xFFFFAA00, true);
                        guiGraphics.m_280168_().m_85849_();
                    }

                    if (mouseX >= effX && mouseX < effX + iconSize && mouseY >= effY && mouseY < effY + iconSize) {
                        this.hoveredEffect = effect;
                        guiGraphics.m_280024_(effX, effY, effX + iconSize, effY + iconSize, pulseGlow1, pulseGlow2);
                    }
                    // The step uses effectsScale, so at scale 1 each effect moves the next one
                    // down 30 pixels.
                    effY += iconSize + (int) (6.0f * scale * cfg.effectsScale);
                }
            }

            this.hoveredGroundItem = null;
            if (clientNearbyRule && this.f_97732_ instanceof InventoryMenu && this.f_96541_.f_91073_ != null && this.f_96541_.f_91074_ != null) {
                // The ground grid is centred in the left panel: (194 - 176) / 2 = 9 pixels in at
                // scale 1.
                int leftGridOffsetX = (leftPanelWidth - ((currentLeftCols * step) - slotPadding)) / 2;
                for (int gIdx = 0; gIdx < this.localGroundItems.size(); gIdx++) {
                    int col = gIdx % currentLeftCols;
                    int row = gIdx / currentLeftCols;
                    int gx = leftPanelX + leftGridOffsetX + (col * step);
                    int gy = leftPanelY + (int) (headerHeight * cfg.leftScale) + (int) (8.0f * scale * cfg.leftScale) + (row * step);
                    guiGraphics.m_280509_(gx, gy, gx + slotSize, gy + slotSize, 0x14FFFFFF);
                    guiGraphics.m_280637_(gx, gy, slotSize, slotSize, 0xFF2A2A2E);
                    ItemEntity itemEntity = this.localGroundItems.get(gIdx);
                    guiGraphics.m_280168_().m_85836_();
                    guiGraphics.m_280168_().m_252880_(gx, gy, 0.0f);
                    guiGraphics.m_280168_().m_85841_(scale, scale, 1.0f);
                    // A 16-pixel item drawn at (8, 8) before scaling sits centred in a 32-pixel
                    // cell; scaling the pose keeps it centred at any scale.
                    guiGraphics.m_280480_(itemEntity.m_32055_(), 8, 8);
                    guiGraphics.m_280370_(this.f_96547_, itemEntity.m_32055_(), 8, 8);
                    guiGraphics.m_280168_().m_85849_();
                    if (mouseX >= gx && mouseX < gx + slotSize && mouseY >= gy && mouseY < gy + slotSize) {
                        this.hoveredGroundItem = itemEntity;
                        guiGraphics.m_280024_(gx, gy, gx + slotSize, gy + slotSize, pulseGlow1, pulseGlow2);
                    }
                }
            }

            // The hovered slot is cleared and found again below; where slots overlap, the last one
            // in menu order wins.
            Slot lastHoveredBefore = this.f_97734_;
            this.f_97734_ = null;
            this.hoveredCurioIndex = -1;

            for (Slot slot : this.f_97732_.f_38839_) {
                // Positions are written before the slot is drawn, so the drawn spot, the base
                // class hit tests and the next click all use the same coordinates.
                updateSlotPositions(slot, hotbarX, hotbarY, rightPanelX, leftPanelX, scale, leftPanelY, rightPanelY, headerHeight, armorY, curiosY, craftBoxX, craftBoxY, h, rightPanelWidth, leftPanelWidth, currentLeftCols, clientCraft2x2Rule, clientCraftTableRule);
                int absX = slot.f_40220_;
                int absY = slot.f_40221_;

                // Slots moved off-screen by updateSlotPositions are not drawn.
                if (slot.f_40220_ > -1000) {
                    // Ids 5 to 8 and 45 of the inventory menu are drawn with a fainter fill and a
                    // placeholder icon when empty.
                    boolean isEquipment = (this.f_97732_ instanceof InventoryMenu) && ((slot.f_40219_ >= 5 && slot.f_40219_ <= 8) || slot.f_40219_ == 45);
                    int currentSlotSize = getSlotSizeForSlot(slot, scale);
                    guiGraphics.m_280509_(absX, absY, absX + currentSlotSize, absY + currentSlotSize, isEquipment ? 0x0AFFFFFF : 0x14FFFFFF);
                    guiGraphics.m_280637_(absX, absY, currentSlotSize, currentSlotSize, 0xFF2A2A2E);
                    
                    boolean isHovered = mouseX >= absX && mouseX < absX + currentSlotSize && mouseY >= absY && mouseY < absY + currentSlotSize;
                    ItemStack stack = slot.m_7993_();
                    
                    if (!stack.m_41619_()) {
                        float slotSpecificScale = getSlotScaleForSlot(slot);
                        // A hovered item is drawn 1.15 times larger, then scaled by its area's
                        // multiplier.
                        float renderScale = isHovered ? (scale * 1.15f) : scale;
                        renderScale *= slotSpecificScale;
                        guiGraphics.m_280168_().m_85836_();
                        guiGraphics.m_280168_().m_252880_(absX, absY, 0.0f);
                        guiGraphics.m_280168_().m_85841_(renderScale, renderScale, 1.0f);
                        guiGraphics.m_280480_(stack, 8, 8);
                        guiGraphics.m_280370_(this.f_96547_, stack, 8, 8);
                        guiGraphics.m_280168_().m_85849_();
                    } else if (isEquipment) {
                        ResourceLocation icon = slot.f_40219_ == 5 ? EMPTY_ARMOR_HELMET :
                                               slot.f_40219_ == 6 ? EMPTY_ARMOR_CHESTPLATE :
                                               slot.f_40219_ == 7 ? EMPTY_ARMOR_LEGGINGS :
                                               slot.f_40219_ == 8 ? EMPTY_ARMOR_BOOTS : EMPTY_OFFHAND;
                        // The placeholder is tinted to 0.2 alpha and the tint is put back to
                        // opaque afterwards so later draws are not faded.
                        RenderSystem.enableBlend();
                        guiGraphics.m_280246_(1, 1, 1, 0.2f);
                        guiGraphics.m_280168_().m_85836_();
                        guiGraphics.m_280168_().m_252880_(absX, absY, 0.0f);
                        guiGraphics.m_280168_().m_85841_(scale * getSlotScaleForSlot(slot), scale * getSlotScaleForSlot(slot), 1.0f);
                        guiGraphics.m_280163_(icon, 8, 8, 0.0f, 0.0f, 16, 16, 16, 16);
                        guiGraphics.m_280168_().m_85849_();
                        guiGraphics.m_280246_(1, 1, 1, 1.0f);
                    }
                    if (isHovered) {
                        this.f_97734_ = slot;
                        guiGraphics.m_280024_(absX, absY, absX + currentSlotSize, absY + currentSlotSize, pulseGlow1, pulseGlow2);
                    }
                }
            }

            // Hover start times are set only when the hovered target changes, so they keep the
            // frame on which hovering began.
            if (this.f_97734_ != lastHoveredBefore) this.hoverStartTime = timeMs;

            ItemStack curioHoveredStack = ItemStack.f_41583_;
            final int lastHoveredCurioBefore = this.hoveredCurioIndex;

            if (ModList.get().isLoaded("curios") && this.f_96541_.f_91074_ != null && this.f_97732_ instanceof InventoryMenu) {
                List<CurioSlotWrapper> handlers = getAllCurioHandlers(this.f_96541_.f_91074_);
                int totalCurioSlots = Math.min(getTotalCurioSlots(handlers), 15);
                int startX = rightPanelX + (int) (12.0f * scale * cfg.rightScale);
                // The curio grid uses the same cap, spacing and shrink rule as the click code in
                // m_6375_, so drawn cells and click cells line up.
                float sizeFactor = (totalCurioSlots > 10 ? 0.65f : 1.0f) * cfg.rightScale;
                int curioStep = (int) (step * sizeFactor);
                int curioSlotSize = (int) (slotSize * sizeFactor);

                for (int i = 0; i < totalCurioSlots; i++) {
                    int cx = startX + (i % 5) * curioStep;
                    int cy = curiosY + (i / 5) * curioStep;
                    guiGraphics.m_280509_(cx, cy, cx + curioSlotSize, cy + curioSlotSize, 0x0AFFFFFF);
                    guiGraphics.m_280637_(cx, cy, curioSlotSize, curioSlotSize, 0xFF2A2A2E);
                    boolean isHovered = mouseX >= cx && mouseX < cx + curioSlotSize && mouseY >= cy && mouseY < cy + curioSlotSize;
                    ItemStack stack = getCurioStack(handlers, i);
                    if (!stack.m_41619_()) {
                        float renderScale = isHovered ? (scale * 1.15f) : scale;
                        // A hovered item is scaled by 1.15 and drawn at a smaller offset, 6
                        // instead of 8 at scale 1, so it grows roughly around the cell.
                        int offset = isHovered ? (int) (8 * scale * 0.85f) : 8;
                        guiGraphics.m_280168_().m_85836_();
                        guiGraphics.m_280168_().m_252880_(cx, cy, 0.0f);
                        guiGraphics.m_280168_().m_85841_(renderScale * sizeFactor, renderScale * sizeFactor, 1.0f);
                        guiGraphics.m_280480_(stack, offset, offset);
                        guiGraphics.m_280370_(this.f_96547_, stack, offset, offset);
                        guiGraphics.m_280168_().m_85849_();
                    }
                    if (isHovered) {
                        guiGraphics.m_280024_(cx, cy, cx + curioSlotSize, cy + curioSlotSize, pulseGlow1, pulseGlow2);
                        this.hoveredCurioIndex = i;
                        curioHoveredStack = stack;
                    }
                }
            }

            // Checked after both the slot pass and the curio pass have run, so these timers see
            // the final hover state of this frame.
            if (this.hoveredCurioIndex != lastHoveredCurioBefore) this.hoverCurioStartTime = timeMs;
            if (this.hoveredGroundItem != this.lastHoveredGroundItem) {
                this.hoverGroundStartTime = timeMs;
            }
            this.lastHoveredGroundItem = this.hoveredGroundItem;

            // One tooltip at most, in priority order slot, curio, ground item, effect; item
            // tooltips are held back while a stack is carried.
            if (this.f_97734_ != null && this.f_97734_.m_6657_() && this.f_97732_.m_142621_().m_41619_()) {
                guiGraphics.m_280153_(this.f_96547_, this.f_97734_.m_7993_(), mouseX, mouseY);
            } else if (!curioHoveredStack.m_41619_() && this.f_97732_.m_142621_().m_41619_()) {
                guiGraphics.m_280153_(this.f_96547_, curioHoveredStack, mouseX, mouseY);
            } else if (this.hoveredGroundItem != null && this.f_97732_.m_142621_().m_41619_()) {
                guiGraphics.m_280153_(this.f_96547_, this.hoveredGroundItem.m_32055_(), mouseX, mouseY);
            } else if (this.hoveredEffect != null) {
                renderEffectTooltip(guiGraphics, this.hoveredEffect, mouseX, mouseY, 0.9f);
            }

            // The carried stack trails the cursor and tilts with horizontal movement.
            ItemStack carried = this.f_97732_.m_142621_();
            if (!carried.m_41619_()) {
                // The first carried frame puts the trailing copy on the cursor so it does not fly
                // in from a stale spot.
                if (this.draggedX == -1) {
                    this.draggedX = mouseX;
                    this.draggedY = mouseY;
                    this.lastMouseX = mouseX;
                }
                // The copy closes 35 percent of its gap to the cursor each frame, so it trails the
                // mouse and catches up when the mouse stops.
                this.draggedX += (mouseX - this.draggedX) * 0.35f;
                this.draggedY += (mouseY - this.draggedY) * 0.35f;
                // The tilt aims at -1.8 degrees per pixel of horizontal move since the last frame
                // and eases 25 percent toward it: a 10-pixel move right aims at -18 and takes the
                // tilt from 0 to -4.5.
                this.tiltAngle += (((mouseX - this.lastMouseX) * -1.8f) - this.tiltAngle) * 0.25f;
                this.lastMouseX = mouseX;
                guiGraphics.m_280168_().m_85836_();
                // A z of 500 keeps the carried item above the slots and tooltips drawn earlier.
                guiGraphics.m_280168_().m_252880_(0.0f, 0.0f, 500.0f);
                guiGraphics.m_280168_().m_252880_(this.draggedX, this.draggedY, 0.0f);
                guiGraphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(this.tiltAngle));
                guiGraphics.m_280168_().m_85841_(scale * 1.15f, scale * 1.15f, 1.0f);
                guiGraphics.m_280480_(carried, -8, -8);
                guiGraphics.m_280370_(this.f_96547_, carried, -8, -8);
                guiGraphics.m_280168_().m_85849_();
            } else {
                // Reset when nothing is carried, so the next pickup starts fresh at the cursor.
                this.draggedX = -1;
                this.draggedY = -1;
                this.tiltAngle = 0;
            }

            if (this.isEditMode) {
                // The overlays use the same rectangles as getHoveredDraggingArea, with the
                // grabbable one shown brighter, so the user sees what a drag will move.
                String currentHoveredZone = getHoveredDraggingArea(mouseX, mouseY);
                int lBorderClr = currentHoveredZone != null && currentHoveredZone.equals("LEFT") ? 0xAA00FF00 : 0x4400FF00;
                int rBorderClr = currentHoveredZone != null && currentHoveredZone.equals("RIGHT") ? 0xAA0000FF : 0x440000FF;
                int hBorderClr = currentHoveredZone != null && currentHoveredZone.equals("HOTBAR") ? 0xAAFF0000 : 0x44FF0000;
                int cBorderClr = currentHoveredZone != null && currentHoveredZone.equals("CRAFT") ? 0xAAFF00FF : 0x44FF00FF;
                int mBorderClr = currentHoveredZone != null && currentHoveredZone.equals("MODEL") ? 0xAAFFFF00 : 0x44FFFF00;
                int eBorderClr = currentHoveredZone != null && currentHoveredZone.equals("EFFECTS") ? 0xAA00FFFF : 0x4400FFFF;

                int activeCount = this.f_96541_.f_91074_ != null ? this.f_96541_.f_91074_.m_21220_().size() : 0;
                int effX = (int) (cfg.effectsX * scale);
                int effY = (int) (cfg.effectsY * scale);
                int effW = (int) (32.0f * scale * cfg.effectsScale);
                int effH = (int) (Math.max(1, activeCount) * 30 * scale * cfg.effectsScale);

                guiGraphics.m_280509_(leftPanelX, leftPanelY, leftPanelX + leftPanelWidth, leftPanelY + leftPanelHeight, lBorderClr);
                guiGraphics.m_280509_(rightPanelX, rightPanelY, rightPanelX + rightPanelWidth, rightPanelY + panelHeight, rBorderClr);
                guiGraphics.m_280509_(hotbarX, hotbarY, hotbarX + hotbarWidth, hotbarY + (int) ((step + slotPadding) * cfg.hotbarScale), hBorderClr);
                guiGraphics.m_280509_(craftBoxX, craftBoxY, craftBoxX + craftBoxW, craftBoxY + craftBoxH, cBorderClr);
                guiGraphics.m_280509_(modelX - 60, modelY - 145, modelX + 60, modelY + 20, mBorderClr);
                guiGraphics.m_280509_(effX, effY, effX + effW, effY + effH, eBorderClr);

                guiGraphics.m_280488_(this.f_96547_, isRu ? "РЕЖИМ РЕДАКТИРОВАНИЯ (Тяни элементы | Стрелочки вверх/вниз для размера)" : "EDIT MODE (Drag Elements | UP/DOWN Arrows to scale)", 5, this.f_96544_ - 15, getGlowColor1());
            }

            // Drawn last so the cog and its panel sit above everything else.
            renderSettingsCog(guiGraphics, mouseX, mouseY, scale);
        }

        /**
         * The cog turns once every 4 seconds of wall time while hovered or open, regardless of
         * animSpeed. With the panel open the screen is dimmed and a z 600 panel shows the button
         * rows at the offsets m_6375_ tests.
         */
        private void renderSettingsCog(GuiGraphics guiGraphics, int mouseX, int mouseY, float scale) {
            boolean isRu = isRu();
            if (this.showSettingsPanel) {
                guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xAA000000);
            }

            int settingsX = (int) (5.0f * scale);
            int settingsY = (int) (5.0f * scale);
            int settingsSize = (int) (16.0f * scale);
            boolean isHovered = mouseX >= settingsX && mouseX < settingsX + settingsSize && mouseY >= settingsY && mouseY < settingsY + settingsSize;

            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(settingsX + settingsSize / 2.0f, settingsY + settingsSize / 2.0f, 400.0f);
            if (isHovered || this.showSettingsPanel) {
                // Wall-clock modulo 4000 gives the fraction of a turn.
                guiGraphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_((System.currentTimeMillis() % 4000) / 4000.0f * 360.0f));
            }
            RenderSystem.enableBlend();
            guiGraphics.m_280246_(1, 1, 1, (isHovered || this.showSettingsPanel) ? 1.0f : 0.6f);
            guiGraphics.m_280163_(SETTINGS_ICON, -8, -8, 0.0F, 0.0F, 16, 16, 16, 16);
            guiGraphics.m_280246_(1, 1, 1, 1.0f);
            guiGraphics.m_280168_().m_85849_();

            // The panel is centred with the same size as in m_6375_, so the drawn buttons line up
            // with the click tests.
            if (this.showSettingsPanel) {
                int panelW = (int) (220 * scale);
                int panelH = (int) (265 * scale);
                int px = (this.f_96543_ - panelW) / 2;
                int py = (this.f_96544_ - panelH) / 2;

                guiGraphics.m_280168_().m_85836_();
                guiGraphics.m_280168_().m_252880_(0.0f, 0.0f, 600.0f);
                guiGraphics.m_280509_(px, py, px + panelW, py + panelH, 0xF00A0A0E);
                guiGraphics.m_280637_(px, py, panelW, panelH, 0xFF2A2A2E);

                String title = isRu ? "НАСТРОЙКИ ИНТЕРФЕЙСА" : "UI CUSTOMIZATION";
                guiGraphics.m_280056_(this.f_96547_, title, px + (panelW - this.f_96547_.m_92895_(title)) / 2, py + (int) (8 * scale), getGlowColor1(), false);

                int btnW = panelW - (int) (20 * scale);
                int btnH = (int) (22 * scale);
                int bx = px + (int) (10 * scale);

                // Row tops at 35, 60, 85, 110, 135 and 160 units, each 22 tall, must match the
                // click offsets in m_6375_.
                renderMenuButton(guiGraphics, bx, py + (int) (35 * scale), btnW, btnH, isRu ? "Цвет. схема: " + getColorSchemeName(cfg.colorScheme, true) : "Color Theme: " + getColorSchemeName(cfg.colorScheme, false), mouseX, mouseY);
                renderMenuButton(guiGraphics, bx, py + (int) (60 * scale), btnW, btnH, isRu ? "Непрозрачность: " + (int) (cfg.bgAlpha * 100) + "%" : "Alpha Opacity: " + (int) (cfg.bgAlpha * 100) + "%", mouseX, mouseY);
                renderMenuButton(guiGraphics, bx, py + (int) (85 * scale), btnW, btnH, isRu ? "Скорость анимаций: " + (cfg.animSpeed) + "x" : "Anim Speed: " + (cfg.animSpeed) + "x", mouseX, mouseY);
                renderMenuButton(guiGraphics, bx, py + (int) (110 * scale), btnW, btnH, isRu ? "Эффекты частиц: " + (cfg.enableParticles ? "ВКЛ" : "ВЫКЛ") : "Particles effect: " + (cfg.enableParticles ? "ON" : "OFF"), mouseX, mouseY);
                renderMenuButton(guiGraphics, bx, py + (int) (135 * scale), btnW, btnH, isRu ? "Общий Масштаб: " + String.format("%.1fx", cfg.globalScale) : "Global Scale: " + String.format("%.1fx", cfg.globalScale), mouseX, mouseY);
                renderMenuButton(guiGraphics, bx, py + (int) (160 * scale), btnW, btnH, isRu ? "Режим редактирования: " + (isEditMode ? "ВКЛ" : "ВЫКЛ") : "Edit Drag Mode: " + (isEditMode ? "ON" : "OFF"), mouseX, mouseY);

                // The palette rows begin at 185 and run 4 rows of 11 units, ending just before the
                // reset row at 238.
                if (cfg.colorScheme == 5) {
                    int colorsPaletteY = py + (int) (185 * scale);
                    int cellW = btnW / 6;
                    int cellH = (int) (11 * scale);
                    String[] palette = {
                        "FF1493", "FF00FF", "8B008B", "4B0082", "0000FF", "00008B",
                        "00BFFF", "00FFFF", "00FA9A", "00FF00", "32CD32", "228B22",
                        "FFFF00", "FFD700", "FFA500", "FF4500", "FF0000", "8B0000",
                        "FFFFFF", "D3D3D3", "808080", "2F4F4F", "000000", "555555"
                    };

                    for (int row = 0; row < 4; row++) {
                        for (int col = 0; col < 6; col++) {
                            int cx = bx + (col * cellW);
                            int cy = colorsPaletteY + (row * cellH);
                            int colorVal = parseHexColor(palette[(row * 6) + col], 0xFFFFFFFF);
                            guiGraphics.m_280509_(cx, cy, cx + cellW, cy + cellH, 0xFF000000 | (colorVal & 0x00FFFFFF));
                            // The selected colour is found by comparing text without regard to
                            // case, so a stored lowercase value still gets the white frame.
                            if (cfg.customHex1.equalsIgnoreCase(palette[(row * 6) + col])) {
                                guiGraphics.m_280637_(cx, cy, cellW, cellH, 0xFFFFFFFF);
                            } else {
                                guiGraphics.m_280637_(cx, cy, cellW, cellH, 0x55000000);
                            }
                        }
                    }
                } else {
                    guiGraphics.m_280509_(bx, py + (int) (185 * scale), bx + btnW, py + (int) (185 * scale) + btnH, 0x14FFFFFF);
                    guiGraphics.m_280056_(this.f_96547_, isRu ? "Включите 'СВОЙ HEX' выше" : "Enable 'CUSTOM HEX' above", bx + (btnW - this.f_96547_.m_92895_(isRu ? "Включите 'СВОЙ HEX' выше" : "Enable 'CUSTOM HEX' above")) / 2, py + (int) (185 * scale) + (btnH - 8) / 2, 0x55AAAAAA, false);
                }

                // The reset row sits at 238, so at scale 1 the 265-unit panel ends 5 pixels below
                // it.
                renderMenuButton(guiGraphics, bx, py + (int) (238 * scale), btnW, btnH, isRu ? "СБРОСИТЬ НАСТРОЙКИ" : "RESET TO DEFAULTS", mouseX, mouseY);
                guiGraphics.m_280168_().m_85849_();
            }
        }

        /**
         * Centres the text on its measured width and an assumed glyph height of 8; hover switches
         * the fill, frame and text colours.
         */
        private void renderMenuButton(GuiGraphics guiGraphics, int x, int y, int w, int h, String text, int mouseX, int mouseY) {
            boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
            guiGraphics.m_280509_(x, y, x + w, y + h, hovered ? 0x2AFFFFFF : 0x14FFFFFF);
            guiGraphics.m_280637_(x, y, w, h, hovered ? getGlowColor1() : 0xFF2A2A2E);
            guiGraphics.m_280056_(this.f_96547_, text, x + (w - this.f_96547_.m_92895_(text)) / 2, y + (h - 8) / 2, hovered ? 0xFFFFFFFF : 0xFFAAAAAA, false);
        }

        /**
         * Draws its own tooltip for an effect: the name, the duration with "∞" for -1 ticks, and
         * the level only when m_19564_ is above 0. Two lines give a box 22 high plus padding,
         * drawn at z 600 above the rest.
         */
        private void renderEffectTooltip(GuiGraphics guiGraphics, MobEffectInstance effect, int mouseX, int mouseY, float alpha) {
            boolean isRu = isRu();
            List<Component> lines = new ArrayList<>();
            lines.add(effect.m_19544_().m_19482_());
            int ticks = effect.m_19557_();
            // Duration formatting is delegated to StringUtil.m_14404_; only -1 is handled here.
            lines.add(Component.m_237113_((isRu ? "Длительность: " : "Duration: ") + (ticks == -1 ? "∞" : StringUtil.m_14404_(ticks))));
            if (effect.m_19564_() > 0) lines.add(Component.m_237113_((isRu ? "Сила эффекта: " : "Amplifier Level: ") + (effect.m_19564_() + 1)));

            int tooltipWidth = 0;
            for (Component line : lines) tooltipWidth = Math.max(tooltipWidth, this.f_96547_.m_92852_(line));

            int tx = mouseX + 12;
            int ty = mouseY - 12;
            int padding = 6;
            int lineHeight = 10;
            // Each line takes 10 pixels, and the width comes from the widest line so no text
            // spills out.
            int tooltipHeight = lines.size() * lineHeight + 2;

            guiGraphics.m_280168_().m_85836_();
            // A z of 600 puts the tooltip above slots, items and the carried stack.
            guiGraphics.m_280168_().m_252880_(0.0f, 0.0f, 600.0f);
            guiGraphics.m_280509_(tx - padding, ty - padding, tx + tooltipWidth + padding, ty + tooltipHeight, 0xE5050505);
            guiGraphics.m_280637_(tx - padding, ty - padding, tooltipWidth + padding * 2, tooltipHeight + padding, 0xFF000000 | getGlowColor1());

            int currentY = ty;
            for (int i = 0; i < lines.size(); i++) {
                guiGraphics.m_280614_(this.f_96547_, lines.get(i), tx, currentY, i == 0 ? 0xFFFFFFFF : 0x8A8A8FFF, false);
                currentY += lineHeight;
            }
            guiGraphics.m_280168_().m_85849_();
        }

        // Moves each slot into the custom layout; slots without a place end up at -5000 (off-screen).
        private void updateSlotPositions(Slot slot, int hotbarX, int hotbarY, int rightPanelX, int leftPanelX, float scale, int leftPanelY, int rightPanelY, int headerHeight, int armorY, int curiosY, int craftBoxX, int craftBoxY, int h, int rightPanelWidth, int leftPanelWidth, int currentLeftCols, boolean isCraftingEnabled, boolean isCraftTableEnabled) {
            // Every slot starts at -5000 and keeps it unless a branch below places it; render
            // skips drawing such slots.
            int id = slot.f_40219_;
            int tx = -5000, ty = -5000;
            // The slot's own area scale sets its size and spacing, so a hotbar at 1.2 spreads its
            // cells wider than the grids beside it.
            float slotScale = getSlotScaleForSlot(slot);
            int slotSize = (int) (32.0f * scale * slotScale);
            int slotPadding = (int) (4.0f * scale * slotScale);
            int step = slotSize + slotPadding;
            int startX = rightPanelX + (int) (12.0f * scale * cfg.rightScale);
            // Centres a grid in the left panel: with 5 columns at scale 1 the panel is 194 and the
            // grid 176, giving 9; with 9 columns it is 338 and 320, also 9.
            int leftGridOffsetX = (int) ((leftPanelWidth / cfg.leftScale - (currentLeftCols * 36 - 4) * scale) / 2.0f * cfg.leftScale);
            // 104 is the width of 3 cells of 36 less one padding; in a 194-wide right panel the
            // 3-column grid starts 45 in.
            int rightGridOffsetX = (int) ((rightPanelWidth / cfg.rightScale - 104.0f * scale) / 2.0f * cfg.rightScale);

            // The same name tests as in render, so slot placement and panel sizes agree about the
            // menu type.
            String menuClass = this.f_97732_.getClass().getSimpleName();
            boolean isCraftingScreen = menuClass.equals("CraftingMenu") || menuClass.equals("CraftingScreen");
            boolean isDispenserScreen = menuClass.equals("DispenserMenu") || menuClass.equals("DropperMenu");

            if (this.f_97732_ instanceof InventoryMenu) {
                // The inventory grid starts below two curio rows plus 10 units; more than 10 curio
                // slots shrink the curio step, so this gap is more than they need.
                int invGridY = curiosY + (2 * (int) (36.0f * scale * cfg.rightScale)) + (int) (10.0f * scale * cfg.rightScale);
                // Hotbar ids 36 to 44 go left to right one step apart, padded in from the hotbar's
                // edge.
                if (id >= 36 && id <= 44) {
                    tx = hotbarX + slotPadding + (id - 36) * step;
                    ty = hotbarY + slotPadding;
                } else if (id == 5) {
                    tx = startX; ty = armorY;
                } else if (id == 6) {
                    tx = startX + step; ty = armorY;
                } else if (id == 7) {
                    tx = startX + (2 * step); ty = armorY;
                } else if (id == 8) {
                    tx = startX + (3 * step); ty = armorY;
                } else if (id == 45) {
                    tx = startX + (4 * step); ty = armorY;
                } else if (id >= 1 && id <= 4) {
                    // The 2x2 grid takes column (id - 1) % 2 and row (id - 1) / 2, so id 4 is
                    // column 1, row 1; with the rule off these slots stay off-screen.
                    if (isCraftingEnabled) {
                        tx = craftBoxX + (int) (8.0f * scale * cfg.craftScale) + ((id - 1) % 2) * step;
                        ty = craftBoxY + (int) (headerHeight * cfg.craftScale) + (int) (8.0f * scale * cfg.craftScale) + ((id - 1) / 2) * step;
                    }
                } else if (id == 0 && isCraftingEnabled) {
                    // The result sits 3.15 cells to the right and half a cell down, about 121 and
                    // 48 pixels from the box's corner at scale 1.
                    tx = craftBoxX + (int) (8.0f * scale * cfg.craftScale) + (int) (3.15 * (36.0f * scale * cfg.craftScale));
                    ty = craftBoxY + (int) (headerHeight * cfg.craftScale) + (int) (8.0f * scale * cfg.craftScale) + (int) (0.5 * (36.0f * scale * cfg.craftScale));
                } else if (id >= 9 && id <= 35) {
                    // The main inventory is 3 columns by 9 rows: id 20 is relative 11, which is
                    // column 2, row 3.
                    tx = rightPanelX + rightGridOffsetX + ((id - 9) % 3) * step;
                    ty = invGridY + ((id - 9) / 3) * step;
                }
            } else {
                // In other menus the last 36 slots are the player's: the final 9 go to the hotbar
                // and the other 27 to a 3-column grid on the right.
                int playerInvStart = this.f_97732_.f_38839_.size() - 36;
                if (id >= playerInvStart) {
                    int relId = id - playerInvStart;
                    if (relId >= 27 && relId <= 35) {
                        tx = hotbarX + slotPadding + (relId - 27) * step;
                        ty = hotbarY + slotPadding;
                    } else if (relId >= 0 && relId < 27) {
                        tx = rightPanelX + rightGridOffsetX + (relId % 3) * step;
                        // That grid sits a header, 16 units and one cell below the panel top, in
                        // the place the equipment row takes on the inventory screen.
                        ty = rightPanelY + (int) (headerHeight * cfg.rightScale) + (int) (16.0f * scale * cfg.rightScale) + (int) (36.0f * scale * cfg.rightScale) + (relId / 3) * step;
                    }
                } else {
                    if (isDispenserScreen) {
                        // Dispenser and dropper slots form a 3x3 grid centred in the left panel,
                        // using the same 104 width as the right grid.
                        tx = leftPanelX + (int) ((leftPanelWidth / cfg.leftScale - 104.0f * scale) / 2.0f * cfg.leftScale) + (id % 3) * step;
                        ty = leftPanelY + (int) (headerHeight * cfg.leftScale) + (int) (16.0f * scale * cfg.leftScale) + (id / 3) * step;
                    } else if (isCraftingScreen && isCraftTableEnabled) {
                        // The 3x3 grid plus a result column spans 176 at scale 1; in the 338-wide
                        // panel it starts 81 in, and the result id 0 sits in column 4 on the
                        // middle row.
                        int craftingOffsetX = (int) ((leftPanelWidth / cfg.leftScale - 176.0f * scale) / 2.0f * cfg.leftScale);
                        if (id == 0) {
                            tx = leftPanelX + craftingOffsetX + (4 * step);
                            ty = leftPanelY + (int) (headerHeight * cfg.leftScale) + (int) (16.0f * scale * cfg.leftScale) + step;
                        } else if (id >= 1 && id <= 9) {
                            tx = leftPanelX + craftingOffsetX + ((id - 1) % 3) * step;
                            ty = leftPanelY + (int) (headerHeight * cfg.leftScale) + (int) (16.0f * scale * cfg.leftScale) + ((id - 1) / 3) * step;
                        }
                    } else if (!isCraftingScreen) {
                        // Other containers fill the left grid row by row with currentLeftCols per
                        // row.
                        tx = leftPanelX + leftGridOffsetX + (id % currentLeftCols) * step;
                        ty = leftPanelY + (int) (headerHeight * cfg.leftScale) + (int) (8.0f * scale * cfg.leftScale) + (id / currentLeftCols) * step;
                    }
                }
            }
            // The slot coordinates are written through the reflected fields; if neither lookup
            // found them they stay null and slots keep their original positions.
            try {
                if (slotXField != null) slotXField.setInt(slot, tx);
                if (slotYField != null) slotYField.setInt(slot, ty);
            } catch (Exception ignored) {}
        }

        /**
         * All five stay null when neither name matches; updateSlotPositions checks the two slot
         * fields before writing.
         */
        private static Field slotXField = null, slotYField = null, quickCraftSlotsField = null, isSplittingField = null, quickCraftingTypeField = null;
        // Looks up the fields by their deobfuscated names first, then by their SRG names.
        static {
            try {
                // Each group of lookups fails as a whole: if the second name is missing, the
                // fallback branch looks up both fields again, so a group never ends up with one
                // name from each set.
                slotXField = Slot.class.getDeclaredField("x"); slotXField.setAccessible(true);
                slotYField = Slot.class.getDeclaredField("y"); slotYField.setAccessible(true);
            } catch (Exception e) {
                try {
                    slotXField = Slot.class.getDeclaredField("f_40220_"); slotXField.setAccessible(true);
                    slotYField = Slot.class.getDeclaredField("f_40221_"); slotYField.setAccessible(true);
                } catch (Exception e2) {}
            }
            try {
                // The screen fields are looked up separately from the slot fields, so a failure
                // here does not affect slot placement.
                quickCraftSlotsField = AbstractContainerScreen.class.getDeclaredField("quickCraftSlots"); quickCraftSlotsField.setAccessible(true);
                isSplittingField = AbstractContainerScreen.class.getDeclaredField("isSplitting"); isSplittingField.setAccessible(true);
                quickCraftingTypeField = AbstractContainerScreen.class.getDeclaredField("quickCraftingType"); quickCraftingTypeField.setAccessible(true);
            } catch (Exception e) {
                try {
                    quickCraftSlotsField = AbstractContainerScreen.class.getDeclaredField("f_97715_"); quickCraftSlotsField.setAccessible(true);
                    isSplittingField = AbstractContainerScreen.class.getDeclaredField("f_97712_"); isSplittingField.setAccessible(true);
                    quickCraftingTypeField = AbstractContainerScreen.class.getDeclaredField("f_97714_"); quickCraftingTypeField.setAccessible(true);
                } catch (Exception e2) {}
            }
        }
    }
}
