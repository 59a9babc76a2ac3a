package me.selrara.johnenchanter.commands;

import me.selrara.johnenchanter.AnvilMenu;
import me.selrara.johnenchanter.JohnEnchanter;
import me.selrara.johnenchanter.managers.MessagesManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class OpenAnvil implements CommandExecutor {

	/**
	 * Without an argument a player opens the anvil for himself; with a name an admin opens it for
	 * that player. The console needs the name, so it gets the usage.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		MessagesManager messages = JohnEnchanter.getMessagesManager();

		if (args.length < 1) {
			if (!(sender instanceof Player)) {
				// Returning false makes Bukkit send the command's usage line, which is what the
				// console gets here.
				return false;
			}
			Player p = (Player) sender;
			// The permission is checked only when the config asks for it; otherwise any player may
			// open his own anvil.
			if (JohnEnchanter.getConfigManager().isNeedPermAnvilCmd() && !p.hasPermission("johnenchanter.anvil")) {
				p.sendMessage(messages.cantUseAnvilCommand());
				return true;
			}
			// Nothing here keeps the new AnvilMenu; building it is what opens the menu.
			new AnvilMenu(p);
			return true;
		}

		// A name always needs the admin permission, even the sender's own name.
		if (!sender.hasPermission("johnenchanter.admin")) {
			sender.sendMessage(messages.noPermission());
			return true;
		}
		Player target = Bukkit.getPlayer(args[0]);
		// Null means no online player matched the name.
		if (target == null) {
			sender.sendMessage(messages.playerOffline());
			return true;
		}
		new AnvilMenu(target);
		sender.sendMessage(messages.openedAnvil(target.getName()));
		return true;
	}

}
