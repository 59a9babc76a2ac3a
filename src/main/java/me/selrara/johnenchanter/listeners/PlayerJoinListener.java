/*
 * On each player join, tells the first player with the admin permission that a newer version
 * exists, then clears the shared flag.
 */
package me.selrara.johnenchanter.listeners;

import me.selrara.johnenchanter.JohnEnchanter;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        if (JohnEnchanter.hasNewVersion() && p.hasPermission("johnenchanter.admin")) {
            p.sendMessage(ChatColor.GOLD + "[JohnEnchanter] There is a new version avaliable! " +
                    "Download at https://downloads.example/plugin");
            // Once cleared, admins joining afterwards see nothing.
            JohnEnchanter.setNewVersion(false);
        }
    }
}
