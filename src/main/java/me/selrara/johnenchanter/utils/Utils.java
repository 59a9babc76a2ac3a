/*
 * Helpers that build menu items from config sections or material names, fill an inventory with one
 * item, give items to a player and set levels.
 */
package me.selrara.johnenchanter.utils;

import java.util.ArrayList;
import java.util.List;

import com.cryptomorin.xseries.XMaterial;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Utils {

    /**
     * The item of a config section: MATERIAL, and the optional NAME and LORE with & turned into §.
     */
    public static ItemStack createItemStack(ConfigurationSection section) {
        // matchXMaterial returns an Optional, so get() throws NoSuchElementException for a name
        // that XMaterial does not know.
        ItemStack item = createItemStack(section.getString("MATERIAL"));
        ItemMeta meta = item.getItemMeta();
        if (section.getString("NAME") != null) {
            meta.setDisplayName(section.getString("NAME").replace("&", "§"));
        }
        // A missing LORE gives an empty list, so the lore is set to empty rather than left as it
        // was.
        List<String> lore = new ArrayList<>();
        for (String s : section.getStringList("LORE")) {
            lore.add(s.replace("&", "§"));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    public static ItemStack createItemStack(String material) {
        return XMaterial.matchXMaterial(material).get().parseItem();
    }

    public static void paintInventory(Inventory inv, ItemStack item) {
        for (int i = 0; i < inv.getSize(); i++) {
            inv.setItem(i, item);
        }
    }

    /**
     * What does not fit in the player's inventory is dropped where the player stands.
     */
    public static void giveItem(Player p, ItemStack item) {
        // addItem returns the parts it could not place, keyed by argument index, and each of them
        // is dropped.
        for (ItemStack rest : p.getInventory().addItem(item).values()) {
            p.getWorld().dropItem(p.getLocation(), rest);
        }
    }

    public static void setLevels(Player p, int levels) {
        // Sets the level outright; it does not add to the player's current levels.
        p.setLevel(levels);
    }
}
