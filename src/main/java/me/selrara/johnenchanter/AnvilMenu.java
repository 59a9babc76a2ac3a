/*
 * Runs a custom 45-slot anvil for one player: the first input sits in slot 29, the second in slot
 * 33, and slot 13 shows a status item or a preview of the merged result. Each instance registers
 * itself as a listener when built and unregisters when its player closes the view. A placement
 * that fills both inputs runs setPodeJuntar, then repararItem and adicionarEncantamentos; both add
 * to preço and write into itemJuntado. Taking slot 13 charges preço in levels and puts itemJuntado
 * on the cursor, while the glass panes beside each input show whether that side is accepted.
 */
package me.selrara.johnenchanter;

import java.util.ArrayList;
import java.util.Map;

import me.selrara.johnenchanter.managers.AnvilManager;
import me.selrara.johnenchanter.managers.DelayManager;
import me.selrara.johnenchanter.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class AnvilMenu implements Listener {

    private final AnvilManager manager;
    private final Inventory bigorna;
    private final Player jogador;
    /**
     * Level cost accumulated by repararItem and adicionarEncantamentos for the current pair; reset
     * to 0 whenever an input is removed or the result is taken.
     */
    private int preço;
    /**
     * Number of filled input slots, 0 to 2; raised on each placement into 29 or 33, lowered on
     * each pickup from them, and set to 0 or 1 after the result is taken.
     */
    private int colocados;
    /**
     * True once setPodeJuntar accepted the current pair.
     */
    private boolean podeJuntar = false;
    /**
     * True only while the preview in slot 13 may be taken: the pair merged and the player had more
     * levels than preço.
     */
    private boolean podePegar = false;
    /**
     * Clone of the first input that carries the repair, the merged enchantments and the appended
     * lore; shown in slot 13 and moved to the cursor when taken.
     */
    private ItemStack itemJuntado;
    /**
     * Leftover of the second input after a material repair, put back into slot 33 when the result
     * is taken; null when the second input is used up.
     */
    private ItemStack consumido;

    public ItemStack getPrimeiroItem() {
        return bigorna.getItem(29);
    }

    public ItemStack getSegundoItem() {
        return bigorna.getItem(33);
    }

    /**
     * Both slots must be filled. Checks run in this order: Unbreaking must apply to the first
     * item, cantJoin must allow both, equal types pass, isOnlyEquals rejects any mixed pair, a
     * book as first item is refused, a book as second item is accepted, and anything else is left
     * to canRepair.
     */
    public boolean setPodeJuntar() {
        ItemStack item1 = getPrimeiroItem();
        ItemStack item2 = getSegundoItem();

        if (!Enchantment.DURABILITY.canEnchantItem(item1)) {
            return false;
        }

        if (manager.cantJoin(item1) || manager.cantJoin(item2)) {
            return false;
        }

        if (item1.getType() == item2.getType()) {
            return true;
        }

        if (manager.isOnlyEquals()) {
            return false;
        }

        if (item1.getType() == Material.ENCHANTED_BOOK) {
            return false;
        }

        if (item2.getType() == Material.ENCHANTED_BOOK) {
            return true;
        }

        return manager.canRepair(item1, item2);
    }

    /**
     * lado 1 paints the first input's panes (11, 12, 20); any other value paints the second
     * input's panes (14, 15, 24).
     */
    public void colorirSlot(boolean valido, int lado) {
        ItemStack vidro = valido ? JohnEnchanter.getConfigManager().getTrueItem() : JohnEnchanter.getConfigManager().getFalseItem();
        if (lado == 1) {
            bigorna.setItem(11, vidro);
            bigorna.setItem(12, vidro);
            bigorna.setItem(20, vidro);
        } else {
            bigorna.setItem(14, vidro);
            bigorna.setItem(15, vidro);
            bigorna.setItem(24, vidro);
        }
    }

    /**
     * Moves the cursor stack by hand, because the click is cancelled. With PLACE_ONE and a cursor
     * of 5, the slot gets 1 and the cursor keeps 4; otherwise the whole stack moves and the cursor
     * is emptied.
     */
    public void colocarItem(int slot, InventoryAction action) {
        ItemStack cursor = jogador.getItemOnCursor();
        bigorna.setItem(slot, cursor);
        if (action == InventoryAction.PLACE_ONE && cursor.getAmount() > 1) {
            bigorna.getItem(slot).setAmount(1);
            cursor.setAmount(cursor.getAmount() - 1);
        } else {
            jogador.setItemOnCursor(null);
        }
    }

    /**
     * Whatever pickup variant was used, the whole stack goes to the cursor and that side's panes
     * turn false.
     */
    public void removerItem(int slot) {
        jogador.setItemOnCursor(bigorna.getItem(slot));
        bigorna.setItem(slot, null);
        colorirSlot(false, slot == 29 ? 1 : 2);
    }

    /**
     * Leftover material in consumido goes back into slot 33 and keeps colocados at 1, so a new
     * first item can be placed against it; with nothing left, both sides turn false and colocados
     * drops to 0.
     */
    public void removerItemJuntado() {
        bigorna.setItem(13, null);
        colorirSlot(false, 1);

        if (consumido == null) {
            colocados = 0;
            colorirSlot(false, 2);
        } else {
            colocados = 1;
        }

        bigorna.setItem(33, consumido);
        bigorna.setItem(29, null);
        bigorna.setItem(13, manager.getPutFirstItem());

        podeJuntar = false;
        podePegar = false;

        // Removes as many lines from the end of the lore as getClickForJoin has; those are the
        // lines appended while podePegar was set, and this method only runs with podePegar true.
        ItemMeta meta = itemJuntado.getItemMeta();
        ArrayList<String> lore = new ArrayList<>(meta.getLore());
        for (int i = 0; i < manager.getClickForJoin().size(); i++) {
            lore.remove(lore.size() - 1);
        }
        meta.setLore(lore);
        itemJuntado.setItemMeta(meta);

        jogador.setItemOnCursor(itemJuntado);

    }

    public AnvilMenu(Player p) {
        Bukkit.getPluginManager().registerEvents(this, JohnEnchanter.getInstance());
        jogador = p;
        manager = JohnEnchanter.getAnvilManager();
        bigorna = Bukkit.createInventory(null, 45, ChatColor.DARK_GRAY + JohnEnchanter.getConfigManager().getAnvilInventoryName());
        // The template contents from AnvilManager supply the status item and the glass panes.
        bigorna.setContents(manager.getAnvilInventory().getContents());
        p.openInventory(bigorna);
    }

    @EventHandler
    public void clicarMenuBigorna(InventoryClickEvent e) {
        Player p = (Player) e.getWhoClicked();
        Inventory invClicado = e.getClickedInventory();
        Inventory inv = e.getInventory();
        ItemStack clicado = e.getCurrentItem();

        // Each open anvil has its own listener, so clicks from any other player are ignored.
        if (p != jogador) {
            return;
        }

        if (invClicado == null) {
            return;
        }

        // Clicks in the player's own inventory pass through, except shift-clicks and double-click
        // collecting, which would move items into or out of the anvil view; only clicks in the
        // anvil view are handled here.
        if (invClicado != inv) {
            if ((e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) || (e.getAction() == InventoryAction.COLLECT_TO_CURSOR)) {
                e.setCancelled(true);
            }
            return;
        }

        // Every click in the anvil view is cancelled, and colocarItem and removerItem move the
        // items instead.
        e.setCancelled(true);

        if (DelayManager.temDelay(p)) {
            return;
        }

        // Placing needs an empty input slot; the PLACE prefix matches PLACE_ALL, PLACE_SOME and
        // PLACE_ONE.
        if (((clicado == null) || (clicado.getType() == Material.AIR)) && e.getAction().toString().startsWith("PLACE")
                && ((e.getSlot() == 29) || (e.getSlot() == 33))) {

            colocados++;

            if (e.getSlot() == 29) {
                colocarItem(29, e.getAction());
                bigorna.setItem(13, manager.getPutSecondItem());
                // The first input of a pair paints its own side true at once; the second waits for
                // setPodeJuntar.
                if (colocados == 1) {
                    colorirSlot(true, 1);
                }
            } else if (e.getSlot() == 33) {
                colocarItem(33, e.getAction());
                if (colocados == 1) {
                    colorirSlot(true, 2);
                }
            }

            if (colocados != 2) {
                return;
            }

            // The inputs stay untouched in their slots until the result is taken; only this copy
            // is changed.
            itemJuntado = getPrimeiroItem().clone();

            podeJuntar = setPodeJuntar();

            if (!podeJuntar) {
                bigorna.setItem(13, manager.getError());
                // A placement into slot 29 paints side 2 false, and one into 33 paints side 1
                // false, so the item placed earlier is marked.
                colorirSlot(false, e.getSlot() == 29 ? 2 : 1);
                return;
            }

            colorirSlot(true, e.getSlot() == 29 ? 1 : 2);

            // preço starts from 0 here, because it is cleared whenever an input is removed or a
            // result is taken.
            repararItem();
            adicionarEncantamentos();

            ItemMeta meta = itemJuntado.getItemMeta();
            ArrayList<String> lore = new ArrayList<>();

            if (meta.hasLore()) {
                lore.addAll(itemJuntado.getItemMeta().getLore());
            }

            // The player needs strictly more levels than preço: with preço 5, a player at level 5
            // sees the enough-XP lines and cannot take the result.
            if (p.getLevel() > preço) {
                podePegar = true;
                for (String s : manager.getClickForJoin()) {
                    // & becomes the § colour prefix and %levels% becomes the price.
                    lore.add(s.replace("&", "§").replace("%levels%", preço + ""));
                }
            } else {
                podePegar = false;
                for (String s : manager.getEnoughXP()) {
                    lore.add(s.replace("&", "§").replace("%levels%", preço + ""));
                }
            }

            meta.setLore(lore);
            itemJuntado.setItemMeta(meta);
            bigorna.setItem(13, itemJuntado);

        } else if (e.getAction().toString().startsWith("PICKUP") && ((e.getSlot() == 29) || (e.getSlot() == 33)
                || (e.getSlot() == 13))) {
            if (e.getSlot() == 13) {
                // Slot 13 responds only while podePegar is set.
                if (podePegar) {
                    removerItemJuntado();
                    jogador.setLevel(jogador.getLevel() - preço);
                    // Cleared so this pair's price does not carry into the next merge.
                    preço = 0;
                    if (manager.getUseSound() != null) {
                        jogador.getWorld().playSound(jogador.getLocation(), manager.getUseSound(), 1.0f, 1.0f);
                    }
                }
                return;
            }

            // An invalid pair had painted the earlier side false. Removing either input repaints
            // the remaining side true before removerItem paints the emptied side false.
            if ((colocados == 2) && (!podeJuntar)) {
                colorirSlot(true, e.getSlot() == 29 ? 2 : 1);
            }

            colocados--;
            podeJuntar = false;
            podePegar = false;

            removerItem(e.getSlot());

            preço = 0;

            // Slot 13 asks for a second item only when slot 33 was emptied and the first input
            // remains; removing the first input asks for a first item even if slot 33 is still
            // filled.
            if ((e.getSlot() != 29) && (colocados != 0)) {
                bigorna.setItem(13, manager.getPutSecondItem());
            } else {
                bigorna.setItem(13, manager.getPutFirstItem());
            }

        }
    }

    /**
     * Only this menu's own player clears itemJuntado, gets the inputs back and removes the listener.
     */
    @EventHandler
    public void fecharBigorna(InventoryCloseEvent e) {
        Player p = (Player) e.getPlayer();
        if (p == jogador) {
            itemJuntado = null;
            if (getPrimeiroItem() != null) {
                Utils.giveItem(p, getPrimeiroItem());
            }
            if (getSegundoItem() != null) {
                Utils.giveItem(p, getSegundoItem());
            }
            // Pairs with the registration in the constructor, so a closed menu no longer receives
            // events.
            HandlerList.unregisterAll(this);
        }
    }

    @EventHandler
    public void arrastar(InventoryDragEvent e) {
        Player p = (Player) e.getWhoClicked();
        if (p != jogador) {
            return;
        }
        // Drags over an input slot would bypass colocados. Raw slots 29 and 33 are in the anvil
        // view, because the top inventory comes first in raw numbering.
        if (e.getRawSlots().contains(29) || e.getRawSlots().contains(33)) {
            e.setCancelled(true);
        }
    }

    public void repararItem() {
        ItemStack item1 = getPrimeiroItem();
        ItemStack item2 = getSegundoItem();

        // Same-type repair: the second item gives its remaining durability, capped at the first
        // item's damage. For example, with max 250, the second item damaged 100 and the first
        // damaged 80, 150 is capped to 80 and the result reaches damage 0; with a divisor of 10,
        // preço grows by 8.
        if ((item1.getType() == item2.getType()) && (item2.getType() != Material.ENCHANTED_BOOK)) {
            int canRepair = item2.getType().getMaxDurability() - item2.getDurability();
            if (canRepair > item1.getDurability()) {
                canRepair = item1.getDurability();
            }
            preço += canRepair / manager.getDivisorDurability();
            itemJuntado.setDurability((short) (itemJuntado.getDurability() - canRepair));
            consumido = null;

        } else {
            // Material repair restores a fixed number of points per item in the stack, capped at
            // the first item's damage; an enchanted book repairs nothing. At least one item is
            // always consumed, and the rest is kept in consumido.
            int canRepair = item2.getType() == Material.ENCHANTED_BOOK ? 0 : manager.getItemRepairPoints() * item2.getAmount();
            if (canRepair > item1.getDurability()) {
                canRepair = item1.getDurability();
            }
            preço += canRepair / manager.getDivisorDurability();
            itemJuntado.setDurability((short) (itemJuntado.getDurability() - canRepair));

            // The number of items used follows the points actually applied. With 25 points per
            // item, 3 items and a first item damaged 60, the repair of 75 is capped to 60, so
            // amount is 2 and one item stays in consumido.
            int amount = (canRepair / manager.getItemRepairPoints());

            // A repair of zero, such as from an enchanted book, still uses one item.
            if (amount < 1) {
                amount = 1;
            }

            if (amount < item2.getAmount()) {
                consumido = item2.clone();
                consumido.setAmount(item2.getAmount() - amount);
            } else {
                consumido = null;
            }

        }
    }

    public void adicionarEncantamentos() {
        ItemMeta meta1 = itemJuntado.getItemMeta();
        ItemMeta meta2 = getSegundoItem().getItemMeta();
        // Enchanted books keep their enchantments as stored enchantments, so they are read through
        // EnchantmentStorageMeta.
        Map<Enchantment, Integer> enchants1 = meta1 instanceof EnchantmentStorageMeta ? ((EnchantmentStorageMeta) meta1).getStoredEnchants() : meta1.getEnchants();
        Map<Enchantment, Integer> enchants2 = meta2 instanceof EnchantmentStorageMeta ? ((EnchantmentStorageMeta) meta2).getStoredEnchants() : meta2.getEnchants();

        // With no enchantments on the second input nothing is charged, not even for the first
        // item's own enchantments.
        if (enchants2.isEmpty()) {
            return;
        }

        for (Map.Entry<Enchantment, Integer> enchant : enchants1.entrySet()) {
            if (!enchants2.containsKey(enchant.getKey())) {
                // An enchantment found only on the first item costs half: level 3 with a tax of 5
                // adds 7.5, and the compound assignment truncates the sum, so preço 4 becomes 11.
                preço += ((enchant.getValue() * manager.getEnchantmentTax(enchant.getKey())) / 2.0);
            }
        }

        for (Map.Entry<Enchantment, Integer> enchant : enchants2.entrySet()) {
            // nivel is the first item's level, or 0 when it lacks the enchantment; if the first
            // item's level is higher, nothing is added and nothing is charged.
            int nivel = enchants1.getOrDefault(enchant.getKey(), 0);

            if (nivel < enchant.getValue()) {

                if (enchant.getKey().canEnchantItem(getPrimeiroItem()) || getPrimeiroItem().getType() == Material.ENCHANTED_BOOK) {
                    preço += enchant.getValue() * manager.getEnchantmentTax(enchant.getKey());
                    addEnchant(meta1, enchant.getKey(), enchant.getValue());

                }

            } else if (nivel == enchant.getValue()) {

                // Two level-2 enchantments give level 3 and cost 3 times the tax; at the
                // configured maximum the level stays the same and is still charged.
                if (nivel < JohnEnchanter.getConfigManager().getEnchantmentMaxLevel(enchant.getKey())) {
                    nivel++;
                }

                preço += nivel * manager.getEnchantmentTax(enchant.getKey());
                addEnchant(meta1, enchant.getKey(), nivel);
            }
        }

        itemJuntado.setItemMeta(meta1);
    }

    /**
     * ignoreLevelRestriction is true, so levels above the vanilla maximum are stored as given.
     */
    public void addEnchant(ItemMeta meta, Enchantment enchant, int nivel) {
        if (meta instanceof EnchantmentStorageMeta) {
            ((EnchantmentStorageMeta) meta).addStoredEnchant(enchant, nivel, true);
        } else {
            meta.addEnchant(enchant, nivel, true);
        }

    }

}
