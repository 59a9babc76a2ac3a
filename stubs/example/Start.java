// Example run on the stand-in for the Bukkit server API (stubs/), not part of the plug-in: it
// loads JohnEnchanter from plugin.yml, lets a player use each menu once and prints what happened.
package example;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.ItemStack;

public class Start {

    public static void main(String[] args) throws Exception {
        // The update check asks this local endpoint, which answers a newer version.
        HttpServer updates = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        updates.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write("2.0".getBytes());
            }
        });
        updates.start();
        System.setProperty("johnenchanter.update-url", "http://localhost:" + updates.getAddress().getPort() + "/?resource=");

        Server server = new Server(Files.createTempDirectory("plugins").toFile());
        server.loadPlugin();
        server.getScheduler().awaitAsync();
        updates.stop(0);

        Player player = server.join("Steve", true);
        player.setLevel(30);
        System.out.println("Steve joined with " + player.getLevel() + " levels, messages " + player.messages);

        player.rightClickBlock(Material.ANVIL, false);
        server.getScheduler().tick(7);
        System.out.println("Right-clicked an anvil: " + player.getOpenInventory().getTitle());
        ItemStack sword = new ItemStack(Material.IRON_SWORD);
        sword.setDurability((short) 120);
        step(server, player, sword, 29, InventoryAction.PLACE_ALL);
        step(server, player, new ItemStack(Material.IRON_INGOT, 3), 33, InventoryAction.PLACE_ALL);
        System.out.println("Preview: " + player.getOpenInventory().getTopInventory().getItem(13));
        step(server, player, null, 13, InventoryAction.PICKUP_ALL);
        System.out.println("Taken: " + player.getItemOnCursor() + "; levels " + player.getLevel() + ", sounds " + player.getWorld().sounds);
        player.setItemOnCursor(null);
        player.closeInventory();
        System.out.println("Closed; inventory got back " + player.getInventory().getItem(0));

        player.rightClickBlock(Material.ENCHANTING_TABLE, false);
        server.getScheduler().tick(7);
        System.out.println("Right-clicked an enchanting table: " + player.getOpenInventory().getTitle());
        step(server, player, new ItemStack(Material.BOOK), 13, InventoryAction.PLACE_ALL);
        System.out.println("First tier: " + player.getOpenInventory().getTopInventory().getItem(30));
        step(server, player, null, 30, InventoryAction.PICKUP_ALL);
        System.out.println("Enchanted: " + player.getOpenInventory().getTopInventory().getItem(13) + "; levels " + player.getLevel());
        player.closeInventory();

        server.dispatchCommand(player, "johnenchanter version");
        System.out.println("/johnenchanter version: " + player.messages);
    }

    /**
     * Holds the item on the cursor, clicks the slot and lets the click delay pass.
     */
    private static void step(Server server, Player player, ItemStack cursor, int slot, InventoryAction action) {
        if (cursor != null) {
            player.setItemOnCursor(cursor);
        }
        player.click(slot, action);
        server.getScheduler().tick(7);
    }
}
