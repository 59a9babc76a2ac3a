/*
 * Starts the plugin: on enable it stores the instance, builds the four managers from their YAML
 * files, registers the listeners and command executors, and starts an update check. The instance
 * and managers are static, reached through the getters, and are null until onEnable has run.
 */
package me.selrara.johnenchanter;

import me.selrara.johnenchanter.commands.OpenAnvil;
import me.selrara.johnenchanter.commands.OpenEnchantingTable;
import me.selrara.johnenchanter.commands.PluginCommands;
import me.selrara.johnenchanter.listeners.ClickAnvilListener;
import me.selrara.johnenchanter.listeners.ClickTableListener;
import me.selrara.johnenchanter.listeners.PlayerJoinListener;
import me.selrara.johnenchanter.managers.AnvilManager;
import me.selrara.johnenchanter.managers.ConfigManager;
import me.selrara.johnenchanter.managers.EnchantingTableManager;
import me.selrara.johnenchanter.managers.MessagesManager;
import me.selrara.johnenchanter.managers.UpdateChecker;
import me.selrara.johnenchanter.utils.Config;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class JohnEnchanter extends JavaPlugin {

    /**
     * Set by checkUpdates when the reported version differs; read through hasNewVersion.
     */
    private static boolean newVersion = false;
    private static JohnEnchanter instance;
    private static EnchantingTableManager enchantingTable;
    private static MessagesManager messagesManager;
    private static AnvilManager anvilManager;
    private static ConfigManager configManager;

    public static JohnEnchanter getInstance() {
        return instance;
    }

    public static EnchantingTableManager getEnchantingTableManager() {
        return enchantingTable;
    }

    public static MessagesManager getMessagesManager() {
        return messagesManager;
    }

    public static AnvilManager getAnvilManager() {
        return anvilManager;
    }

    public static ConfigManager getConfigManager() {
        return configManager;
    }

    public static void setNewVersion(boolean newVersion) {
        JohnEnchanter.newVersion = newVersion;
    }

    public static boolean hasNewVersion() {
        return JohnEnchanter.newVersion;
    }

    @Override
    public void onEnable() {
        // Stored first so that getInstance works for everything built afterwards.
        instance = this;
        initConfigs();

        Bukkit.getPluginManager().registerEvents(new ClickTableListener(), this);
        Bukkit.getPluginManager().registerEvents(new EnchantMenu(), this);
        Bukkit.getPluginManager().registerEvents(new ClickAnvilListener(), this);
        Bukkit.getPluginManager().registerEvents(new PlayerJoinListener(), this);

        // getCommand returns null for a command missing from the plugin description, so all three
        // names must be declared there.
        getCommand("anvil").setExecutor(new OpenAnvil());
        getCommand("enchant").setExecutor(new OpenEnchantingTable());
        getCommand("johnenchanter").setExecutor(new PluginCommands());

        checkUpdates();

        Bukkit.getServer().getConsoleSender().sendMessage("§e[JohnEnchanter] Plugin enabled");
    }

    /**
     * Builds ConfigManager first, then the enchanting table, messages and anvil managers from
     * their own files; calling it again replaces all four.
     */
    public void initConfigs() {
        configManager = new ConfigManager(new Config(this, "config.yml").getConfig());
        enchantingTable = new EnchantingTableManager(new Config(this, "enchantingtable.yml").getConfig());
        messagesManager = new MessagesManager(new Config(this, "messages.yml").getConfig());
        anvilManager = new AnvilManager(new Config(this, "anvil.yml").getConfig());
    }

    public void checkUpdates() {
        new UpdateChecker(this, 91324).getVersion(version -> {
            // Any difference from the declared version, compared ignoring case, sets the flag, not
            // only a newer release.
            if (!this.getDescription().getVersion().equalsIgnoreCase(version)) {
                Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "[JohnEnchanter] There is a new version avaliable! Download at https://www.spigotmc.org/resources/john-enchanter.91324/");
                JohnEnchanter.setNewVersion(true);
            }
        });
    }

}
