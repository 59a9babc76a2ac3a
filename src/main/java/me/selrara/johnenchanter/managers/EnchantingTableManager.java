/*
 * Builds the enchanting-table setup from its configuration section: one Tyer per key under Tyers,
 * the status items, the sound, the extra-enchant chance and the blacklists. It also builds a
 * 45-slot template inventory with one tier icon per tier, and openEnchanting gives each player a
 * fresh copy of it. Tiers sit in consecutive slots from START-SLOT in list order, and
 * getTyerBySlot maps a clicked slot back to its tier, so the two must stay in step. Construction
 * calls JohnEnchanter.getConfigManager, which must already be set.
 */
package me.selrara.johnenchanter.managers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import me.selrara.johnenchanter.Enchant;
import me.selrara.johnenchanter.JohnEnchanter;
import me.selrara.johnenchanter.Tyer;
import me.selrara.johnenchanter.utils.Utils;
import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@SuppressWarnings("ALL")
public class EnchantingTableManager {

    /**
     * Kept in the order the Tyers keys are read; a tier's index equals its slot minus startSlot.
     */
    private final List<Tyer> tyers;

    private final Inventory enchanting;

    //Items of the enchantingTable.
    private final ItemStack putItemForEnchant;
    private final ItemStack thisItemHasEnchants;
    private final ItemStack cantEnchantThis;
    private final ItemStack enchantedSuccess;

    //Enchant sound.
    private Sound enchantSound;

    //Tyers and custom slots
    private final int startSlot;

    private final double extraEnchantChance;
    private final boolean canEnchantAlready;

    private final Set<XMaterial> cantEnchantMaterials;
    private final Set<String> cantEnchantNames;

    public EnchantingTableManager(ConfigurationSection enchantingTable) {
        this.tyers = new ArrayList<>();
        // Read first, because the template loop below places tier icons starting at this slot.
        this.startSlot = enchantingTable.getInt("START-SLOT");

        //Enchantment section
        {
            this.tyers.clear();
            ConfigurationSection config = enchantingTable.getConfigurationSection("Tyers");
            for (String s : config.getKeys(false)) {
                List<Enchant> enchants = new ArrayList<>();
                for (String enc : config.getStringList(s + ".ENCHANTMENTS")) {
                    // Each entry is NAME=LEVEL: DURABILITY=3 looks up DURABILITY with
                    // Enchantment.getByName and uses level 3. Unknown names are skipped.
                    String ench = StringUtils.substringBefore(enc, "=");
                    Enchantment enchant = Enchantment.getByName(ench);
                    if (enchant == null) continue;

                    // A level that isn't an integer throws NumberFormatException and stops
                    // construction.
                    int nivel = Integer.parseInt(StringUtils.substringAfter(enc, "="));
                    enchants.add(new Enchant(enchant, nivel));
                }
                Tyer tyer = new Tyer(
                        config.getString(s + ".PERMISSION"),
                        config.getInt(s + ".NEEDED-LEVELS"),
                        config.getInt(s + ".TAKE-LEVELS"),
                        enchants
                );
                tyer.setClickEnchant(Utils.createItemStack(config.getConfigurationSection(s + ".CLICK-FOR-ENCHANT-ITEM")));
                tyer.setNeedXP(Utils.createItemStack(config.getConfigurationSection(s + ".NEED-XP-ITEM")));
                // The no-permission item is built only for tiers with a non-empty permission, so
                // getNoPermission stays null for all others.
                if (tyer.getPermission() != null && !tyer.getPermission().isEmpty())
                    tyer.setNoPermission(Utils.createItemStack(config.getConfigurationSection(s + ".NO-PERMISSION-ITEM")));

                for (Enchant ench : enchants) {
                    // Book lore is built once here, so every book icon shows all of the tier's
                    // enchantments.
                    tyer.bookLore.add(JohnEnchanter.getConfigManager().formatEnchant(ench.getType(), ench.getLevel()));
                }
                tyers.add(tyer);
            }
        }

        //Colocando os itens do Config...
        {
            this.putItemForEnchant = Utils.createItemStack(Objects.requireNonNull(enchantingTable.getConfigurationSection("PUT-ITEM-FOR-ENCHANT")));
            this.thisItemHasEnchants = Utils.createItemStack(Objects.requireNonNull(enchantingTable.getConfigurationSection("THIS-ITEM-HAS-ENCHANTS")));
            this.cantEnchantThis = Utils.createItemStack(Objects.requireNonNull(enchantingTable.getConfigurationSection("CANT-ENCHANT-THIS")));
            this.enchantedSuccess = Utils.createItemStack(Objects.requireNonNull(enchantingTable.getConfigurationSection("ENCHANTED-SUCCESS")));


            this.extraEnchantChance = enchantingTable.getDouble("EXTRA-ENCHANT-CHANCE");
            this.canEnchantAlready = enchantingTable.getBoolean("CAN-ENCHANT-ALREADY");

            //Sound section
            String sound = enchantingTable.getString("ENCHANT-SOUND");
            if (sound != null) {
                // A missing key leaves the sound null; a name XSound can't match throws
                // NoSuchElementException.
                this.enchantSound = XSound.matchXSound(sound).get().parseSound();
            }

            Inventory inv = Bukkit.createInventory(null, 45);
            Utils.paintInventory(inv, JohnEnchanter.getConfigManager().getEnchantingBackGround());
            // These eight slots form a ring around slot 13.
            final int[] moldure = new int[]{3, 4, 5, 12, 14, 21, 22, 23};
            ItemStack item = JohnEnchanter.getConfigManager().getFalseItem();
            for (int i : moldure) {
                inv.setItem(i, item);
            }
            // Relies on putItemForEnchant being assigned just above. With START-SLOT 29 and three
            // tiers, icons land in 29, 30 and 31, and they overwrite frame or background items if
            // the ranges overlap.
            for (int i = 0; i < this.getTyerCount(); i++) {
                inv.setItem(this.getStartSlot() + i, this.getPutItemForEnchant());
            }
            // Cleared last, so slot 13 stays empty even if a tier icon would land on it.
            inv.setItem(13, null);
            this.enchanting = inv;
        }


        {
            this.cantEnchantMaterials = new HashSet<>();
            for (String s : enchantingTable.getStringList("ITEM-MATERIAL-BACKLIST")) {
                this.cantEnchantMaterials.add(XMaterial.matchXMaterial(s).get());
            }
        }
        {
            this.cantEnchantNames = new HashSet<>();
            for (String s : enchantingTable.getStringList("ITEM-NAME-BACKLIST")) {
                this.cantEnchantNames.add(s.replace("&", "§"));
            }
        }
    }

