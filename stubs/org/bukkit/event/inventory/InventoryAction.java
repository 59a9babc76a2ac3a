// Stand-in for the Bukkit server API, not the Minecraft server: written for this plug-in's runs and tests.
package org.bukkit.event.inventory;

public enum InventoryAction {
    PLACE_ALL, PLACE_ONE, PICKUP_ALL, PICKUP_HALF, MOVE_TO_OTHER_INVENTORY, COLLECT_TO_CURSOR
}
