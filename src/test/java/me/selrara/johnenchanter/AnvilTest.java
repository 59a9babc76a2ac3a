/*
 * Drives the anvil menu the way a player does. Each test opens it by right-clicking an anvil
 * block, places items in slots 29 and 33 and reads the preview or error in slot 13. It then takes
 * the result and checks the player's levels, sounds and inventory. Every click is followed by a
 * tick so the menu's click delay has passed; the last test shows that a click made inside the
 * delay is ignored. Settings change through configure, which reloads the plug-in, and each change
 * stays in force until the test ends.
 */
package me.selrara.johnenchanter;

import static org.bukkit.event.inventory.InventoryAction.COLLECT_TO_CURSOR;
import static org.bukkit.event.inventory.InventoryAction.MOVE_TO_OTHER_INVENTORY;
import static org.bukkit.event.inventory.InventoryAction.PICKUP_ALL;
import static org.bukkit.event.inventory.InventoryAction.PLACE_ALL;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AnvilTest extends PluginHost {

    /**
     * Display name of the item that slot 13 shows for any pair the anvil refuses.
     */
    private static final String ERROR = "§cThese items cannot be joined";
    private Player steve;

    @BeforeEach
    void joinSteve() {
        // Thirty levels covers every cost these tests expect; one test lowers it to check the
        // refusal.
        steve = join("Steve", 30);
    }

    /**
     * Opens a new anvil by its block and puts the two items in; returns what slot 13 shows.
     */
    private ItemStack join(ItemStack first, ItemStack second) {
        // Closing first hands back whatever the previous anvil held, so each call starts on an
        // empty menu. The tick before the first click lets the delay after opening pass.
        steve.closeInventory();
        steve.rightClickBlock(Material.ANVIL, false);
        tick();
        click(steve, first, 29, PLACE_ALL);
        click(steve, second, 33, PLACE_ALL);
        return menu(steve).getItem(13);
    }

    /**
     * Enchanted books keep their enchantments as stored ones, so the meta type decides where the
     * enchantment goes. The true flag lets a level above the normal maximum through.
     */
    private static ItemStack enchanted(Material type, Enchantment enchantment, int level) {
        ItemStack item = new ItemStack(type);
        ItemMeta meta = item.getItemMeta();
        if (meta instanceof EnchantmentStorageMeta) {
            ((EnchantmentStorageMeta) meta).addStoredEnchant(enchantment, level, true);
        } else {
            meta.addEnchant(enchantment, level, true);
        }
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Lore line of the preview that states the price in levels.
     */
    private static String cost(int levels) {
        return "§aClick to join for §e" + levels + " §alevels";
    }

    @Test
    void rightClickOnAnAnvilOpensTheMenuUnlessAlreadyCancelled() {
        // The second argument marks the click as already cancelled: the event stays cancelled but
        // no menu opens, so the title remains Crafting.
        assertTrue(steve.rightClickBlock(Material.ANVIL, true).isCancelled());
        assertEquals("Crafting", steve.getOpenInventory().getTitle());

        // When the click was not cancelled before, the plug-in cancels it and opens its own menu,
        // with the prompt in slot 13.
        assertTrue(steve.rightClickBlock(Material.ANVIL, false).isCancelled());
        assertEquals("§8Anvil", steve.getOpenInventory().getTitle());
        assertEquals("§ePut the item to repair in the left slot", name(menu(steve).getItem(13)));
    }

    @Test
    void repairWithIngotsChargesEachPairItsOwnCost() {
        // Three ingots fully repair a sword with 100 damage, and the preview costs 4 levels.
        ItemStack preview = join(damaged(Material.IRON_SWORD, 100), new ItemStack(Material.IRON_INGOT, 3));
        assertEquals(0, preview.getDurability());
        assertTrue(preview.getItemMeta().getLore().contains(cost(4)));
        // Alex opens and closes his own anvil in between, which must leave Steve's menu and its
        // preview as they were.
        Player alex = join("Alex", 0);
        alex.rightClickBlock(Material.ANVIL, false);
        alex.closeInventory();

        // Taking the result leaves 30 minus 4, so 26 levels. One anvil sound plays, and one of the
        // three ingots is used up.
        click(steve, null, 13, PICKUP_ALL);
        assertEquals(new ItemStack(Material.IRON_SWORD), steve.getItemOnCursor());
        assertEquals(26, steve.getLevel());
        assertEquals(Collections.singletonList(Sound.BLOCK_ANVIL_USE), steve.getWorld().sounds);
        assertEquals(new ItemStack(Material.IRON_INGOT, 2), menu(steve).getItem(33));

        // The two remaining ingots stay in slot 33. A new sword with 50 damage then previews a
        // cost of 2, and taking it leaves 24 levels.
        click(steve, damaged(Material.IRON_SWORD, 50), 29, PLACE_ALL);
        assertTrue(menu(steve).getItem(13).getItemMeta().getLore().contains(cost(2)));
        click(steve, null, 13, PICKUP_ALL);
        assertEquals(24, steve.getLevel());

        // A gold sword takes gold ingots; one ingot on 30 damage costs 1 level.
        ItemStack golden = join(damaged(Material.GOLDEN_SWORD, 30), new ItemStack(Material.GOLD_INGOT));
        assertTrue(golden.getItemMeta().getLore().contains(cost(1)));
    }

    @Test
    void aBookRaisesEqualLevelsUpToTheMaxLevelAndRepairsNothing() {
        // The book carries Sharpness II and Unbreaking III and goes onto a sword with Sharpness II
        // and 100 damage.
        ItemStack book = enchanted(Material.ENCHANTED_BOOK, Enchantment.DAMAGE_ALL, 2);
        EnchantmentStorageMeta meta = (EnchantmentStorageMeta) book.getItemMeta();
        meta.addStoredEnchant(Enchantment.DURABILITY, 3, true);
        book.setItemMeta(meta);
        ItemStack sword = enchanted(Material.IRON_SWORD, Enchantment.DAMAGE_ALL, 2);
        sword.setDurability((short) 100);
        ItemStack result = join(sword, book);
        // A book repairs nothing, so the damage stays at 100. The equal Sharpness levels rise by
        // one to III, Unbreaking is copied, and the whole join costs 6.
        assertEquals(100, result.getDurability());
        assertEquals(3, result.getItemMeta().getEnchants().get(Enchantment.DAMAGE_ALL));
        assertEquals(3, result.getItemMeta().getEnchants().get(Enchantment.DURABILITY));
        assertTrue(result.getItemMeta().getLore().contains(cost(6)));

        // At Sharpness V, the maximum, the equal levels stay at V and the cost is 5.
        result = join(enchanted(Material.IRON_SWORD, Enchantment.DAMAGE_ALL, 5), enchanted(Material.ENCHANTED_BOOK, Enchantment.DAMAGE_ALL, 5));
        assertEquals(5, result.getItemMeta().getEnchants().get(Enchantment.DAMAGE_ALL));
        assertTrue(result.getItemMeta().getLore().contains(cost(5)));
    }

    @Test
    void twoItemsOfOneTypeMergeDurabilityAndEnchantments() {
        // Damages of 200 and 50 combine to a full repair, and the result keeps the enchantments of
        // both swords for a price of 10 levels.
        ItemStack first = enchanted(Material.IRON_SWORD, Enchantment.DAMAGE_ALL, 1);
        first.setDurability((short) 200);
        ItemStack second = enchanted(Material.IRON_SWORD, Enchantment.DURABILITY, 2);
        second.setDurability((short) 50);
        ItemStack result = join(first, second);
        assertEquals(0, result.getDurability());
        assertEquals(1, result.getItemMeta().getEnchants().get(Enchantment.DAMAGE_ALL));
        assertEquals(2, result.getItemMeta().getEnchants().get(Enchantment.DURABILITY));
        assertTrue(result.getItemMeta().getLore().contains(cost(10)));
    }

    @Test
    void pairsThatCannotJoinShowTheErrorItem() throws Exception {
        // A diamond sword cannot be mended with iron, and two sticks have nothing to repair or
        // merge.
        assertEquals(ERROR, name(join(damaged(Material.DIAMOND_SWORD, 100), new ItemStack(Material.IRON_INGOT))));
        assertEquals(ERROR, name(join(new ItemStack(Material.STICK), new ItemStack(Material.STICK))));

        // With equal types required, ingots are refused, but a second sword of the same type still
        // repairs fully.
        configure("anvil.yml", "ONLY-REPAIR-EQUALTYPE-ITEMS", true);
        assertEquals(ERROR, name(join(damaged(Material.IRON_SWORD, 100), new ItemStack(Material.IRON_INGOT))));
        assertEquals(0, join(damaged(Material.IRON_SWORD, 100), new ItemStack(Material.IRON_SWORD)).getDurability());

        // Equal types stay required after the reload; blacklisting the material now blocks even
        // the same-type pair.
        configure("anvil.yml", "ITEM-MATERIAL-BACKLIST", Collections.singletonList("IRON_SWORD"));
        assertEquals(ERROR, name(join(damaged(Material.IRON_SWORD, 100), new ItemStack(Material.IRON_SWORD))));

        // The earlier settings still hold, so this diamond pair passes the type and material
        // checks. The & form of the blacklisted name matches a display name starting with §4Cursed
        // and blocks the join.
        configure("anvil.yml", "ITEM-NAME-BACKLIST", Collections.singletonList("&4Cursed"));
        ItemStack cursed = new ItemStack(Material.DIAMOND_SWORD);
        ItemMeta meta = cursed.getItemMeta();
        meta.setDisplayName("§4Cursed blade");
        cursed.setItemMeta(meta);
        assertEquals(ERROR, name(join(damaged(Material.DIAMOND_SWORD, 100), cursed)));
    }

    @Test
    void withoutMoreLevelsThanTheCostTheResultStays() {
        // Four levels equal the cost of this repair, which is not enough: the player needs
        // strictly more than the cost.
        steve.setLevel(4);
        ItemStack preview = join(damaged(Material.IRON_SWORD, 100), new ItemStack(Material.IRON_INGOT, 3));
        assertTrue(preview.getItemMeta().getLore().contains("§cYou need more than §e4 §clevels"));

        // The refused pickup leaves the cursor empty and the levels at 4.
        click(steve, null, 13, PICKUP_ALL);
        assertNull(steve.getItemOnCursor());
        assertEquals(4, steve.getLevel());
    }

    @Test
    void inputsGoInOnlyBySlowClicksAndComeBackOnClose() {
        ItemStack sword = damaged(Material.IRON_SWORD, 100);
        ItemStack ingots = new ItemStack(Material.IRON_INGOT, 3);
        // These clicks skip the helper's tick, so the second one lands inside the click delay.
        steve.rightClickBlock(Material.ANVIL, false);
        tick();
        steve.setItemOnCursor(sword);
        steve.click(29, PLACE_ALL);
        steve.setItemOnCursor(ingots);
        steve.click(33, PLACE_ALL);
        // The ingots click came too soon, so slot 33 stayed empty. A drag, and shift or collect
        // clicks from slot 45, are cancelled outright.
        assertNull(menu(steve).getItem(33));
        assertTrue(steve.drag(33).isCancelled());
        assertTrue(steve.click(45, MOVE_TO_OTHER_INVENTORY).isCancelled());
        assertTrue(steve.click(45, COLLECT_TO_CURSOR).isCancelled());
        tick();

        // Removing the sword resets slot 13 to the prompt. Putting it back and adding the ingots
        // brings back a preview with lore.
        click(steve, null, 29, PICKUP_ALL);
        assertEquals(sword, steve.getItemOnCursor());
        assertEquals("§ePut the item to repair in the left slot", name(menu(steve).getItem(13)));
        click(steve, null, 29, PLACE_ALL);
        click(steve, ingots, 33, PLACE_ALL);
        assertFalse(menu(steve).getItem(13).getItemMeta().getLore().isEmpty());

        // Closing returns both inputs to the first two slots of the player's inventory, sword
        // first.
        steve.closeInventory();
        assertEquals(Arrays.asList(sword, ingots), Arrays.asList(steve.getInventory().getContents()).subList(0, 2));
    }
}
