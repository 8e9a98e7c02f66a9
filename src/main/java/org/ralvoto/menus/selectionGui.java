/*
 * Builds a chest menu from the CreateGUI section of gui.yml and turns clicks on its items into
 * world creation. openGui fills each configured slot with %player% and & colour codes resolved.
 * The click handler recognises the menu by its rebuilt title, matches the clicked item against
 * each configured entry, and passes the entry's Type to the world manager when that type is
 * enabled. gui.yml is reread on every open and every click.
 */
package org.ralvoto.menus;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.ralvoto.handlers.ChatManager;
import org.ralvoto.handlers.WorldManager;
import org.ralvoto.utils.worldType;
import org.ralvoto.zKingdoms;

public class selectionGui implements Listener {

	public static void openGui(Player player) {

		File file = new File(zKingdoms.getInstance().getDataFolder(), "gui.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

		// Size comes straight from CreateGUI.Size, and Bukkit only accepts chest sizes that are a
		// multiple of 9.
		Inventory inventory = Bukkit.createInventory(null, config.getInt("CreateGUI.Size"), ChatColor.translateAlternateColorCodes('&', config.getString("CreateGUI.Title").replaceAll("%player%", player.getName())));

		for(String key : config.getConfigurationSection("CreateGUI.Items").getKeys(false)) {

			final ConfigurationSection item = config.getConfigurationSection("CreateGUI.Items." + key);

			ItemStack obj = new ItemStack(Material.matchMaterial(item.getString("Material")), item.getInt("Amount"));

			ArrayList<String> objlore = new ArrayList<String>();

			ItemMeta objMeta = obj.getItemMeta();

			objMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', item.getString("Name").replaceAll("%player%", player.getName())));

			for(String desc : item.getStringList("Lore")) {

				objlore.add(ChatColor.translateAlternateColorCodes('&', desc).replaceAll("%player%", player.getName()));

			}

			objMeta.setLore(objlore);

			obj.setItemMeta(objMeta);

			inventory.setItem(item.getInt("Slot"), obj);

		}

		player.openInventory(inventory);

	}

	@EventHandler
	public void CreateClick(InventoryClickEvent e) {

		// Only players are handled, so any other clicker is ignored before the cast to Player
		// below.
		if(e.getWhoClicked().getType() != EntityType.PLAYER) return;

		if(e.getCurrentItem() != null && !e.getCurrentItem().getType().equals(Material.AIR) && e.getCurrentItem().hasItemMeta()) {

			Player player = (Player) e.getWhoClicked();

			File file = new File(zKingdoms.getInstance().getDataFolder(), "gui.yml");
			YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

			// The menu carries no other marker, so it is recognised by rebuilding this player's
			// title and comparing it; any other inventory with an identical title counts as this
			// menu.
			if(e.getView().getTitle().equals(ChatColor.translateAlternateColorCodes('&', config.getString("CreateGUI.Title").replaceAll("%player%", player.getName())))) {

				for(String key : config.getConfigurationSection("CreateGUI.Items").getKeys(false)) {

					final ConfigurationSection item = config.getConfigurationSection("CreateGUI.Items." + key);

					int slot = item.getInt("Slot");
					Material material = Material.matchMaterial(item.getString("Material"));
					String name = item.getString("Name");

					// All three must match: the clicked slot index, the coloured display name and
					// the material, for example slot 11, "&aFlat" shown as green "Flat", and
					// GRASS_BLOCK.
					if(e.getSlot() == slot && e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', name.replaceAll("%player%", player.getName()))) && e.getCurrentItem().getType().equals(material)) {

						// The entry's Type, upper-cased, names a switch in the main config: Type
						// "flat" reads "FLAT Generation", and a world is only made when that key
						// exists and is true.
						if(zKingdoms.instance.getConfig().get(item.getString("Type").toUpperCase() + " Generation") != null && zKingdoms.instance.getConfig().getBoolean(item.getString("Type").toUpperCase() + " Generation")) {

							if(item.getString("Type").equalsIgnoreCase("Normal")) {
								player.closeInventory();
								WorldManager.m.createWorld(player, worldType.NORMAL);
							} else if(item.getString("Type").equalsIgnoreCase("Flat")) {
								player.closeInventory();
								WorldManager.m.createWorld(player, worldType.FLAT);
							} else if(item.getString("Type").equalsIgnoreCase("Void") || item.getString("Type").equalsIgnoreCase("Empty") || item.getString("Type").equalsIgnoreCase("Clear")) {
								player.closeInventory();
								WorldManager.m.createWorld(player, worldType.VOID);
							}

						} else {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("World.Disabled Type")));
							player.closeInventory();
						}

					}

				}

			}

		}
	}

}
