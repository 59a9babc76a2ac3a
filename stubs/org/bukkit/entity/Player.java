// Stand-in for the Bukkit server API, not the Minecraft server: written for this plug-in's runs and tests.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * An online player. Besides what the plug-in calls, the host drives it: clicks on raw slots,
 * drags, right-clicks on blocks.
 */
public class Player implements CommandSender {

    public final List<String> messages = new ArrayList<>();
    private final String name;
    private final World world;
    private final Location location = new Location();
    private final Inventory inventory = new Inventory(36, "Crafting");
    private final InventoryView ownView = new InventoryView(inventory);
    private final Map<String, Boolean> permissions = new HashMap<>();
    private InventoryView view = ownView;
    private ItemStack cursor;
    private int level;
    private boolean op;

    public Player(String name, World world) {
        this.name = name;
        this.world = world;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only exact names are looked up, with op as the fallback; Bukkit also grants children of
        // attached permissions and applies defaults declared in plugin.yml.
        return permissions.getOrDefault(permission, op);
    }

    public void addAttachment(Plugin plugin, String permission, boolean value) {
        permissions.put(permission, value);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return location;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemOnCursor() {
        return cursor;
    }

    public void setItemOnCursor(ItemStack item) {
        cursor = item == null ? null : item.clone();
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    public void openInventory(Inventory menu) {
        closeInventory();
        // No InventoryOpenEvent fires here, unlike Bukkit, where a listener can cancel the
        // opening.
        view = new InventoryView(menu);
    }

    public void closeInventory() {
        if (view != ownView) {
            InventoryCloseEvent event = new InventoryCloseEvent(view, this);
            Bukkit.getPluginManager().callEvent(event);
            view = ownView;
        }
    }

    public PlayerInteractEvent rightClickBlock(Material type, boolean cancelled) {
        PlayerInteractEvent event = new PlayerInteractEvent(this, Action.RIGHT_CLICK_BLOCK, new Block(type));
        event.setCancelled(cancelled);
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    public InventoryDragEvent drag(Integer... rawSlots) {
        InventoryDragEvent event = new InventoryDragEvent(view, this, new HashSet<>(Arrays.asList(rawSlots)));
        // The drag is never applied here, even when no listener cancels it.
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    /**
     * Raw slots below the size of the open menu are the menu's, the others the player's own. When
     * no listener cancels the click, the action is applied to the slot and the cursor.
     */
    public InventoryClickEvent click(int rawSlot, InventoryAction action) {
        Inventory top = view.getTopInventory();
        Inventory clicked = rawSlot < top.getSize() ? top : inventory;
        int slot = clicked == top ? rawSlot : rawSlot - top.getSize();
        InventoryClickEvent event = new InventoryClickEvent(view, this, clicked, slot, action);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return event;
        }
        ItemStack item = clicked.getItem(slot);
        // Only place and pickup move items; shift-click and collect change nothing, and placing
        // skips the type match and stack limit the game enforces.
        if (action == InventoryAction.PLACE_ALL || action == InventoryAction.PLACE_ONE) {
            int amount = action == InventoryAction.PLACE_ALL ? cursor.getAmount() : 1;
            if (item == null) {
                clicked.setItem(slot, cursor);
                item = clicked.getItem(slot);
                item.setAmount(0);
            }
            item.setAmount(item.getAmount() + amount);
            cursor.setAmount(cursor.getAmount() - amount);
        } else if (action == InventoryAction.PICKUP_ALL || action == InventoryAction.PICKUP_HALF) {
            int amount = action == InventoryAction.PICKUP_ALL ? item.getAmount() : (item.getAmount() + 1) / 2;
            setItemOnCursor(item);
            cursor.setAmount(amount);
            item.setAmount(item.getAmount() - amount);
        }
        if (cursor != null && cursor.getAmount() == 0) {
            cursor = null;
        }
        if (item != null && item.getAmount() == 0) {
            clicked.setItem(slot, null);
        }
        return event;
    }
}
