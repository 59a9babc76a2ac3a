// Stand-in for the Bukkit server API, not the Minecraft server: written for this plug-in's runs and tests.
package org.bukkit.command;

public abstract class Command {

    protected final String usageMessage;

    protected Command(String usageMessage) {
        this.usageMessage = usageMessage;
    }
}
