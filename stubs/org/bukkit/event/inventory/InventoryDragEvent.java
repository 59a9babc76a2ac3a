// Stand-in for the Bukkit server API, not the Minecraft server: written for this plug-in's runs and tests.
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends Event {

    private final InventoryView view;
    private final Player player;
    private final Set<Integer> rawSlots;

    public InventoryDragEvent(InventoryView view, Player player, Set<Integer> rawSlots) {
        this.view = view;
        this.player = player;
        this.rawSlots = rawSlots;
    }

    public Player getWhoClicked() {
        return player;
    }

    public Set<Integer> getRawSlots() {
        return rawSlots;
    }

    public InventoryView getView() {
        return view;
    }
}
