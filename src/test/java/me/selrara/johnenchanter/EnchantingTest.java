/*
 * Drives the enchanting table menu. Each test opens it with a right-click, puts an item in slot 13
 * and reads the three tier buttons in slots 30 to 32. It then clicks a tier and checks the item,
 * the levels, the sound and what the buttons say. Settings change through configure, which reloads
 * the plug-in. The last test calls addExtraEnchant directly on an item.
 */
package me.selrara.johnenchanter;

import static org.bukkit.event.inventory.InventoryAction.COLLECT_TO_CURSOR;
import static org.bukkit.event.inventory.InventoryAction.PICKUP_ALL;
import static org.bukkit.event.inventory.InventoryAction.PLACE_ALL;
import static org.bukkit.event.inventory.InventoryAction.PLACE_ONE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EnchantingTest extends PluginHost {

    private Player steve;

    @BeforeEach
    void openTable() {
        // Tier III asks for 30 levels, as one test shows. The tick lets the click delay that
        // follows opening pass.
        steve = join("Steve", 30);
        assertTrue(steve.rightClickBlock(Material.ENCHANTING_TABLE, false).isCancelled());
        tick();
    }

    /**
     * Puts the item in slot 13 and returns the names that the three tier buttons show.
     */
    private String[] put(ItemStack item) {
        click(steve, item, 13, PLACE_ALL);
        // Reading all three buttons at once lets a test compare them as one list.
        return new String[]{name(menu(steve).getItem(30)), name(menu(steve).getItem(31)), name(menu(steve).getItem(32))};
    }

    @Test
    void rightClickOnATableOpensTheMenu() {
        assertEquals("§8Enchanting Table", steve.getOpenInventory().getTitle());
        // With the middle slot empty, the first tier button holds the prompt.
        assertEquals("§ePut one item in the middle slot", name(menu(steve).getItem(30)));
        assertTrue(steve.click(45, COLLECT_TO_CURSOR).isCancelled());
    }

    @Test
    void aTierEnchantsTheItemAndTakesItsLevels() {
        put(new ItemStack(Material.IRON_SWORD));
        click(steve, null, 30, PICKUP_ALL);
        Map<Enchantment, Integer> enchants = menu(steve).getItem(13).getItemMeta().getEnchants();
        assertFalse(enchants.isEmpty());
        assertTrue(Arrays.asList(Enchantment.DURABILITY, Enchantment.DAMAGE_ALL).containsAll(enchants.keySet()), enchants.toString());
        assertEquals(29, steve.getLevel());
        assertEquals("§aEnchanted!", name(menu(steve).getItem(30)));
        assertTrue(steve.getWorld().sounds.contains(Sound.BLOCK_ENCHANTMENT_TABLE_USE));

        click(steve, null, 13, PICKUP_ALL);
        assertTrue(steve.getItemOnCursor().getItemMeta().hasEnchants());
        // A book goes in as a single item: a second click with two books leaves the slot at 1. The
        // tier then turns it into an enchanted book with stored enchantments.
        put(new ItemStack(Material.BOOK));
        click(steve, new ItemStack(Material.BOOK, 2), 13, PLACE_ONE);
        assertEquals(1, menu(steve).getItem(13).getAmount());
        click(steve, null, 30, PICKUP_ALL);
        ItemStack book = menu(steve).getItem(13);
        assertEquals(Material.ENCHANTED_BOOK, book.getType());
        assertFalse(((EnchantmentStorageMeta) book.getItemMeta()).getStoredEnchants().isEmpty());

        // Closing returns the enchanted book to the first inventory slot.
        steve.closeInventory();
        assertEquals(book, steve.getInventory().getItem(0));
    }

    @Test
    void tierButtonsFollowLevelsAndPermissions() {
        steve.setLevel(20);
        String[] buttons = put(new ItemStack(Material.IRON_SWORD));
        assertEquals(Arrays.asList("§aTier I", "§aTier II", "§cTier III needs johnenchanter.tier3"), Arrays.asList(buttons));
        // Tier II's lore lists what it gives, here Sharpness III.
        assertTrue(menu(steve).getItem(31).getItemMeta().getLore().contains("§7Sharpness III"));

        click(steve, null, 13, PICKUP_ALL);
        // With the permission granted, the level check takes over. Clicking the red tier leaves
        // the sword bare and the 20 levels untouched.
        steve.addAttachment(null, "johnenchanter.tier3", true);
        assertEquals("§cTier III needs 30 levels", put(new ItemStack(Material.IRON_SWORD))[2]);
        click(steve, null, 32, PICKUP_ALL);
        assertFalse(menu(steve).getItem(13).getItemMeta().hasEnchants());
        assertEquals(20, steve.getLevel());
    }

    @Test
    void enchantedUnenchantableAndBlacklistedItemsGetTheirStatus() throws Exception {
        ItemStack enchanted = new ItemStack(Material.IRON_SWORD);
        ItemMeta meta = enchanted.getItemMeta();
        meta.addEnchant(Enchantment.DURABILITY, 1, true);
        enchanted.setItemMeta(meta);
        // An item that already has enchantments shows the same status on every button.
        assertEquals(Collections.nCopies(3, "§cThis item is already enchanted"), Arrays.asList(put(enchanted)));

        click(steve, null, 13, PICKUP_ALL);
        // A stick has nothing it can be enchanted with.
        assertEquals(Collections.nCopies(3, "§cThis item cannot be enchanted"), Arrays.asList(put(new ItemStack(Material.STICK))));

        click(steve, null, 13, PICKUP_ALL);
        // A blacklisted material gets the same status as an item that cannot be enchanted.
        configure("enchantingtable.yml", "ITEM-MATERIAL-BACKLIST", Collections.singletonList("IRON_SWORD"));
        assertEquals(Collections.nCopies(3, "§cThis item cannot be enchanted"), Arrays.asList(put(new ItemStack(Material.IRON_SWORD))));
    }

    @Test
    void theExtraEnchantmentConflictsWithNoneOnTheItem() {
        // The sword already holds Sharpness and Fire Aspect. Smite conflicts with Sharpness, so of
        // the two candidates only Looting can be added. addExtraEnchant changes the sword it is
        // given, which the assertion reads back.
        ItemStack sword = new ItemStack(Material.IRON_SWORD);
        ItemMeta meta = sword.getItemMeta();
        meta.addEnchant(Enchantment.DAMAGE_ALL, 1, true);
        meta.addEnchant(Enchantment.FIRE_ASPECT, 1, true);
        sword.setItemMeta(meta);
        new EnchantMenu().addExtraEnchant(Arrays.asList(new Enchant(Enchantment.DAMAGE_UNDEAD, 1), new Enchant(Enchantment.LOOT_BONUS_MOBS, 1)), sword);
        assertEquals(new HashSet<>(Arrays.asList(Enchantment.DAMAGE_ALL, Enchantment.FIRE_ASPECT, Enchantment.LOOT_BONUS_MOBS)), sword.getItemMeta().getEnchants().keySet());
    }
}
