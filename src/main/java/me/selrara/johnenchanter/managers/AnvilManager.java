/*
 * Loads the anvil settings once from a YAML configuration: prompt and error items, repair numbers,
 * lore lines, the use sound, per-enchantment join prices, and the material and name blacklists. It
 * also builds the 45-slot template inventory. The constructor reads ConfigManager through
 * JohnEnchanter.getConfigManager, so that manager must exist first. canRepair and cantJoin check
 * the items passed in and change no state.
 */
package me.selrara.johnenchanter.managers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import me.selrara.johnenchanter.JohnEnchanter;
import me.selrara.johnenchanter.utils.Utils;
import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@SuppressWarnings("ALL")
public class AnvilManager {

    private final boolean onlyEquals;

    private final Inventory anvilInventory;

    private final ItemStack putFirstItem;
    private final ItemStack putSecondItem;

    private final ItemStack error;

    private final HashMap<Enchantment, Double> enchantmentTax;

    private final int divisorDurability;
    private final int itemRepairPoints;

    private final List<String> clickForJoin;
    private final List<String> enoughXP;

    private final Sound useSound;

    private final Set<XMaterial> cantJoinMaterials;
    private final Set<String> cantJoinName;

    public AnvilManager(YamlConfiguration config) {
        this.onlyEquals = config.getBoolean("ONLY-REPAIR-EQUALTYPE-ITEMS");
        // Each required section goes through requireNonNull, so a missing section stops
        // construction with a NullPointerException.
        this.putFirstItem = Utils.createItemStack(Objects.requireNonNull(config.getConfigurationSection("PUT-FIRST-ITEM")));
        this.putSecondItem = Utils.createItemStack(Objects.requireNonNull(config.getConfigurationSection("PUT-SECOND-ITEM")));
        this.error = Utils.createItemStack(Objects.requireNonNull(config.getConfigurationSection("ERROR-ITEM")));
        this.divisorDurability = config.getInt("DURABILITY_DIVIDED_BY");
        this.itemRepairPoints = config.getInt("ITEM-REPAIR-POINTS");
        this.clickForJoin = config.getStringList("CLICK-FOR-JOIN-LORE");
        this.enoughXP = config.getStringList("ENOUGH-XP-LORE");
        String sound = config.getString("USE-ANVIL-SOUND");
        // A missing or empty key leaves the sound null; a name XSound can't match makes
        // Optional.get throw NoSuchElementException.
        this.useSound = (sound != null && !sound.isEmpty()) ? XSound.matchXSound(sound).get().parseSound() : null;
        // Must come after putFirstItem is assigned, since the template puts that item in slot 13.
        this.anvilInventory = setAnvilInventory();
        this.enchantmentTax = setEnchantmentTax(Objects.requireNonNull(config.getConfigurationSection("ENCHANTMENT-JOIN-PRICE")));
        {
            this.cantJoinMaterials = new HashSet<>();
            for (String s : config.getStringList("ITEM-MATERIAL-BACKLIST")) {
                // A material name XMaterial can't match throws NoSuchElementException from get and
                // stops construction.
                this.cantJoinMaterials.add(XMaterial.matchXMaterial(s).get());
            }
        }
        {
            this.cantJoinName = new HashSet<>();
            for (String s : config.getStringList("ITEM-NAME-BACKLIST")) {
                // Turning & into § lets config colour codes match display names: &cCursed becomes
                // §cCursed.
                this.cantJoinName.add(s.replace("&", "§"));
            }
        }
    }

    public Inventory getAnvilInventory() {
        return this.anvilInventory;
    }

    public boolean isOnlyEquals() {
        return this.onlyEquals;
    }

    public ItemStack getPutFirstItem() {
        return this.putFirstItem;
    }

    public ItemStack getPutSecondItem() {
        return this.putSecondItem;
    }

    public ItemStack getError() {
        return this.error;
    }

    public int getDivisorDurability() {
        return this.divisorDurability;
    }

    public int getItemRepairPoints() {
        return this.itemRepairPoints;
    }

    public double getEnchantmentTax(final Enchantment enchant) {
        // Enchantments with no configured price cost 0.
        return enchantmentTax.containsKey(enchant) ? enchantmentTax.get(enchant) : 0D;
    }

    public List<String> getClickForJoin() {
        return this.clickForJoin;
    }

    public List<String> getEnoughXP() {
        return this.enoughXP;
    }

    public Sound getUseSound() {
        return this.useSound;
    }

    public boolean cantJoin(final ItemStack item) {
        // The material blacklist is checked first. The name check runs only on items with a
        // display name and matches by substring, so §cCursed hits §cCursed Blade.
        if (cantJoinMaterials.contains(XMaterial.matchXMaterial(item)))
            return true;
        ItemMeta meta = item.getItemMeta();
        assert meta != null;
        if (meta.hasDisplayName()) {
            String name = meta.getDisplayName();
            for (String s : cantJoinName) {
                if (name.contains(s))
                    return true;
            }
        }
        return false;
    }

    private HashMap<Enchantment, Double> setEnchantmentTax(final ConfigurationSection select) {
        HashMap<Enchantment, Double> map = new HashMap<>();
        for (String s : select.getKeys(false)) {
            Enchantment enchant = Enchantment.getByName(s);
            // Keys that Enchantment.getByName does not know are skipped without a warning.
            if (enchant == null) continue;
            map.put(enchant, select.getDouble(s));
        }
        return map;
    }

    @SuppressWarnings("deprecation")
    private Inventory setAnvilInventory() {
        // 45 slots, five rows of nine, with no holder; getAnvilInventory returns this one template
        // to every caller.
        Inventory anvilInventory = Bukkit.createInventory(null, 45);
        ItemStack back = JohnEnchanter.getConfigManager().getAnvilBackGround();
        ItemStack mold = JohnEnchanter.getConfigManager().getFalseItem();
        Utils.paintInventory(anvilInventory, back);
        // These slots frame slot 13, which gets the first-item prompt; slots 29 and 33 are then
        // emptied over the background.
        int[] slots = new int[]{11, 12, 14, 15, 20, 24};
        for (int i : slots)
            anvilInventory.setItem(i, mold);
        anvilInventory.setItem(13, putFirstItem);
        anvilInventory.setItem(29, null);
        anvilInventory.setItem(33, null);
        return anvilInventory;
    }

    public boolean canRepair(ItemStack item1, ItemStack item2) {
        // Takes the material name up to its first underscore, so IRON_CHESTPLATE gives IRON; a
        // name without one, like SHEARS, stays whole and goes to default.
        String type = StringUtils.substringBefore(item1.getType().toString(), "_");
        // Cases fall through, so a higher-tier material also repairs lower-tier items.
        switch (type) {
            case "LEATHER": {
                if (item2.getType() == Material.LEATHER) return true;
            }
            case "STONE": {
                if (item2.getType() == Material.COBBLESTONE) return true;
            }
            case "IRON": {
                if (item2.getType() == Material.IRON_INGOT) return true;
            }
            // Both the GOLD and GOLDEN prefixes land here. Trace: IRON_CHESTPLATE with a gold
            // ingot misses the IRON test, falls through, and returns true here.
            case "GOLD":
            case "GOLDEN": {
                if (item2.getType() == Material.GOLD_INGOT) return true;
            }
            case "DIAMOND": {
                if (item2.getType() == Material.DIAMOND) return true;
                // Fall-through stops at DIAMOND; prefixes with no case, such as WOODEN or
                // CHAINMAIL, return false.
                break;
            }
            default:
                break;
        }
        return false;
    }
}
