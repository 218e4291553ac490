// Stand-in of Forge's NetworkRegistry (Forge 47): makes channels, and holds the packets in flight between the
// client and the integrated server until the game's next tick delivers them, in order.
package net.minecraftforge.network;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Queue<Runnable> IN_FLIGHT = new ArrayDeque<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        if (!clientAccepted.test(version.get()) || !serverAccepted.test(version.get())) throw new IllegalStateException("Channel " + name + " refuses its own version");
        return new SimpleChannel(name);
    }

    public static void enqueue(Runnable delivery) { IN_FLIGHT.add(delivery); }

    // Delivers every packet in flight, and the answers they send, until none is left.
    public static void deliverPending() {
        for (Runnable delivery; (delivery = IN_FLIGHT.poll()) != null; ) delivery.run();
    }
}
