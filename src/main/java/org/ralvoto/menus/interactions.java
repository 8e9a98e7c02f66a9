/*
 * Stops items being taken out of or moved within the plugin's menus, which it recognises by their
 * rendered MainGUI, ExploreGUI or CreateGUI titles. It also cancels weather changes when "Weather
 * Cycle" is off.
 */
package org.ralvoto.menus;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.ralvoto.zKingdoms;

public class interactions implements Listener
{
    @EventHandler
    public void noMovement(InventoryClickEvent e) {
        // Only players' clicks on real items that carry meta go further; other clicks are left
        // alone, even in a menu.
        if (e.getWhoClicked().getType() != EntityType.PLAYER) {
            return;
        }
        if (e.getCurrentItem() == null) {
            return;
        }
        if (e.getCurrentItem().getType().equals(Material.AIR)) {
            return;
        }
        if (!e.getCurrentItem().hasItemMeta()) {
            return;
        }
        File file = new File(zKingdoms.getInstance().getDataFolder(), "gui.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

        // Titles are rendered the same way the menus build them, with %player% set to the
        // clicker's name for the main and create menus.
        if ((e.getView().getTitle().equals(ChatColor.translateAlternateColorCodes('&', config.getString("MainGUI.Title").replaceAll("%player%", e.getWhoClicked().getName()))) || e.getView().getTitle().equals(ChatColor.translateAlternateColorCodes('&', config.getString("ExploreGUI.Title"))) || e.getView().getTitle().equals(ChatColor.translateAlternateColorCodes('&', config.getString("CreateGUI.Title").replaceAll("%player%", e.getWhoClicked().getName()))))) {

            // These cover picking up, swapping with the cursor, collecting, the hotbar keys and the
            // drop keys. Actions not listed here are still allowed.
            if (e.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD || e.getAction() == InventoryAction.HOTBAR_SWAP || e.getAction() == InventoryAction.COLLECT_TO_CURSOR || e.getAction() == InventoryAction.SWAP_WITH_CURSOR || e.getAction() == InventoryAction.PICKUP_ALL || e.getAction() == InventoryAction.PICKUP_HALF || e.getAction() == InventoryAction.PICKUP_ONE || e.getAction() == InventoryAction.PICKUP_SOME || e.getAction() == InventoryAction.DROP_ONE_SLOT || e.getAction() == InventoryAction.DROP_ALL_SLOT) {
                e.setCancelled(true);
            } else if (e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void weatherCycle(WeatherChangeEvent e) {
        // getBoolean yields false when the key is missing, so without it every weather change is
        // cancelled, in every world.
        if (!zKingdoms.instance.getConfig().getBoolean("Weather Cycle")) {
            e.setCancelled(true);
        }
    }
}
