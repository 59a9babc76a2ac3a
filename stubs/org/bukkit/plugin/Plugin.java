// Stand-in for the Bukkit server API, not the Minecraft server: written for this plug-in's runs and tests.
package org.bukkit.plugin;

import java.io.InputStream;

public interface Plugin {

    InputStream getResource(String filename);
}
