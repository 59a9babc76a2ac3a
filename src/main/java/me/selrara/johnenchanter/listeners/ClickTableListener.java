/*
 * Opens the plugin's enchanting menu in place of the vanilla table on a right-click, following the
 * config rule for already-cancelled events and the per-player delay.
 */
package me.selrara.johnenchanter.listeners;

import me.selrara.johnenchanter.JohnEnchanter;
import me.selrara.johnenchanter.managers.DelayManager;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class ClickTableListener implements Listener {
    @SuppressWarnings("deprecation")
    @EventHandler
    private void onInteract(final PlayerInteractEvent e) {
        Player p = e.getPlayer();
        Block b = e.getClickedBlock();
        // When the event arrives already cancelled and the config asks for it, no menu opens.
        if (e.isCancelled() & JohnEnchanter.getConfigManager().cancelInteractIfCancelled()) {
            if (JohnEnchanter.getConfigManager().openDefault())
                e.setCancelled(true);
            return;
        }
        // The action test runs first, so getClickedBlock is only read for block clicks; XMaterial
        // lets one constant match the table's material name on any server version.
        if (((e.getAction() == Action.RIGHT_CLICK_BLOCK) && (XMaterial.matchXMaterial(b.getType()) == XMaterial.ENCHANTING_TABLE))) {
            // Cancelled before the delay check, so the vanilla table never opens.
            e.setCancelled(true);
            if (DelayManager.temDelay(p)) return;
            JohnEnchanter.getEnchantingTableManager().openEnchanting(p);
        }
    }

}
