// Stand-in for the Bukkit server API, not the Minecraft server: written for this plug-in's runs and tests.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * The 1.16 enchantments under their Bukkit names. Each applies to the materials that its pattern
 * matches (no pattern: any item with durability), and conflicts with those that share one of its
 * group letters.
 */
public class Enchantment {

    private static final Map<String, Enchantment> BY_NAME = new HashMap<>();
    private static final String ARMOR = ".*_(HELMET|CHESTPLATE|LEGGINGS|BOOTS)";
    private static final String BOOTS = ".*_BOOTS";
    private static final String HELMET = ".*_HELMET";
    private static final String SWORD = ".*_SWORD";
    private static final String MELEE = ".*_(SWORD|AXE)";
    private static final String TOOL = ".*_(PICKAXE|SHOVEL|AXE|HOE)";
    private static final String ANY = null;

    public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment("PROTECTION_ENVIRONMENTAL", ARMOR, "p");
    public static final Enchantment PROTECTION_FIRE = new Enchantment("PROTECTION_FIRE", ARMOR, "p");
    public static final Enchantment PROTECTION_FALL = new Enchantment("PROTECTION_FALL", BOOTS, "");
    public static final Enchantment PROTECTION_EXPLOSIONS = new Enchantment("PROTECTION_EXPLOSIONS", ARMOR, "p");
    public static final Enchantment PROTECTION_PROJECTILE = new Enchantment("PROTECTION_PROJECTILE", ARMOR, "p");
    public static final Enchantment OXYGEN = new Enchantment("OXYGEN", HELMET, "");
    public static final Enchantment WATER_WORKER = new Enchantment("WATER_WORKER", HELMET, "");
    public static final Enchantment THORNS = new Enchantment("THORNS", ARMOR, "");
    public static final Enchantment DEPTH_STRIDER = new Enchantment("DEPTH_STRIDER", BOOTS, "w");
    public static final Enchantment FROST_WALKER = new Enchantment("FROST_WALKER", BOOTS, "w");
    public static final Enchantment BINDING_CURSE = new Enchantment("BINDING_CURSE", ARMOR, "");
    public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL", MELEE, "d");
    public static final Enchantment DAMAGE_UNDEAD = new Enchantment("DAMAGE_UNDEAD", MELEE, "d");
    public static final Enchantment DAMAGE_ARTHROPODS = new Enchantment("DAMAGE_ARTHROPODS", MELEE, "d");
    public static final Enchantment KNOCKBACK = new Enchantment("KNOCKBACK", SWORD, "");
    public static final Enchantment FIRE_ASPECT = new Enchantment("FIRE_ASPECT", SWORD, "");
    public static final Enchantment LOOT_BONUS_MOBS = new Enchantment("LOOT_BONUS_MOBS", SWORD, "");
    public static final Enchantment SWEEPING_EDGE = new Enchantment("SWEEPING_EDGE", SWORD, "");
    public static final Enchantment DIG_SPEED = new Enchantment("DIG_SPEED", TOOL, "");
    public static final Enchantment SILK_TOUCH = new Enchantment("SILK_TOUCH", TOOL, "s");
    public static final Enchantment DURABILITY = new Enchantment("DURABILITY", ANY, "");
    public static final Enchantment LOOT_BONUS_BLOCKS = new Enchantment("LOOT_BONUS_BLOCKS", TOOL, "s");
    public static final Enchantment ARROW_DAMAGE = new Enchantment("ARROW_DAMAGE", "BOW", "");
    public static final Enchantment ARROW_KNOCKBACK = new Enchantment("ARROW_KNOCKBACK", "BOW", "");
    public static final Enchantment ARROW_FIRE = new Enchantment("ARROW_FIRE", "BOW", "");
    public static final Enchantment ARROW_INFINITE = new Enchantment("ARROW_INFINITE", "BOW", "m");
    public static final Enchantment LUCK = new Enchantment("LUCK", "FISHING_ROD", "");
    public static final Enchantment LURE = new Enchantment("LURE", "FISHING_ROD", "");
    public static final Enchantment LOYALTY = new Enchantment("LOYALTY", "TRIDENT", "t");
    public static final Enchantment IMPALING = new Enchantment("IMPALING", "TRIDENT", "");
    public static final Enchantment RIPTIDE = new Enchantment("RIPTIDE", "TRIDENT", "tc");
    public static final Enchantment CHANNELING = new Enchantment("CHANNELING", "TRIDENT", "c");
    public static final Enchantment MULTISHOT = new Enchantment("MULTISHOT", "CROSSBOW", "x");
    public static final Enchantment QUICK_CHARGE = new Enchantment("QUICK_CHARGE", "CROSSBOW", "");
    public static final Enchantment PIERCING = new Enchantment("PIERCING", "CROSSBOW", "x");
    public static final Enchantment MENDING = new Enchantment("MENDING", ANY, "m");
    public static final Enchantment VANISHING_CURSE = new Enchantment("VANISHING_CURSE", ANY, "");
    public static final Enchantment SOUL_SPEED = new Enchantment("SOUL_SPEED", BOOTS, "");

    private final String name;
    private final String materials;
    private final String groups;

    private Enchantment(String name, String materials, String groups) {
        this.name = name;
        this.materials = materials;
        this.groups = groups;
        BY_NAME.put(name, this);
    }

    public static Enchantment getByName(String name) {
        return BY_NAME.get(name);
    }

    public boolean canEnchantItem(ItemStack item) {
        String type = item.getType().name();
        return materials == null ? item.getType().getMaxDurability() > 0 : type.matches(materials);
    }

    public boolean conflictsWith(Enchantment other) {
        for (char group : groups.toCharArray()) {
            if (other.groups.indexOf(group) >= 0) {
                return true;
            }
        }
        return other == this;
    }

    @Override
    public String toString() {
        // Only the name; Bukkit's Enchantment.toString gives the key and name in brackets.
        return name;
    }
}
