// Stand-in for the Bukkit server API, not the Minecraft server: written for this plug-in's runs and tests.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.enchantments.Enchantment;

/**
 * Name, lore and enchantments of an item; the stored enchantments of a book live here too, so
 * they survive a change of type. An empty lore counts as none.
 */
public class ItemMeta {

    private String displayName;
    private List<String> lore;
    private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    final Map<Enchantment, Integer> stored = new LinkedHashMap<>();

    public ItemMeta copy(boolean storage) {
        ItemMeta copy = storage ? new EnchantmentStorageMeta() : new ItemMeta();
        copy.displayName = displayName;
        copy.lore = lore == null ? null : new ArrayList<>(lore);
        copy.enchants.putAll(enchants);
        copy.stored.putAll(stored);
        return copy;
    }

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public boolean hasEnchants() {
        return !enchants.isEmpty();
    }

    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    /**
     * The restriction flag is ignored and the result is always true, while Bukkit refuses a level
     * outside the enchantment's range unless the flag is set, and returns whether the meta
     * changed.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        enchants.put(enchantment, level);
        return true;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemMeta)) {
            return false;
        }
        ItemMeta meta = (ItemMeta) other;
        return Objects.equals(displayName, meta.displayName) && Objects.equals(hasLore() ? lore : null, meta.hasLore() ? meta.lore : null)
                && enchants.equals(meta.enchants) && stored.equals(meta.stored);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, hasLore() ? lore : null, enchants, stored);
    }

    @Override
    public String toString() {
        return (displayName == null ? "" : ", name " + displayName) + (hasLore() ? ", lore " + lore : "")
                + (enchants.isEmpty() ? "" : ", enchantments " + enchants) + (stored.isEmpty() ? "" : ", stored " + stored);
    }
}
