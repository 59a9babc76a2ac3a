/*
 * Holds one enchanting tier: its permission, the levels a player needs and the levels taken, the
 * enchantments it grants, and the items shown for it in the menu. canEnchant picks which of the
 * tier's enchantments fit a target item, and getClickForEnchant builds the matching clickable
 * icon. Books take every enchantment of the tier.
 */
package me.selrara.johnenchanter;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Tyer {

    private String permission;
    private int neededLevel;
    private int takeLevel;
    private List<Enchant> enchantments;

    private ItemStack clickEnchant;
    private ItemStack needXP;
    private ItemStack noPermission;

    public String getPermission() {
        return permission;
    }

    public int getNeededLevels() {
        return neededLevel;
    }

    public int getTakeLevel() {
        return takeLevel;
    }

    /**
     * Filled from outside with one formatted line per enchantment, and used as the icon lore when
     * the target is a book.
     */
    public List<String> bookLore;

    /**
     * For a book, the tier's own list is returned, not a new one; otherwise a new list keeps only
     * the enchantments whose type canEnchantItem accepts for the target.
     */
    public List<Enchant> canEnchant(ItemStack target) {

        if (target.getType() == Material.BOOK)
            return enchantments;

        List<Enchant> enchants = new ArrayList<>();
        for (Enchant ench : enchantments) {
            if (ench.getType().canEnchantItem(target)) enchants.add(ench);
        }
        return enchants;
    }

    public ItemStack getClickForEnchant(ItemStack target) {
        // Cloned so the shared template set by setClickEnchant keeps its lore; the template must
        // be set before this runs.
        ItemStack item = clickEnchant.clone();
        ItemMeta meta = item.getItemMeta();
        // Enchantment lines are appended after any lore the template already has.
        ArrayList<String> lore = meta.hasLore() ? new ArrayList<>(meta.getLore()) : new ArrayList<>();

        if (target.getType() == Material.BOOK) {
            lore.addAll(bookLore);
        } else {
            for (Enchant ench : enchantments) {
                // Same filter as canEnchant, so a sword target lists only the tier's enchantments
                // that apply to swords.
                if (ench.getType().canEnchantItem(target))
                    lore.add(JohnEnchanter.getConfigManager().formatEnchant(ench.getType(), ench.getLevel()));
            }
        }

        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    public void setClickEnchant(ItemStack clickEnchant) {
        this.clickEnchant = clickEnchant;
    }

    public ItemStack getNeedXP() {
        return needXP;
    }

    public void setNeedXP(ItemStack needXP) {
        this.needXP = needXP;
    }

    public ItemStack getNoPermission() {
        return noPermission;
    }

    public void setNoPermission(ItemStack noPermission) {
        this.noPermission = noPermission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public Tyer(String permission, int neededLevel, int takeLevel, List<Enchant> enchantments) {
        this.bookLore = new ArrayList<>();
        if (permission != null)
            this.permission = permission;
        this.neededLevel = neededLevel;
        this.enchantments = enchantments;
        this.takeLevel = takeLevel;
    }
}
