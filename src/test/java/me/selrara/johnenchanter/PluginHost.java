package me.selrara.johnenchanter;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the plug-in from plugin.yml into the stand-in host, as a server does, for each test.
 */
abstract class PluginHost {

    /**
     * JUnit gives each test a fresh folder, so configs written by one test never reach another.
     */
    @TempDir
    File plugins;
    Server server;

    @BeforeEach
    void load() throws Exception {
        server = new Server(plugins);
        // load() may run again within a test to restart over the same folder, as StartTest does.
        server.loadPlugin();
    }

    @AfterEach
    void stop() throws InterruptedException {
        // The last tick and the wait for async tasks keep an update check from running past the
        // end of the test.
        tick();
        server.getScheduler().awaitAsync();
    }

    /**
     * Lets the click delay pass.
     */
    void tick() {
        // Every wait between clicks is these seven ticks; the tests rely on that being longer than
        // the delay.
        server.getScheduler().tick(7);
    }

    Player join(String name, int levels) {
        Player player = server.join(name, false);
        player.setLevel(levels);
        return player;
    }

    /**
     * Clicks with the item on the cursor (null keeps the cursor as it is), then lets the delay pass.
     */
    void click(Player player, ItemStack cursor, int slot, InventoryAction action) {
        if (cursor != null) {
            player.setItemOnCursor(cursor);
        }
        player.click(slot, action);
        tick();
    }

    static Inventory menu(Player player) {
        return player.getOpenInventory().getTopInventory();
    }

    static String name(ItemStack item) {
        return item.getItemMeta().getDisplayName();
    }

    static ItemStack damaged(Material type, int damage) {
        ItemStack item = new ItemStack(type);
        // Durability here is damage taken, so 0 is an undamaged item.
        item.setDurability((short) damage);
        return item;
    }

    /**
     * Changes a key of a file in the data folder, then reloads the plug-in from the console.
     */
    void configure(String file, String key, Object value) throws Exception {
        File config = new File(plugins, "JohnEnchanter/" + file);
        YamlConfiguration yaml = new YamlConfiguration();
        // The file must already exist; the plug-in writes it when it loads.
        yaml.load(config);
        yaml.set(key, value);
        yaml.save(config);
        server.dispatchCommand(server.getConsoleSender(), "johnenchanter reload");
    }
}
