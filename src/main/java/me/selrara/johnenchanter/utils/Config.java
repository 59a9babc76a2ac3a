/*
 * The constructor does all the work: it makes sure the folder and file exist, loads the disk copy,
 * and compares its CONFIG-VERSION with the bundled resource's. If the disk copy is older, it is
 * merged with the bundled file and reloaded.
 */
package me.selrara.johnenchanter.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

import com.tchristofferson.configupdater.ConfigUpdater;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads a YAML file from the plugin's data folder, creating it from the bundled
 * resource if missing and updating it when the bundled CONFIG-VERSION is newer.
 */
public class Config {

    private final File file;
    private final File dir;
    private YamlConfiguration config;

    public Config(JavaPlugin pl, String name) {
        dir = pl.getDataFolder();
        if (!dir.exists()) {
            dir.mkdirs();
        }

        file = new File(dir, name);
        if (!file.exists()) {
            // Passing false means an existing file is never overwritten.
            pl.saveResource(name, false);
        }

        config = new YamlConfiguration();
        final YamlConfiguration current = YamlConfiguration.loadConfiguration(new InputStreamReader(pl.getResource(name)));
        try {
            config.load(file);

            // getInt yields 0 when the key is absent, so an unversioned file counts as older than
            // any bundled version of 1 or more.
            final int oldVer = config.getInt("CONFIG-VERSION");
            final int newVer = current.getInt("CONFIG-VERSION");

            if (oldVer < newVer) {
                // The new number is saved first so the merged file keeps it.
                config.set("CONFIG-VERSION", newVer);
                config.save(file);
                ConfigUpdater.update(pl, name, file, Arrays.asList("DONT-CHANGE-THIS"));
                // Reloading is needed because the merge rewrote the file on disk.
                config.load(file);
            }
        } catch (IOException | InvalidConfigurationException e) {
            // Errors are only printed, so the object is still built without throwing.
            e.printStackTrace();
        }
    }

    public YamlConfiguration getConfig() {
        return config;
    }

}
