// Stand-in for the Bukkit server API, not the Minecraft server: written for this plug-in's runs and tests.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/**
 * The server console: it holds every permission and prints what it is sent.
 */
public class ConsoleCommandSender implements CommandSender {

    public final List<String> messages = new ArrayList<>();

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public synchronized void sendMessage(String message) {
        messages.add(message);
        System.out.println("[console] " + message);
    }
}
