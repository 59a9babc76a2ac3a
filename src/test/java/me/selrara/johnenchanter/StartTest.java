/*
 * Checks what enabling the plug-in does with its data folder and with the update check. The first
 * test makes config.yml look older and loads the plug-in again; it then checks that the version is
 * raised, a user value is kept and a missing key is restored. The second test points the update
 * check at a local HTTP server and checks who hears about the newer version.
 */
package me.selrara.johnenchanter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class StartTest extends PluginHost {

    @Test
    void startWritesTheConfigsAndUpdatesAnOlderOne() throws Exception {
        File folder = new File(plugins, "JohnEnchanter");
        // All four files are written on the first start.
        for (String name : new String[]{"config.yml", "enchantingtable.yml", "messages.yml", "anvil.yml"}) {
            assertTrue(new File(folder, name).isFile(), name);
        }
        assertTrue(server.getConsoleSender().messages.contains("§e[JohnEnchanter] Plugin enabled"));

        File config = new File(folder, "config.yml");
        // Lowering CONFIG-VERSION marks the file as older, the changed name stands for a user
        // edit, and the removed line stands for a key added later. The removal only matches with
        // \n line endings.
        String older = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8)
                .replace("CONFIG-VERSION: 1", "CONFIG-VERSION: 0")
                .replace("ANVIL-INVENTORY-NAME: Anvil", "ANVIL-INVENTORY-NAME: Forge")
                .replace("USE-ROMAN-NUMBERS: true\n", "");
        Files.write(config.toPath(), older.getBytes(StandardCharsets.UTF_8));
        // load builds a new server on the same folder, so the plug-in starts again and reads the
        // edited file.
        load();

        YamlConfiguration updated = new YamlConfiguration();
        updated.load(config);
        // The version is raised to 1, the user's Forge is kept, the missing key gets its default
        // true, and the running config uses Forge.
        assertEquals(1, updated.getInt("CONFIG-VERSION"));
        assertEquals("Forge", updated.getString("ANVIL-INVENTORY-NAME"));
        assertTrue(updated.getBoolean("USE-ROMAN-NUMBERS"));
        assertEquals("Forge", JohnEnchanter.getConfigManager().getAnvilInventoryName());
    }

    @Test
    void aNewerVersionIsToldToTheConsoleAndToTheFirstAdminOnly() throws Exception {
        // Port 0 lets the system choose a free port. The handler answers 1.1 with its three-byte
        // length.
        HttpServer updates = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        updates.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write("1.1".getBytes());
            }
        });
        updates.start();
        String url = System.getProperty("johnenchanter.update-url");
        // UpdateChecker appends the resource id to this property, so the query ends in ?resource=
        // followed by the id.
        System.setProperty("johnenchanter.update-url", "http://localhost:" + updates.getAddress().getPort() + "/?resource=");
        try {
            load();
            // The check runs asynchronously, so the test waits for it before reading the console.
            server.getScheduler().awaitAsync();
        } finally {
            // Restoring the property in finally keeps the override from reaching later tests.
            System.setProperty("johnenchanter.update-url", url);
            updates.stop(0);
        }
        assertTrue(server.getConsoleSender().messages.stream().anyMatch(m -> m.contains("There is a new version")));

        // Only the first admin to join is told, with one message; a plain player and a second
        // admin get nothing.
        Player player = join("Steve", 0);
        Player admin = server.join("Admin", true);
        Player second = server.join("Other", true);
        assertEquals(Collections.emptyList(), player.messages);
        assertEquals(1, admin.messages.size());
        assertEquals(Collections.emptyList(), second.messages);
    }
}
