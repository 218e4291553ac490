// Stand-in of the game's LivingEntity (Minecraft 1.20.1): an entity with active effects.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();

    protected LivingEntity(Level level, float width, float height, float eyeHeight) { super(level, width, height, eyeHeight); }

    /**
     * Appends even a repeat, where the game keeps one instance per effect.
     */
    public void addEffect(MobEffectInstance effect) { effects.add(effect); }
    public Collection<MobEffectInstance> m_21220_() { return effects; }
}