    public Tyer getTyer(final int neededLevels) {
        for (Tyer t : tyers) {
            // Matches needed levels exactly; on duplicates the first tier in list order wins, and
            // null comes back when none matches.
            if (t.getNeededLevels() == neededLevels)
                return t;
        }
        return null;
    }

    public boolean cantEnchant(final ItemStack item) {
        // The material blacklist comes first, then a substring match of the display name against
        // the colour-converted name list.
        if (cantEnchantMaterials.contains(XMaterial.matchXMaterial(item)))
            return true;
        ItemMeta meta = item.getItemMeta();
        assert meta != null;
        if (meta.hasDisplayName()) {
            String name = meta.getDisplayName();
            for (String s : cantEnchantNames) {
                if (name.contains(s))
                    return true;
            }
        }
        return false;
    }

    public Tyer getTyerBySlot(final int slot) {
        // Reverses the template layout: with startSlot 29, slot 30 gives index 1, and a slot
        // outside the tier range throws IndexOutOfBoundsException.
        return tyers.get(slot - startSlot);
    }

    public List<Tyer> getTyers() {
        return tyers;
    }

    public void openEnchanting(final Player player) {
        // Creates a new inventory on every call, so players never share one inventory; it gets the
        // template's contents and the configured name in dark grey as its title.
        Inventory menu = Bukkit.createInventory(null, 45, ChatColor.DARK_GRAY + JohnEnchanter.getConfigManager().getEnchantingInventoryName());
        menu.setContents(enchanting.getContents());
        player.openInventory(menu);
    }

    public ItemStack getPutItemForEnchant() {
        return this.putItemForEnchant;
    }

    public ItemStack getThisItemHasEnchants() {
        return this.thisItemHasEnchants;
    }

    public ItemStack getCantEnchantThis() {
        return this.cantEnchantThis;
    }

    public ItemStack getEnchantedSuccess() {
        return this.enchantedSuccess;
    }

    public int getStartSlot() {
        return this.startSlot;
    }

    public int getTyerCount() {
        return this.tyers.size();
    }

    public Sound getEnchantSound() {
        return this.enchantSound;
    }

    public double getExtraEnchantChance() {
        return this.extraEnchantChance;
    }

    public Inventory getEnchanting() {
        return this.enchanting;
    }

    public boolean canEnchantAlready() {
        return this.canEnchantAlready;
    }
}
