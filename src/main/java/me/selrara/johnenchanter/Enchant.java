package me.selrara.johnenchanter;

import org.bukkit.enchantments.Enchantment;

/**
 * An enchantment that a tier offers, with the level it gives.
 */
public class Enchant {

    /**
     * Both fields are final, so an Enchant never changes once built; the level is kept as given,
     * with no range check.
     */
    private final Enchantment type;
    private final int level;

    public Enchant(Enchantment type, int level) {
        this.type = type;
        this.level = level;
    }

    public Enchantment getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }
}
