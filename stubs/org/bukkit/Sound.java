// Stand-in for the Bukkit server API, not the Minecraft server: written for this plug-in's runs and tests.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_USE, BLOCK_ENCHANTMENT_TABLE_USE
}
