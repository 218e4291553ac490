// Stand-in of the game's SimpleSoundInstance (Minecraft 1.20.1): a UI sound and its pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(SoundEvent sound, float pitch) {
    public static SimpleSoundInstance m_263171_(SoundEvent sound, float pitch) { return new SimpleSoundInstance(sound, pitch); }
}
