/*
 * Drives the custom enchanting menu: the player places a single item in slot 13, the tier buttons
 * are drawn for it a few ticks later, and clicking a drawn button enchants the item in place and
 * charges levels. All state lives in the open inventory (the item, the frame panes and the button
 * items), so one listener instance serves every open menu. Closing the view returns whatever is in
 * slot 13, enchanted or not.
 */
package me.selrara.johnenchanter;

import java.util.List;
import java.util.Map;
import java.util.Random;

import me.selrara.johnenchanter.managers.DelayManager;
import me.selrara.johnenchanter.managers.EnchantingTableManager;
import me.selrara.johnenchanter.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A single shared listener for every enchanting menu. Menus are recognised by their view title, so
 * slot 13 holds the item and the tier buttons run from getStartSlot for getTyerCount slots.
 */
public class EnchantMenu implements Listener {

    /**
     * Adds at most one extra enchantment. It is the first candidate the item lacks that conflicts
     * with none of the existing ones.
     */
    public void addExtraEnchant(List<Enchant> enchants, ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        Map<Enchantment, Integer> itemEnchants;

        // Books keep their enchantments as stored enchantments, so an enchanted book is read and
        // written through EnchantmentStorageMeta.
        if (item.getType() == Material.ENCHANTED_BOOK) {
            itemEnchants = ((EnchantmentStorageMeta) meta).getStoredEnchants();
        } else {
            itemEnchants = meta.getEnchants();
        }

        candidatos:
        for (Enchant ench : enchants) {
            // The enchantment picked as the main result is already on the item, so it is skipped
            // here.
            if (itemEnchants.containsKey(ench.getType())) {
                continue;
            }
            for (Enchantment ench2 : itemEnchants.keySet()) {
                if (ench.getType().conflictsWith(ench2)) {
                    continue candidatos;
                }
            }
            if (item.getType() == Material.ENCHANTED_BOOK) {
                ((EnchantmentStorageMeta) meta).addStoredEnchant(ench.getType(), ench.getLevel(), true);
            } else {
                meta.addEnchant(ench.getType(), ench.getLevel(), true);
            }
            item.setItemMeta(meta);
            return;
        }

    }

    /**
     * The eight slots around slot 13 in a 9-wide grid: the row above, both sides and the row
     * below.
     */
    private int[] moldure = new int[]{3, 4, 5, 12, 14, 21, 22, 23};

    /**
     * The frame turns false when the item is taken out and true after a successful enchantment.
     */
    private void paintFalse(Inventory inv) {

        ItemStack item = JohnEnchanter.getConfigManager().getFalseItem();
        for (int i : this.moldure) {
            inv.setItem(i, item);
        }
    }

    private void paintTrue(Inventory inv) {
        ItemStack item = JohnEnchanter.getConfigManager().getTrueItem();
        for (int i : this.moldure) {
            inv.setItem(i, item);
        }
    }

