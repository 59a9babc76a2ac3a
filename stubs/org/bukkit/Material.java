// Stand-in for the Bukkit server API, not the Minecraft server: written for this plug-in's runs and tests.
package org.bukkit;

/**
 * The 1.16 materials that the bundled configurations, the plug-in and its runs use, with their max
 * durability.
 */
public enum Material {
    AIR, ANVIL, ENCHANTING_TABLE, BOOK, ENCHANTED_BOOK, PAPER, BARRIER, EXPERIENCE_BOTTLE, STICK,
    BLACK_STAINED_GLASS_PANE, GRAY_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE,
    LEATHER, COBBLESTONE, IRON_INGOT, GOLD_INGOT, DIAMOND,
    IRON_SWORD(250), GOLDEN_SWORD(32), DIAMOND_SWORD(1561);

    private final short maxDurability;

    Material() {
        this(0);
    }

    Material(int maxDurability) {
        this.maxDurability = (short) maxDurability;
    }

    public short getMaxDurability() {
        return maxDurability;
    }

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
