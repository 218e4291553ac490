// Stand-in of Forge's MinecraftForge (Forge 47): the Forge event bus, made anew by each ModLoader.load.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;

public class MinecraftForge {
    public static EventBus EVENT_BUS = new EventBus();
}
