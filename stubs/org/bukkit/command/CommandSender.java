// Stand-in for the Bukkit server API, not the Minecraft server: written for this plug-in's runs and tests.
package org.bukkit.command;

public interface CommandSender {

    String getName();

    boolean hasPermission(String name);

    void sendMessage(String message);
}
