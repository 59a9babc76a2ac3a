// Stand-in for the Bukkit server API, not the Minecraft server: written for this plug-in's runs and tests.
package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class EnchantmentStorageMeta extends ItemMeta {

    public Map<Enchantment, Integer> getStoredEnchants() {
        return new LinkedHashMap<>(stored);
    }

    public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // Unlike Bukkit, no level limit applies.
        stored.put(enchantment, level);
        return true;
    }
}
