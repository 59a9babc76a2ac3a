// Stand-in for the Bukkit server API, not the Minecraft server: written for this plug-in's runs and tests.
package org.bukkit;

public enum ChatColor {
    GOLD('6'), DARK_GRAY('8');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
