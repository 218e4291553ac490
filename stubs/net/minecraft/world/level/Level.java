// Stand-in of the game's Level (Minecraft 1.20.1): entities by id, solid blocks for line of sight, game rules,
// and the sounds played (recorded). Client and server share it in this single-player stand-in.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Level {
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Set<List<Integer>> solidBlocks = new HashSet<>();
    private final GameRules gameRules = new GameRules();
    public final List<SoundEvent> playedSounds = new ArrayList<>();

    public void addFreshEntity(Entity entity) { entities.put(entity.m_19879_(), entity); }
    public void removeEntity(Entity entity) { entities.remove(entity.m_19879_()); }
    public void setSolidBlock(int x, int y, int z) { solidBlocks.add(List.of(x, y, z)); }

    public GameRules m_46469_() { return gameRules; }
    public Entity m_6815_(int id) { return entities.get(id); }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (type.isInstance(e) && e.m_20191_().intersects(box)) found.add(type.cast(e));
        }
        return found;
    }

    // A hit when the segment crosses a solid block's unit cube (slab test), else a miss.
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        double[] start = {from.x, from.y, from.z};
        double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        for (List<Integer> block : solidBlocks) {
            double enter = 0, exit = 1;
            for (int axis = 0; axis < 3 && enter <= exit; axis++) {
                double lo = block.get(axis), hi = lo + 1;
                if (delta[axis] == 0) {
                    if (start[axis] < lo || start[axis] > hi) exit = -1;
                } else {
                    double t1 = (lo - start[axis]) / delta[axis], t2 = (hi - start[axis]) / delta[axis];
                    enter = Math.max(enter, Math.min(t1, t2));
                    exit = Math.min(exit, Math.max(t1, t2));
                }
            }
            // Returns on the first solid block met in set order, with only a hit type; the game's
            // clip reports the nearest hit with its position, face and block.
            if (enter <= exit) return new BlockHitResult(HitResult.Type.BLOCK);
        }
        return new BlockHitResult(HitResult.Type.MISS);
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only records the sound and ignores position, source, volume and pitch, unlike the game,
        // which plays it at that position.
        playedSounds.add(sound);
    }
}
