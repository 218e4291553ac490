// Stand-in of the game's ServerPlayer (Minecraft 1.20.1). In this single-player stand-in it is also the
// client's player (Minecraft.f_91074_), so what the server changes is what the screen shows.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    private boolean creative;

    public ServerPlayer(Level level) { super(level); }

    public void setCreative(boolean creative) { this.creative = creative; }
    public boolean m_7500_() { return creative; }
}