    @EventHandler
    private void clicarMenu(InventoryClickEvent e) {
        Player p = (Player) e.getWhoClicked();
        Inventory inv = e.getInventory();
        Inventory clickedInv = e.getClickedInventory();
        ItemStack clickedItem = e.getCurrentItem();
        ItemStack mouse = p.getItemOnCursor();
        EnchantingTableManager manager = JohnEnchanter.getEnchantingTableManager();

        // The view title must equal the configured name with the dark grey prefix.
        if (!p.getOpenInventory().getTitle().equals(ChatColor.DARK_GRAY + JohnEnchanter.getConfigManager().getEnchantingInventoryName())) {
            return;
        }

        if (clickedInv == null) {
            return;
        }

        if (inv == clickedInv) {
            // Clicks in the menu are cancelled, and only the single-item placement below
            // re-enables one.
            e.setCancelled(true);

            if (DelayManager.temDelay(p)) {
                return;
            }

            if (e.getSlot() == 13) {

                // Taking the item out needs an empty cursor; every button then returns to the
                // put-item prompt.
                if (((clickedItem != null) && (clickedItem.getType() != Material.AIR)) && ((mouse == null) || (mouse.getType() == Material.AIR))) {
                    p.setItemOnCursor(clickedItem);
                    inv.setItem(13, null);
                    paintFalse(inv);
                    for (int i = 0; i < manager.getTyerCount(); i++) {
                        inv.setItem(manager.getStartSlot() + i, manager.getPutItemForEnchant());
                    }
                    return;
                }
                // Only single items may be placed, and only into an empty slot 13; larger stacks
                // and stacking onto the item stay cancelled.
                if (((clickedItem == null) || (clickedItem.getType() == Material.AIR)) && ((e.getAction() == InventoryAction.PLACE_ONE) || ((e.getAction() == InventoryAction.PLACE_ALL) && (mouse.getAmount() <= 1)))) {
                    // Bukkit performs the placement itself, so the buttons are drawn 3 ticks later
                    // from what slot 13 then holds.
                    e.setCancelled(false);

                    Bukkit.getScheduler().runTaskLater(JohnEnchanter.getInstance(), () -> {
                        ItemStack forEnchant = inv.getItem(13);

                        if (forEnchant == null) {
                            return;
                        }

                        ItemMeta meta = forEnchant.getItemMeta();

                        // The first failing check fills every button slot: existing enchantments
                        // unless canEnchantAlready, then items that are neither a plain book nor
                        // valid for Unbreaking, then manager.cantEnchant.
                        if (meta.hasEnchants() && (!manager.canEnchantAlready())) {
                            for (int i = 0; i < manager.getTyerCount(); i++) {
                                inv.setItem(manager.getStartSlot() + i, manager.getThisItemHasEnchants());
                            }
                            return;
                        }

                        if ((forEnchant.getType() != Material.BOOK) && (!Enchantment.DURABILITY.canEnchantItem(forEnchant))) {
                            for (int i = 0; i < manager.getTyerCount(); i++) {
                                inv.setItem(manager.getStartSlot() + i, manager.getCantEnchantThis());
                            }
                            return;
                        }

                        if (manager.cantEnchant(forEnchant)) {
                            for (int i = 0; i < manager.getTyerCount(); i++) {
                                inv.setItem(manager.getStartSlot() + i, manager.getCantEnchantThis());
                            }
                            return;
                        }

                        // Tiers are laid out in getTyers order from getStartSlot. Permission is
                        // checked before levels, and a tier is clickable when its needed levels
                        // are at most the player's level.
                        int slot = manager.getStartSlot();
                        for (Tyer tyer : manager.getTyers()) {
                            if ((tyer.getPermission() != null) && (!p.hasPermission(tyer.getPermission()))) {
                                inv.setItem(slot, tyer.getNoPermission());
                            } else if (tyer.getNeededLevels() <= p.getLevel()) {
                                inv.setItem(slot, tyer.getClickForEnchant(forEnchant));
                            } else {
                                inv.setItem(slot, tyer.getNeedXP());
                            }
                            slot++;
                        }

                    }, 3L);
                }

            } else if ((e.getSlot() < manager.getTyerCount() + manager.getStartSlot()) && (e.getSlot() >= manager.getStartSlot())) {
                Tyer tyer = manager.getTyerBySlot(e.getSlot());

                ItemStack forEnchant = inv.getItem(13);

                if ((forEnchant == null) || (forEnchant.getType() == Material.AIR)) {
                    return;
                }

                // Only a button drawn as clickable for this item matches. Permission and levels
                // were judged when it was drawn, and after a success the buttons show
                // getEnchantedSuccess, so a second click does nothing.
                if (clickedItem.equals(tyer.getClickForEnchant(forEnchant))) {
                    List<Enchant> enchants = tyer.canEnchant(forEnchant);
                    // One candidate from the tier's list is picked uniformly at random.
                    Enchant enchant = enchants.get(new Random().nextInt(enchants.size()));
                    // A plain book becomes an enchanted book first, so the enchantment is stored
                    // on it.
                    if (forEnchant.getType() == Material.BOOK) {
                        forEnchant.setType(Material.ENCHANTED_BOOK);
                        EnchantmentStorageMeta meta = (EnchantmentStorageMeta) forEnchant.getItemMeta();
                        meta.addStoredEnchant(enchant.getType(), enchant.getLevel(), true);
                        forEnchant.setItemMeta(meta);
                    } else {
                        ItemMeta meta = forEnchant.getItemMeta();
                        meta.addEnchant(enchant.getType(), enchant.getLevel(), true);
                        forEnchant.setItemMeta(meta);
                    }

                    // Math.random is below 1, so a chance of 0.25 adds an extra enchantment about
                    // one time in four, and a chance of 1 always adds one.
                    if (Math.random() <= manager.getExtraEnchantChance()) {
                        addExtraEnchant(enchants, forEnchant);
                    }

                    // The cost is getTakeLevel, which may differ from the getNeededLevels that
                    // unlocked the tier.
                    Utils.setLevels(p, p.getLevel() - tyer.getTakeLevel());
                    paintTrue(inv);

                    for (int i = 0; i < manager.getTyerCount(); i++) {
                        inv.setItem(manager.getStartSlot() + i, manager.getEnchantedSuccess());
                    }

                    if (manager.getEnchantSound() != null) {
                        p.getWorld().playSound(p.getLocation(), manager.getEnchantSound(), 1.0f, 1.0f);
                    }
                }

            }
        }
        
        // Shift-clicks and double-click collecting are cancelled in both inventories, so items
        // cannot be moved into or out of the menu by them.
        if (e.isShiftClick() || (e.getAction() == InventoryAction.COLLECT_TO_CURSOR)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    private void fecharMenu(InventoryCloseEvent e) {
        Inventory inv = e.getInventory();
        Player p = (Player) e.getPlayer();
        if (e.getView().getTitle().equals(ChatColor.DARK_GRAY + JohnEnchanter.getConfigManager().getEnchantingInventoryName())) {
            // The item stays in slot 13 after enchanting, so it is given back here if the player
            // did not take it.
            ItemStack item = inv.getItem(13);
            
            if ((item == null) || (item.getType() == Material.AIR)) {
                return;
            }
            
            Utils.giveItem(p, item);
        }
    }

    @EventHandler
    public void arrastar(InventoryDragEvent e) {
        if (e.getView().getTitle().equals(ChatColor.DARK_GRAY + JohnEnchanter.getConfigManager().getEnchantingInventoryName())) {
            // A drag over slot 13 would bypass the single-item check, so it is cancelled.
            if (e.getRawSlots().contains(13)) {
                e.setCancelled(true);
            }
        }
    }
}
