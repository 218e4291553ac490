// Stand-in of the game's SoundSource (Minecraft 1.20.1).
package net.minecraft.sounds;

public enum SoundSource { MASTER, PLAYERS }
