package me.selrara.johnenchanter.commands;

import me.selrara.johnenchanter.JohnEnchanter;
import me.selrara.johnenchanter.managers.MessagesManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class OpenEnchantingTable implements CommandExecutor {

	/**
	 * Without an argument a player opens the enchanting table for himself; with a name an admin
	 * opens it for that player. The console needs the name, so it gets the usage.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		MessagesManager messages = JohnEnchanter.getMessagesManager();

		if (args.length < 1) {
			if (!(sender instanceof Player)) {
				// Returning false makes Bukkit send the usage line, so the console, which has no
				// table to open, sees "/enchant [player]".
				return false;
			}
			Player p = (Player) sender;
			// The permission matters only when the config asks for it; otherwise every player may
			// open his own table.
			if (JohnEnchanter.getConfigManager().isNeedPermEnchantCmd() && !p.hasPermission("johnenchanter.enchant")) {
				p.sendMessage(messages.cantUseEnchantCommand());
				return true;
			}
			JohnEnchanter.getEnchantingTableManager().openEnchanting(p);
			return true;
		}

		// Any name argument needs the admin permission, including the sender's own name.
		if (!sender.hasPermission("johnenchanter.admin")) {
			sender.sendMessage(messages.noPermission());
			return true;
		}
		Player target = Bukkit.getPlayer(args[0]);
		// Bukkit.getPlayer finds only online players and gives null for anyone else.
		if (target == null) {
			sender.sendMessage(messages.playerOffline());
			return true;
		}
		JohnEnchanter.getEnchantingTableManager().openEnchanting(target);
		sender.sendMessage(messages.openedTable(target.getName()));
		return true;
	}

}
