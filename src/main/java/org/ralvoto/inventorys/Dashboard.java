/*
 * Builds the main dashboard menu from the MainGUI section of gui.yml and runs the action tied to
 * each button. openMainGui first counts online players whose world is active and whose data file
 * marks the kingdom public. It puts that count into %kingdoms_active% in names and lore.
 * DashboardClick reloads gui.yml, recognises the menu by its title and finds the clicked button by
 * slot, name and material. It then dispatches on the button's Action string to teleport, delete
 * the kingdom, switch game mode or open exploration through GeneralManager.
 */
package org.ralvoto.inventorys;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.ralvoto.utils.GeneralManager;
import org.ralvoto.utils.WorldManager;
import org.ralvoto.zKingdoms;

public class Dashboard implements Listener {
	public static void openMainGui(org.bukkit.entity.Player p) {
		File file = new File(zKingdoms.getInstance().getDataFolder(), "gui.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

        // i ends up as the number of online players whose world is active and whose Kingdom.Public
        // flag is true. Each player's data file is read from disk here.
        int i = 0;
        for (org.bukkit.entity.Player all : Bukkit.getOnlinePlayers()) {
            if (GeneralManager.m.worldActive(all.getPlayer())) {
                File playerFile = zKingdoms.serverData.getPlayerFile(all.getUniqueId());
                FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
                // A missing Kingdom.Public entry reads as false, so that kingdom is not counted.
                if (playerData.getBoolean("Kingdom.Public")) {
                    i++;
                }
            }
        }

		// The title gets only %player% replaced; DashboardClick and the movement guard in Player
		// both rebuild it this way to recognise the menu.
		Inventory inv = Bukkit.createInventory(null, config.getInt("MainGUI.Size"), ChatColor.translateAlternateColorCodes('&', config.getString("MainGUI.Title").replaceAll("%player%", p.getName())));

        for (String key : config.getConfigurationSection("MainGUI.Items").getKeys(false)) {
            ConfigurationSection item = config.getConfigurationSection("MainGUI.Items." + key);
            String name = item.getString("Name");
            Material material = Material.matchMaterial(item.getString("Material"));
            int slot = item.getInt("Slot");
            int amount = item.getInt("Amount");

            ItemStack obj = new ItemStack(material, amount);
            ArrayList<String> objlore = new ArrayList<>();
            ItemMeta objMeta = obj.getItemMeta();
            // Example: with 3 public active kingdoms, a name "&aKingdoms: %kingdoms_active%" is
            // shown as a green "Kingdoms: 3".
            objMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name).replaceAll("%player%", p.getName()).replaceAll("%kingdoms_active%", Integer.toString(i)));
            for (String desc : item.getStringList("Lore")) {
                objlore.add(ChatColor.translateAlternateColorCodes('&', desc).replaceAll("%player%", p.getName()).replaceAll("%kingdoms_active%", Integer.toString(i)));
            }
            objMeta.setLore(objlore);
            obj.setItemMeta(objMeta);
            // Buttons sharing a Slot overwrite each other; the last key wins.
            inv.setItem(slot, obj);
        }
		p.openInventory(inv);
	}
	
	@EventHandler
	public void DashboardClick(InventoryClickEvent e) {
		if (e.getWhoClicked().getType() == EntityType.PLAYER && e.getCurrentItem() != null) {
			org.bukkit.entity.Player player = (org.bukkit.entity.Player) e.getWhoClicked();
			File file = new File(zKingdoms.getInstance().getDataFolder(), "gui.yml");
			YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
			// A null holder, a raw slot inside the top inventory and a matching title together
			// tell this menu apart from other inventories.
			if (e.getInventory().getHolder() == null && e.getRawSlot() < e.getInventory().getSize() && e.getInventory().getName().equals(ChatColor.translateAlternateColorCodes('&', config.getString("MainGUI.Title").replaceAll("%player%", player.getName())))) {
                for (String key : config.getConfigurationSection("MainGUI.Items").getKeys(false)) {
                    ConfigurationSection item = config.getConfigurationSection("MainGUI.Items." + key);
                    int slot = item.getInt("Slot");
                    Material material = Material.matchMaterial(item.getString("Material"));
                    String name = item.getString("Name");
                    // The display-name comparison substitutes only %player%. Items without an
                    // Action are skipped before any of the equalsIgnoreCase calls below.
                    if (e.getSlot() == slot && e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', name).replaceAll("%player%", player.getName())) && e.getCurrentItem().getType().equals(material) && item.getString("Action") != null) {
                        // Action values are case-insensitive, and "Teleport" and "tp" are aliases.
                        // This branch sends the player to their own kingdom by looking up an
                        // OfflinePlayer under their own name.
                        if (item.getString("Action").equalsIgnoreCase("Teleport") || item.getString("Action").equalsIgnoreCase("tp")) {
                            WorldManager.wm.teleportKingdom(player, Bukkit.getOfflinePlayer(player.getName()));
                        } else if (item.getString("Action").equalsIgnoreCase("Delete") || item.getString("Action").equalsIgnoreCase("Reset")) {
                            player.getOpenInventory().close();
                            WorldManager.wm.DeleteKingdom(player);
                        } else if (item.getString("Action").equalsIgnoreCase("Gamemode_Creative")) {
                             player.getOpenInventory().close();
                             player.setGameMode(GameMode.CREATIVE);
                        } else if (item.getString("Action").equalsIgnoreCase("Gamemode_Survival")) {
                            player.getOpenInventory().close();
                            player.setGameMode(GameMode.SURVIVAL);
                        } else if (item.getString("Action").equalsIgnoreCase("Explore")) {
                            player.getOpenInventory().close();
                            GeneralManager.m.explore(player);
                        }
                    }
                }
            }
        }
    }
}
