// Stand-in of Forge's PacketDistributor (Forge 47): PLAYER, to one player; in this single-player stand-in
// that is always the one client.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> target) { return new PacketTarget(); }

    public static class PacketTarget {}
}
