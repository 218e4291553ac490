// Stand-in of Forge's NetworkEvent (Forge 47): the context a packet handler gets.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(ServerPlayer sender) { this.sender = sender; }

        // Handlers already run on the main thread here, so the work runs at once.
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public ServerPlayer getSender() { return sender; }
        public void setPacketHandled(boolean handled) { packetHandled = handled; }
    }
}
