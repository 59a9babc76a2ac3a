// Stand-in for the Bukkit server API, not the Minecraft server: written for this plug-in's runs and tests.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Compares by value. The meta is copied in and out, and read as an EnchantmentStorageMeta while
 * the type is ENCHANTED_BOOK.
 */
public class ItemStack implements Cloneable {

    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    /**
     * Returns a meta even for AIR, where Bukkit gives null; for ENCHANTED_BOOK the copy is an
     * EnchantmentStorageMeta.
     */
    public ItemMeta getItemMeta() {
        return meta.copy(type == Material.ENCHANTED_BOOK);
    }

    /**
     * A null meta throws a NullPointerException here, while Bukkit takes null to clear the meta;
     * the result is always true.
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta.copy(false);
        return true;
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta.copy(false);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemStack)) {
            return false;
        }
        ItemStack item = (ItemStack) other;
        return type == item.type && amount == item.amount && durability == item.durability && meta.equals(item.meta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, meta);
    }

    @Override
    public String toString() {
        return type + " x" + amount + ", damage " + durability + meta;
    }
}
