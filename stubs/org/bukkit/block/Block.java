// Stand-in for the Bukkit server API, not the Minecraft server: written for this plug-in's runs and tests.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {

    private final Material type;

    public Block(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }
}
