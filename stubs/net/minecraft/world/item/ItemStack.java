// Stand-in of the game's ItemStack (Minecraft 1.20.1): an item and a count (no NBT here).
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public boolean m_41619_() { return item == Items.AIR || count <= 0; }
    public int m_41741_() { return item.getMaxStackSize(); }
    public void m_41769_(int amount) { count += amount; }
    public void m_41774_(int amount) { count -= amount; }
    public ItemStack m_41777_() { return m_41619_() ? f_41583_ : new ItemStack(item, count); }
    public ItemStack copyWithCount(int count) { return new ItemStack(item, count); }

    /**
     * Compares only the items, since this stub has no NBT; the game's version also requires equal
     * tags.
     */
    public static boolean m_150942_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_(); }

    @Override
    public String toString() { return m_41613_() + " " + m_41720_(); }
}
