/*
 * Opens the main kingdom dashboard from the MainGUI section of gui.yml, building it item by item
 * like the create menu but with an extra %kingdoms_active% placeholder. Before building, it walks
 * the online players and loads each one's data file to count public kingdoms, so the figure is
 * recomputed on every open.
 */
package org.ralvoto.menus;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.ralvoto.zKingdoms;
import org.ralvoto.utils.Manager;

public class Dashboard {
	@SuppressWarnings("deprecation")
	public static void openMainGui(Player player) {
		File file = new File(zKingdoms.getInstance().getDataFolder(), "gui.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

		// Counts players who are online, pass Manager.worldActive and have Kingdom.Public true:
		// five online, three in active worlds and two public gives 2, and an owner who is offline
		// is never counted.
		int kingdomsActive = 0;
		
		for(Player all : Bukkit.getOnlinePlayers()) {
		    if (Manager.worldActive(all.getPlayer())) {
		        File playerFile = zKingdoms.serverData.getPlayerFile(all.getUniqueId());
		        FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);

		        if(playerData.getBoolean("Kingdom.Public")) {
		            kingdomsActive = kingdomsActive + 1;
		        }
		    }
		}
		
		Inventory inventory = Bukkit.createInventory(null, config.getInt("MainGUI.Size"),
				ChatColor.translateAlternateColorCodes('&', config.getString("MainGUI.Title").replaceAll("%player%", player.getName())));

		// getKeys(false) yields only direct children, so each entry under MainGUI.Items is one
		// item; a missing Items section makes this throw NullPointerException.
		for(String key: config.getConfigurationSection("MainGUI.Items").getKeys(false)) {
			ConfigurationSection item = config.getConfigurationSection("MainGUI.Items." + key);

			String name = item.getString("Name");
			Material material = Material.matchMaterial(item.getString("Material"));
			int slot = item.getInt("Slot");
			int amount = item.getInt("Amount");

			ItemStack itemStack = new ItemStack(material, amount);
			ArrayList<String> itemLore = new ArrayList<>();

			ItemMeta itemMeta = itemStack.getItemMeta();
			// The count is substituted after colour translation, in the display name and in every
			// lore line.
			itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name).replaceAll("%player%", player.getName()).replaceAll("%kingdoms_active%", Integer.toString(kingdomsActive)));

			for(String desc: item.getStringList("Lore")) {
				itemLore.add(ChatColor.translateAlternateColorCodes('&', desc).replaceAll("%player%", player.getName()).replaceAll("%kingdoms_active%", Integer.toString(kingdomsActive)));
			}

			itemMeta.setLore(itemLore);
			itemStack.setItemMeta(itemMeta);
			inventory.setItem(slot, itemStack);
		}

		player.openInventory(inventory);
	}
}
