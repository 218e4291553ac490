// Stand-in of Forge's RenderGuiOverlayEvent (Forge 47): the HUD, here as one overlay.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    public static class Pre extends RenderGuiOverlayEvent {}
}
