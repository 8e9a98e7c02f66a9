/*
 * Listens for inventory clicks on the plugin's menus. Each handler reloads gui.yml from the data
 * folder on every click and spots its menu by the colour-translated title, with %player% replaced
 * by the clicker's name. One handler cancels item moves inside the menus and on the configured
 * join item. The others match the clicked slot, material and display name against item entries in
 * the config and carry out that entry's Type or Action. Those actions create a kingdom, teleport,
 * open the delete confirmation, switch game mode, explore other kingdoms, or reset the player's
 * kingdom. The handlers do not share state; Bukkit calls each one for the same click.
 */
package org.ralvoto.listeners;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.ralvoto.zKingdoms;
import org.ralvoto.menus.ConfirmDelete;
import org.ralvoto.utils.Manager;
import org.ralvoto.utils.MessageManager;

public class Inventory implements Listener {

	/**
	 * Because && binds tighter than ||, the join-item test (movement disabled, matching material
	 * id and matching display name) applies in any inventory. The four menu titles, by contrast,
	 * lock every item in those menus.
	 */
	@EventHandler
	public void antiMovementInventory(InventoryClickEvent event) {

		if (event.getWhoClicked().getType() == EntityType.PLAYER) {
			if (event.getCurrentItem() != null) {
				File file = new File(zKingdoms.getInstance().getDataFolder(), "gui.yml");
				YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

				if (event.getInventory().getName().equals(ChatColor.translateAlternateColorCodes('&',
						config.getString("MainGUI.Title").replaceAll("%player%", event.getWhoClicked().getName())))
						|| event.getInventory().getName().equals(
								ChatColor.translateAlternateColorCodes('&', config.getString("ExploreGUI.Title")))
						|| event.getInventory().getName().equals(ChatColor.translateAlternateColorCodes('&',
								config.getString("CreateGUI.Title").replaceAll("%player%", event.getWhoClicked().getName())))
						|| event.getInventory().getName().equals("Confirm Deletion")
						|| !zKingdoms.instance.getConfig().getBoolean("Join Item.Movement")
								&& event.getCurrentItem().getTypeId() == zKingdoms.instance.getConfig()
										.getInt("Join Item.MaterialId")
								&& ChatColor.translateAlternateColorCodes('&',
										zKingdoms.getInstance().getConfig().getString("Join Item.Name"))
										.equals(event.getCurrentItem().getItemMeta().getDisplayName())) {

					// Pickups, swaps, collecting, shift-moves and drops are cancelled. Other
					// actions, such as placing an item from the cursor, are left alone.
					if (event.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD
							|| event.getAction() == InventoryAction.HOTBAR_SWAP
							|| event.getAction() == InventoryAction.COLLECT_TO_CURSOR
							|| event.getAction() == InventoryAction.SWAP_WITH_CURSOR
							|| event.getAction() == InventoryAction.PICKUP_ALL
							|| event.getAction() == InventoryAction.PICKUP_HALF
							|| event.getAction() == InventoryAction.PICKUP_ONE
							|| event.getAction() == InventoryAction.PICKUP_SOME
							|| event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY
							|| event.getAction() == InventoryAction.DROP_ONE_SLOT
							|| event.getAction() == InventoryAction.DROP_ALL_SLOT) {
						event.setCancelled(true);
					}
				}
			}
		}
	}

