/*
 * Builds the kingdom-creation menu from the CreateGUI section of gui.yml and handles clicks on it.
 * openMainGui reads the file, makes a holderless inventory and places one configured button per
 * item key. CreateClick reads the same file again on every click, recognises the menu by
 * rebuilding its title, and finds the clicked button by slot, name and material. It then turns the
 * button's Type into a world type and, if the main config enables that type, asks WorldManager to
 * create the player's kingdom.
 */
package org.ralvoto.inventorys;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.ralvoto.utils.MessageManager;
import org.ralvoto.utils.worldType;
import org.ralvoto.utils.WorldManager;
import org.ralvoto.zKingdoms;

public class Creation implements Listener {
	public static void openMainGui(org.bukkit.entity.Player player) {
		// gui.yml is loaded from disk on each call, so edits to the file show up the next time the
		// menu opens.
		File file = new File(zKingdoms.getInstance().getDataFolder(), "gui.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

		// %player% is replaced before colour codes are translated, and CreateClick rebuilds the
		// title in the same order; both must stay in step or clicks stop being recognised.
		Inventory inventory = Bukkit.createInventory(null, config.getInt("CreateGUI.Size"), ChatColor.translateAlternateColorCodes('&', config.getString("CreateGUI.Title").replaceAll("%player%", player.getName())));

        // getKeys(false) returns only the direct children, so each key under CreateGUI.Items is
        // one button.
        for (String key : config.getConfigurationSection("CreateGUI.Items").getKeys(false)) {
            ConfigurationSection item = config.getConfigurationSection("CreateGUI.Items." + key);
            String name = item.getString("Name");
            Material material = Material.matchMaterial(item.getString("Material"));
            int slot = item.getInt("Slot");
            int amount = item.getInt("Amount");

            ItemStack obj = new ItemStack(material, amount);
            ArrayList<String> objlore = new ArrayList<>();
            ItemMeta objMeta = obj.getItemMeta();
            // Colour codes are translated before %player% is replaced, which is the order
            // CreateClick uses when it compares display names.
            objMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name).replaceAll("%player%", player.getName()));
            for (String desc : item.getStringList("Lore")) {
                objlore.add(ChatColor.translateAlternateColorCodes('&', desc).replaceAll("%player%", player.getName()));
            }
            objMeta.setLore(objlore);
            obj.setItemMeta(objMeta);
            // If two keys share a Slot, the key visited later overwrites the earlier button.
            inventory.setItem(slot, obj);
        }
		player.openInventory(inventory);
	}
	
	@EventHandler
	public void CreateClick(InventoryClickEvent e) {
		// Each click is checked, from any player on any inventory, so the tests below have to
		// single out this menu.
		if (e.getWhoClicked().getType() == EntityType.PLAYER && e.getCurrentItem() != null) {
			org.bukkit.entity.Player player = (org.bukkit.entity.Player) e.getWhoClicked();
			File file = new File(zKingdoms.getInstance().getDataFolder(), "gui.yml");
			YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
			// Together these tests pick out this menu: a null holder matches the createInventory
			// call above, a raw slot below the top inventory's size drops clicks in the player's
			// own inventory, and the title must equal this player's translated CreateGUI title.
			if (e.getInventory().getHolder() == null && e.getRawSlot() < e.getInventory().getSize() && e.getInventory().getName().equals(ChatColor.translateAlternateColorCodes('&', config.getString("CreateGUI.Title").replaceAll("%player%", player.getName())))) {
                for (String key : config.getConfigurationSection("CreateGUI.Items").getKeys(false)) {
                    ConfigurationSection item = config.getConfigurationSection("CreateGUI.Items." + key);
                    int slot = item.getInt("Slot");
                    Material material = Material.matchMaterial(item.getString("Material"));
                    String name = item.getString("Name");
                    // A button only counts as clicked if its slot, display name and material all
                    // match the config entry, so a changed name or material in gui.yml stops the
                    // old item from acting.
                    if (e.getSlot() == slot && e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', name).replaceAll("%player%", player.getName())) && e.getCurrentItem().getType().equals(material)) {
                        // Type values are case-insensitive aliases: "Random", "Normal" and
                        // "Default" all give NORMAL. For example, Type "Empty" reaches the VOID
                        // branch below, and a Type matching none of the three branches does
                        // nothing.
                        if (item.getString("Type").equalsIgnoreCase("Random") || item.getString("Type").equalsIgnoreCase("Normal") || item.getString("Type").equalsIgnoreCase("Default")) {
                        	// The enable flag is read from the plugin's main config, not from
                        	// gui.yml.
                        	if (zKingdoms.instance.getConfig().getBoolean("Normal Generation")) {
                    			// The menu is closed before the kingdom is created.
                    			player.getOpenInventory().close();
                    			WorldManager.wm.createKingdom(player, worldType.NORMAL);
                    		} else {
                    			// With the type disabled the player gets a message instead, and
                    			// the menu is then closed.
                    			MessageManager.mm.disabledWorldType(player);
                    			player.closeInventory();
                    		}
                    	} else if (item.getString("Type").equalsIgnoreCase("Flat")) {
                    		if (zKingdoms.instance.getConfig().getBoolean("Flat Generation")) {
                    			player.getOpenInventory().close();
                    			WorldManager.wm.createKingdom(player, worldType.FLAT);
                    		} else {
                    			MessageManager.mm.disabledWorldType(player);
                    			player.closeInventory();
                    		}
                    	} else if (item.getString("Type").equalsIgnoreCase("Void") || item.getString("Type").equalsIgnoreCase("Empty") || item.getString("Type").equalsIgnoreCase("Clear")) {
                    		if (zKingdoms.instance.getConfig().getBoolean("Void Generation")) {
                    			player.getOpenInventory().close();
                    			WorldManager.wm.createKingdom(player, worldType.VOID);
                    		} else {
                    			MessageManager.mm.disabledWorldType(player);
                    			player.closeInventory();
                    		}
                    	}
                    }
                }
            }
        }
    }

}
