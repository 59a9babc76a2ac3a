/*
 * Reads player-facing message texts from a config section by fixed keys, turning & colour codes
 * into § and, for the open messages, filling %player% with the given name.
 */
package me.selrara.johnenchanter.managers;

import org.bukkit.configuration.ConfigurationSection;

public class MessagesManager {

	private ConfigurationSection config;

	public MessagesManager(ConfigurationSection config) {
		this.config = config;
	}
	
	public String noPermission() {
		return config.getString("NO-PERM").replace("&", "§");
	}
	
	public String cantUseEnchantCommand() {
		return config.getString("NO-PERM-COMMAND-OPEN-TABLE").replace("&", "§");
	}
	
	public String cantUseAnvilCommand() {
		return config.getString("NO-PERM-COMMAND-OPEN-ANVIL").replace("&", "§");
	}
	
	public String playerOffline() {
		return config.getString("PLAYER-OFFLINE").replace("&", "§");
	}
	
	public String openedTable(String player) {
		// Colour codes are converted before the name is inserted, so an & in the player name stays
		// as typed.
		return config.getString("TABLE-OPENED").replace("&", "§").replace("%player%", player);
	}
	
	public String openedAnvil(String player) {
		return config.getString("ANVIL-OPENED").replace("&", "§").replace("%player%", player);
	}
	
	public String pluginReloaded() {
		return config.getString("PLUGIN-RELOADED").replace("&", "§");
	}
	
}
