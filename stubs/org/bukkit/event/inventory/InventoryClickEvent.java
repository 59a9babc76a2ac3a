// Stand-in for the Bukkit server API, not the Minecraft server: written for this plug-in's runs and tests.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

    private final InventoryView view;
    private final Player player;
    private final Inventory clicked;
    private final int slot;
    private final InventoryAction action;

    public InventoryClickEvent(InventoryView view, Player player, Inventory clicked, int slot, InventoryAction action) {
        this.view = view;
        this.player = player;
        this.clicked = clicked;
        this.slot = slot;
        this.action = action;
    }

    public Player getWhoClicked() {
        return player;
    }

    public Inventory getInventory() {
        return view.getTopInventory();
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getCurrentItem() {
        return clicked.getItem(slot);
    }

    public ItemStack getCursor() {
        return player.getItemOnCursor();
    }

    public InventoryAction getAction() {
        return action;
    }

    public boolean isShiftClick() {
        // Shift is read off the action here; Bukkit reads the click type, so the two can disagree.
        return action == InventoryAction.MOVE_TO_OTHER_INVENTORY;
    }
}
