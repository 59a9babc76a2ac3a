// Stand-in for the Bukkit server API, not the Minecraft server: written for this plug-in's runs and tests.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Slots store copies of what is put in them; what is read from them is the stored item itself.
 */
public class Inventory {

    final String title;
    private final ItemStack[] contents;

    public Inventory(int size, String title) {
        this.title = title;
        this.contents = new ItemStack[size];
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item == null ? null : item.clone();
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setContents(ItemStack[] items) {
        for (int i = 0; i < contents.length; i++) {
            setItem(i, i < items.length ? items[i] : null);
        }
    }

    /**
     * Puts each item in the first empty slot; the items that find none are returned by their
     * index.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // Bukkit first tops up matching stacks; this stub only fills empty slots.
            int empty = Arrays.asList(contents).indexOf(null);
            if (empty < 0) {
                leftover.put(i, items[i]);
            } else {
                setItem(empty, items[i]);
            }
        }
        return leftover;
    }
}
