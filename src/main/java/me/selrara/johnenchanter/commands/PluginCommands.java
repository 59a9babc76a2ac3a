/*
 * Handles the plugin's admin command: only senders with johnenchanter.admin are served, getting a
 * help list when no argument is given, or a config reload or version line for the matching
 * subcommand.
 */
package me.selrara.johnenchanter.commands;

import me.selrara.johnenchanter.JohnEnchanter;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class PluginCommands implements CommandExecutor{

	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Senders without the permission get false, which makes Bukkit print the command's usage.
		if (sender.hasPermission("johnenchanter.admin")) {
			
			if (args.length < 1) {
				
				sender.sendMessage("============JohnEnchanter============");
				sender.sendMessage("/johnenchanter reload -> Reload the configs");
				sender.sendMessage("/johnenchanter version -> Look your JohnEnchanter version");
				return true;
				
			}else if(args[0].equalsIgnoreCase("reload")) {
				
				JohnEnchanter.getInstance().reloadConfig();
				// The main config is re-read before initConfigs runs, and the reply is built only
				// after both.
				JohnEnchanter.getInstance().initConfigs();
				sender.sendMessage(JohnEnchanter.getMessagesManager().pluginReloaded());
				return true;
				
			}else if(args[0].equalsIgnoreCase("version")) {
				
				sender.sendMessage("§7JohnEnchanter " + JohnEnchanter.getInstance().getDescription().getVersion());
				sender.sendMessage("§7Author: ExampleDev");
				return true;
				
			}else {
				// Subcommand names are matched ignoring case, so only unknown words reach here.
				return false;
			}
			
		}
		
		return false;
	}

	
}
