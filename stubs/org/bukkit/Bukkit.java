// Stand-in for the Bukkit server API, not the Minecraft server: written for this plug-in's runs and tests.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static String getVersion() {
        return server.getVersion();
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static Inventory createInventory(Object owner, int size) {
        return createInventory(owner, size, "Chest");
    }

    public static Inventory createInventory(Object owner, int size, String title) {
        // Owner is dropped and size unchecked; Bukkit keeps the owner as holder and rejects sizes
        // not a multiple of 9.
        return new Inventory(size, title);
    }
}
