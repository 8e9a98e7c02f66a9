/*
 * Stops players from moving, taking or dropping items while one of the three plugin menus is open.
 * It recognises a menu only by the inventory title, rebuilt from gui.yml for MainGUI, ExploreGUI
 * and CreateGUI.
 */
package org.ralvoto.inventorys;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.ralvoto.zKingdoms;

public class Player implements Listener {
	@EventHandler
	public void antiMovementInventory(InventoryClickEvent event) {
		// gui.yml is reloaded from disk on each click that reaches this point.
		if (event.getWhoClicked().getType() == EntityType.PLAYER && event.getCurrentItem() != null) {
			File file = new File(zKingdoms.getInstance().getDataFolder(), "gui.yml");
			YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

			// The titles are rebuilt the way each menu builds them: %player% for the main and
			// create menus, none for the explore menu. Unlike the menu handlers, there is no
			// holder or slot check, so clicks in the player's own inventory are also covered while
			// a menu is open.
			if (event.getInventory().getName().equals(ChatColor.translateAlternateColorCodes('&', config.getString("MainGUI.Title").replaceAll("%player%", event.getWhoClicked().getName()))) || event.getInventory().getName().equals(ChatColor.translateAlternateColorCodes('&', config.getString("ExploreGUI.Title"))) || event.getInventory().getName().equals(ChatColor.translateAlternateColorCodes('&', config.getString("CreateGUI.Title").replaceAll("%player%", event.getWhoClicked().getName())))) {
				// Only the listed pickup, swap, hotbar, shift-move and drop actions are cancelled;
				// any other action passes through. The menu handlers still receive these clicks
				// and run their button logic.
				if (event.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD || event.getAction() == InventoryAction.HOTBAR_SWAP || event.getAction() == InventoryAction.COLLECT_TO_CURSOR || event.getAction() == InventoryAction.SWAP_WITH_CURSOR || event.getAction() == InventoryAction.PICKUP_ALL || event.getAction() == InventoryAction.PICKUP_HALF || event.getAction() == InventoryAction.PICKUP_ONE || event.getAction() == InventoryAction.PICKUP_SOME || event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY || event.getAction() == InventoryAction.DROP_ONE_SLOT || event.getAction() == InventoryAction.DROP_ALL_SLOT)
					event.setCancelled(true);
			}
		}

	}
}
