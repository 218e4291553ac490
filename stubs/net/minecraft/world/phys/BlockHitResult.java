// Stand-in of the game's BlockHitResult (Minecraft 1.20.1): whether a block raycast hit a block.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    public BlockHitResult(Type type) { super(type); }
}
