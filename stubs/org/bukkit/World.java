// Stand-in for the Bukkit server API, not the Minecraft server: written for this plug-in's runs and tests.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * Keeps the sounds played and the items dropped, for the host to read.
 */
public class World {

    public final List<Sound> sounds = new ArrayList<>();
    public final List<ItemStack> dropped = new ArrayList<>();

    /**
     * Plays nothing; only the sound is kept.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
    }

    public void dropItem(Location location, ItemStack item) {
        dropped.add(item.clone());
    }
}
