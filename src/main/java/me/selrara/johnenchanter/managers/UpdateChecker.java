package me.selrara.johnenchanter.managers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks Spigot's update endpoint for the latest version of a resource. The system property
 * johnenchanter.update-url replaces the endpoint's address.
 */
public class UpdateChecker {

    private final JavaPlugin plugin;
    private final int resourceId;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    /**
     * The consumer runs on the asynchronous thread, and only when the endpoint answered.
     */
    public void getVersion(final Consumer<String> consumer) {
        // The request runs off the main thread, so a slow endpoint never holds up the server;
        // Bukkit calls made from the consumer are on this thread too.
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
            // The resource id is appended to the address, so a replacement must end where the id
            // belongs, as in "...?resource=".
            String url = System.getProperty("johnenchanter.update-url", "https://api.spigotmc.org/legacy/update.php?resource=") + this.resourceId;
            try (InputStream inputStream = new URL(url).openStream(); Scanner scanner = new Scanner(inputStream)) {
                // Only the first whitespace-free token is passed on; an empty answer calls
                // nothing.
                if (scanner.hasNext()) {
                    consumer.accept(scanner.next());
                }
            } catch (IOException exception) {
                this.plugin.getLogger().info("Cannot look for updates: " + exception.getMessage());
            }
        });
    }
}
