/*
 * Runs the plug-in's commands through the host's dispatcher as a plain player, an admin and the
 * console. It checks the open menu title and the last message each one received. The anvil and
 * enchant commands share one parameterized test because they follow the same permission rules. The
 * johnenchanter command is checked for help, version and reload.
 */
package me.selrara.johnenchanter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class CommandsTest extends PluginHost {

    /**
     * Throws on an empty list, so it is only called where a message is expected.
     */
    private static String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }

    @ParameterizedTest
    @CsvSource({"anvil, johnenchanter.anvil, §8Anvil, Anvil", "enchant, johnenchanter.enchant, §8Enchanting Table, Enchanting table"})
    void openCommandsForOneselfAndForOthers(String command, String permission, String title, String menu) {
        // Steve starts without permissions. Admin joins with the second argument true, which the
        // later checks show gives the admin rights.
        Player steve = join("Steve", 0);
        Player admin = server.join("Admin", true);

        // Without the menu's permission nothing opens, and the message uses the lower-cased menu
        // name, for example "the anvil".
        server.dispatchCommand(steve, command);
        assertEquals("Crafting", steve.getOpenInventory().getTitle());
        assertEquals("§cYou do not have permission to open the " + menu.toLowerCase() + ".", last(steve.messages));
        steve.addAttachment(null, permission, true);
        server.dispatchCommand(steve, command);
        assertEquals(title, steve.getOpenInventory().getTitle());
        steve.closeInventory();

        // A name argument needs the admin permission, even though Steve may now open the menu for
        // himself.
        server.dispatchCommand(steve, command + " Admin");
        assertEquals("§cYou do not have permission.", last(steve.messages));
        assertEquals("Crafting", admin.getOpenInventory().getTitle());

        server.dispatchCommand(admin, command + " Steve");
        assertEquals(title, steve.getOpenInventory().getTitle());
        assertEquals("§a" + menu + " opened for Steve.", last(admin.messages));
        server.dispatchCommand(admin, command + " Nobody");
        assertEquals("§cThis player is offline.", last(admin.messages));

        // The console has no menu of its own, so onCommand returns false and the usage line is
        // sent.
        server.dispatchCommand(server.getConsoleSender(), command);
        assertEquals("/" + command + " [player]", last(server.getConsoleSender().messages));
    }

    @Test
    void johnenchanterShowsHelpVersionAndReloadsForAdminsOnly() throws Exception {
        Player admin = server.join("Admin", true);
        // Without arguments the admin gets three help lines, so the version line lands at index 3.
        server.dispatchCommand(admin, "johnenchanter");
        assertEquals(3, admin.messages.size());
        server.dispatchCommand(admin, "johnenchanter version");
        assertEquals("§7JohnEnchanter 1.0", admin.messages.get(3));

        // configure reloads from the console, and the reply already comes from the edited
        // messages.yml, with & turned into §.
        configure("messages.yml", "PLUGIN-RELOADED", "&aDone");
        assertEquals("§aDone", last(server.getConsoleSender().messages));

        Player steve = join("Steve", 0);
        // A player without admin rights gets only the usage line, not the version.
        server.dispatchCommand(steve, "johnenchanter version");
        assertEquals(Collections.singletonList("/johnenchanter [reload|version]"), steve.messages);
    }
}
