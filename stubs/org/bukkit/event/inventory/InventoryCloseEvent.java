// Stand-in for the Bukkit server API, not the Minecraft server: written for this plug-in's runs and tests.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryCloseEvent extends Event {

    private final InventoryView view;
    private final Player player;

    public InventoryCloseEvent(InventoryView view, Player player) {
        this.view = view;
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public Inventory getInventory() {
        return view.getTopInventory();
    }

    public InventoryView getView() {
        return view;
    }
}
