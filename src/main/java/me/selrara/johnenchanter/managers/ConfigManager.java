/*
 * Reads the plugin's general settings once from a configuration section. These cover the
 * background and frame items, per-enchantment maximum levels and display names, inventory titles,
 * and how to treat already-cancelled clicks. They also include the command permission switches and
 * whether levels are written with RomanConverter. Other classes read them through getters, and
 * formatEnchant turns an enchantment and a level into the lore text the tiers use.
 */
package me.selrara.johnenchanter.managers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import me.selrara.johnenchanter.utils.RomanConverter;
import me.selrara.johnenchanter.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

@SuppressWarnings("ALL")
public class ConfigManager {

    private final ItemStack anvilBackGround;
    private final ItemStack enchantingBackGround;

    private final ItemStack falseItem;
    private final ItemStack trueItem;

    private final Map<Enchantment, Integer> maxLevels;
    private final Map<Enchantment, String> enchantNames;

    private final String enchantingName;
    private final String anvilName;

    private final boolean notOpenIf;
    private final boolean openDefault;

    private final boolean needPermEnchantCmd;
    private final boolean needPermAnvilCmd;

    private final boolean romanNumbers;

    public ConfigManager(ConfigurationSection config) {
        // Each of these items comes from a single string, through the String overload of
        // Utils.createItemStack.
        this.anvilBackGround = Utils.createItemStack(config.getString("ANVIL-BACKGROUND-ITEM"));
        this.enchantingBackGround = Utils.createItemStack(config.getString("ENCHANTING-BACKGROUND-ITEM"));

        this.falseItem = Utils.createItemStack(config.getString("FALSE-MOLDURE-ITEM"));
        this.trueItem = Utils.createItemStack(config.getString("TRUE-MOLDURE-ITEM"));

        this.maxLevels = setMaxLevels(Objects.requireNonNull(config.getConfigurationSection("ENCHANTING-MAX-LEVELS")));

        this.enchantNames = setEnchantNames(Objects.requireNonNull(config.getConfigurationSection("ENCHANTING-NAMES")));

        this.enchantingName = config.getString("ENCHANTING-INVENTORY-NAME");
        this.anvilName = config.getString("ANVIL-INVENTORY-NAME");


        this.notOpenIf = config.getBoolean("NOT-OPEN-IF-CANCELED");
        this.openDefault = config.getBoolean("OPEN-DEFAULT-IF-CANCELLED");

        this.needPermEnchantCmd = config.getBoolean("PERMISSION-FOR-ENCHANT-COMMAND");
        // The key is read with this exact mixed case, because configuration keys are
        // case-sensitive.
        this.needPermAnvilCmd = config.getBoolean("PERMISSION-FOR-Anvil-COMMAND");

        this.romanNumbers = config.getBoolean("USE-ROMAN-NUMBERS");
    }

    public ItemStack getEnchantingBackGround() {
        return this.enchantingBackGround;
    }

    public ItemStack getAnvilBackGround() {
        return this.anvilBackGround;
    }

    public ItemStack getFalseItem() {
        return this.falseItem;
    }

    public ItemStack getTrueItem() {
        return this.trueItem;
    }

    public int getEnchantmentMaxLevel(final Enchantment enchant) {
        // An enchantment missing from ENCHANTING-MAX-LEVELS makes the Integer unboxing throw a
        // NullPointerException.
        return maxLevels.get(enchant);
    }

    public String formatEnchant(final Enchantment enchant, final int level) {
        String name = enchantNames.get(enchant);
        // Builds the display name, a space, then the level. With Roman numbers off, level 3 gives
        // the name followed by 3; with them on, RomanConverter.toRoman supplies the level text. An
        // enchantment with no configured name yields the text null before the level.
        return (name + " " + (this.romanNumbers ? RomanConverter.toRoman(level) : String.valueOf(level)));
    }

    public String getEnchantingInventoryName() {
        return this.enchantingName;
    }

    public String getAnvilInventoryName() {
        return this.anvilName;
    }

    /**
     * Backs the NOT-OPEN-IF-CANCELED switch that the click listeners check before opening a menu.
     */
    public boolean cancelInteractIfCancelled() {
        return this.notOpenIf;
    }

    public boolean openDefault() {
        return this.openDefault;
    }

    public boolean isNeedPermAnvilCmd() {
        return this.needPermAnvilCmd;
    }

    public boolean isNeedPermEnchantCmd() {
        return this.needPermEnchantCmd;
    }

    private HashMap<Enchantment, Integer> setMaxLevels(final ConfigurationSection select) {
        HashMap<Enchantment, Integer> map = new HashMap<>();
        // Keys are enchantment names, and each value is read with getInt, which gives 0 when the
        // value is not a number.
        for (String s : select.getKeys(false)) {
            map.put(Enchantment.getByName(s), select.getInt(s));
        }
        return map;
    }

    private HashMap<Enchantment, String> setEnchantNames(final ConfigurationSection select) {
        HashMap<Enchantment, String> map = new HashMap<>();
        Set<String> invalidEnchants = new HashSet<>();
        for (String s : select.getKeys(false)) {
            Enchantment enchant = Enchantment.getByName(s);
            // Unknown names are collected instead of reported one by one, so the console gets a
            // single warning listing them all.
            if (enchant == null) {
                invalidEnchants.add(s);
                continue;
            }
            // Turning & into § makes config colour codes show in lore.
            map.put(enchant, select.getString(s).replace("&", "§"));
        }
        if (!invalidEnchants.isEmpty()) {
            Bukkit.getConsoleSender().sendMessage("§c[WARNING] The enchantments "+invalidEnchants.toString()+" does not exists in your server version. Please remove it from all JohnEnchanter's configuration files.");
        }
        return map;
    }

}