	/**
	 * Turns a click in the create menu into a new kingdom of the generation type that the clicked
	 * entry names.
	 */
	@EventHandler
	public void Create(InventoryClickEvent e) {
		if (e.getWhoClicked().getType() == EntityType.PLAYER) {
			if (e.getCurrentItem() != null) {
				Player player = (Player) e.getWhoClicked();
				File file = new File(zKingdoms.getInstance().getDataFolder(), "gui.yml");
				YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
				if (e.getInventory().getName().equals(ChatColor.translateAlternateColorCodes('&',
						config.getString("CreateGUI.Title").replaceAll("%player%", player.getName())))) {
					// Each entry under CreateGUI.Items is tried. An entry matches only when its
					// slot, its translated and player-filled name, and its material all equal the
					// clicked item's.
					for (String key : config.getConfigurationSection("CreateGUI.Items").getKeys(false)) {
						ConfigurationSection item = config.getConfigurationSection("CreateGUI.Items." + key);
						int slot = item.getInt("Slot");
						Material material = Material.matchMaterial(item.getString("Material"));
						String name = item.getString("Name");
						if (e.getSlot() == slot
								&& e.getCurrentItem().getItemMeta().getDisplayName()
										.equals(ChatColor.translateAlternateColorCodes('&', name).replaceAll("%player%", player.getName()))
								&& e.getCurrentItem().getType().equals(material)) {
							// Type synonyms map to generation codes: Random, Normal or Default
							// give 1, Flat gives 2, and Void, Empty or Clear give 3. Each code
							// runs only if its generation flag is enabled in the main config;
							// otherwise the player gets the disabled message. A Type outside these
							// words does nothing.
							if (item.getString("Type").equalsIgnoreCase("Random")
									|| item.getString("Type").equalsIgnoreCase("Normal")
									|| item.getString("Type").equalsIgnoreCase("Default")) {
								if (zKingdoms.instance.getConfig().getBoolean("Normal Generation")) {
									player.getOpenInventory().close();
									Manager.createKingdom(player, 1);

								} else {
									MessageManager.mm.disabledWorldType(player);
									player.closeInventory();
								}
							} else if (item.getString("Type").equalsIgnoreCase("Flat")) {
								if (zKingdoms.instance.getConfig().getBoolean("Flat Generation")) {
									player.getOpenInventory().close();
									Manager.createKingdom(player, 2);
								} else {
									MessageManager.mm.disabledWorldType(player);
									player.closeInventory();
								}

							} else if (item.getString("Type").equalsIgnoreCase("Void")
									|| item.getString("Type").equalsIgnoreCase("Empty")
									|| item.getString("Type").equalsIgnoreCase("Clear")) {
								if (zKingdoms.instance.getConfig().getBoolean("Void Generation")) {
									player.getOpenInventory().close();
									Manager.createKingdom(player, 3);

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

	/**
	 * Runs the Action of the clicked main-menu entry, matched by slot, name and material in the
	 * same way as the create menu.
	 */
	@EventHandler
	public void Dashboard(InventoryClickEvent e) {
		if (e.getWhoClicked().getType() == EntityType.PLAYER) {
			if (e.getCurrentItem() != null) {
				Player player = (Player) e.getWhoClicked();
				File file = new File(zKingdoms.getInstance().getDataFolder(), "gui.yml");
				YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
				if (e.getInventory().getName().equals(ChatColor.translateAlternateColorCodes('&',
						config.getString("MainGUI.Title").replaceAll("%player%", player.getName())))) {
					for (String key : config.getConfigurationSection("MainGUI.Items").getKeys(false)) {
						ConfigurationSection item = config.getConfigurationSection("MainGUI.Items." + key);
						int slot = item.getInt("Slot");
						Material material = Material.matchMaterial(item.getString("Material"));
						String name = item.getString("Name");
						if (e.getSlot() == slot
								&& e.getCurrentItem().getItemMeta().getDisplayName()
										.equals(ChatColor.translateAlternateColorCodes('&', name).replaceAll("%player%", player.getName()))
								&& e.getCurrentItem().getType().equals(material)) {
							if (item.getString("Action").equalsIgnoreCase("Teleport")
									|| item.getString("Action").equalsIgnoreCase("tp")) {
								// Teleports the clicker to their own world, named with their name
								// plus "_kingdom"; the menu is not closed first.
								Manager.teleportKingdom(player, player, player.getName() + "_kingdom");

							} else if (item.getString("Action").equalsIgnoreCase("Delete")
									|| item.getString("Action").equalsIgnoreCase("Reset")) {
								// The dashboard is closed before the confirmation menu opens, so
								// the two menus never overlap.
								player.getOpenInventory().close();
								ConfirmDelete.openConfirmGui(player);

							} else if (item.getString("Action").equalsIgnoreCase("Gamemode_Creative")) {
								player.getOpenInventory().close();
								player.setGameMode(GameMode.CREATIVE);
							} else if (item.getString("Action").equalsIgnoreCase("Gamemode_Survival")) {
								player.getOpenInventory().close();
								player.setGameMode(GameMode.SURVIVAL);
							} else if (item.getString("Action").equalsIgnoreCase("Explore")) {
								player.getOpenInventory().close();
								Manager.explore(player);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Teleports the clicker into the kingdom whose head or item they click in the explore menu, or
	 * closes the menu on the next-page button.
	 */
	@EventHandler
	public void Explore(InventoryClickEvent e) {
		if (e.getWhoClicked().getType() == EntityType.PLAYER) {
			// Item meta is also required, since the lore and the display name are read from it
			// below.
			if (e.getCurrentItem() != null && e.getCurrentItem().getItemMeta() != null) {
				Player player = (Player) e.getWhoClicked();
				File file = new File(zKingdoms.getInstance().getDataFolder(), "gui.yml");
				YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
				if (e.getInventory().getName().equals(
						ChatColor.translateAlternateColorCodes('&', config.getString("ExploreGUI.Title")))) {
					// When the next-page button is enabled and matches by material, slot and name,
					// the click only closes the menu.
					if (e.getCurrentItem().getType() == Material
							.matchMaterial(config.getString("ExploreGUI.NextPage.Material"))
							&& e.getSlot() == config.getInt("ExploreGUI.NextPage.Slot")
							&& e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor
									.translateAlternateColorCodes('&', config.getString("ExploreGUI.NextPage.Name")))
							&& config.getBoolean("ExploreGUI.NextPage.Enabled")) {
						player.closeInventory();

					} else {
						// Every online player's data file is loaded, and their Kingdom.Id is
						// compared with the first lore line. For example, id 7 matches a lore line
						// of "§8KingdomID: 7", and the clicker is sent to that owner's "_kingdom"
						// world. Offline owners are never found.
						for (Player all : Bukkit.getOnlinePlayers()) {
							File playerFile = zKingdoms.serverData.getPlayerFile(all.getUniqueId());
							FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);

							// Items without lore carry no kingdom id
							if (!e.getCurrentItem().getItemMeta().hasLore()) {
								return;
							}
							if (e.getCurrentItem().getItemMeta().getLore().get(0)
									.equals("§8KingdomID: " + playerData.getInt("Kingdom.Id"))) {
								player.closeInventory();
								Manager.teleportKingdom(player, all, all.getName() + "_kingdom");
							}

						}
					}

				}
			}
		}
	}

	/**
	 * Resets the clicker's kingdom when they pick the lava bucket in the "Confirm Deletion" menu.
	 */
	@EventHandler
	public void DeleteKingdom(InventoryClickEvent e) {
		if (e.getWhoClicked().getType() == EntityType.PLAYER) {
			if (e.getCurrentItem() != null) {
				Player player = (Player) e.getWhoClicked();
				if (e.getInventory().getName().equals("Confirm Deletion")
						&& e.getCurrentItem().getType().equals(Material.LAVA_BUCKET)) {
					File playerFile = zKingdoms.serverData.getPlayerFile(player.getUniqueId());
					FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
					player.getOpenInventory().close();
					// When the world exists it is reset with code 1, and the player's data is
					// marked Kingdom.Type NONE and no longer featured.
					if (Manager.worldExists(player)) {
						MessageManager.mm.deletingWorld(player);
						Manager.resetKingdom(player.getName() + "_kingdom", 1);
						playerData.set("Kingdom.Type", "NONE");
						playerData.set("Featured.IsFeatured", false);
						// A failed save is logged and the stack trace printed, but the world reset
						// above has already run.
						try {
							playerData.save(playerFile);
						} catch (IOException e1) {
							Bukkit.getServer().getLogger()
									.severe("[zKingdoms] Could not save " + player.getName() + "'s data file!");
							e1.printStackTrace();
						}
						if (player.isOnline()) {
							MessageManager.mm.worldDeleted(player);
						}
					} else {
						MessageManager.mm.unknownWorld(player);
					}
				}
			}
		}
	}
}
