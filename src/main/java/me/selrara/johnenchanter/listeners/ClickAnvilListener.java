/*
 * Opens the plugin's anvil menu in place of the vanilla one when a player right-clicks an anvil
 * block, following the config rule for already-cancelled events and the per-player delay.
 */
package me.selrara.johnenchanter.listeners;

import me.selrara.johnenchanter.AnvilMenu;
import me.selrara.johnenchanter.JohnEnchanter;
import me.selrara.johnenchanter.managers.DelayManager;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class ClickAnvilListener implements Listener {

    @EventHandler
    private void onInteract(final PlayerInteractEvent e) {
        Player p = e.getPlayer();
        Block b = e.getClickedBlock();
        // When another handler already cancelled the event and the config asks for it, no menu
        // opens.
        if (e.isCancelled() & JohnEnchanter.getConfigManager().cancelInteractIfCancelled()) {
            if (JohnEnchanter.getConfigManager().openDefault())
                e.setCancelled(true);
            return;
        }
        if (((e.getAction() == Action.RIGHT_CLICK_BLOCK) && (b.getType() == Material.ANVIL))) {
            // Cancelled before the delay check, so the vanilla anvil stays closed even when the
            // delay blocks the menu.
            e.setCancelled(true);
            if (DelayManager.temDelay(p)) return;
            new AnvilMenu(p);
        }
    }
}
