/*
 * Builds the main menu from the MainGUI section of gui.yml and runs the action of whichever menu
 * item is clicked. Each key under MainGUI.Items describes one item by Material, Name, Slot, Amount
 * and Lore, with %player% and %kingdoms_active% filled in. The click handler reloads gui.yml and
 * recognises the menu by its rendered title. It then looks for the configured item whose slot,
 * display name and material all equal the clicked item, and dispatches on its Action. Both methods
 * must render names the same way, or clicks no longer match any item.
 */
package org.ralvoto.menus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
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
import org.ralvoto.zKingdoms;

public class dashboardGui implements Listener {

    public static void openMainGui(Player player) {
        File file = new File(zKingdoms.getInstance().getDataFolder(), "gui.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // Bukkit requires the Size value to be a multiple of 9, such as 27 or 54.
        Inventory inventory = Bukkit.createInventory(null, config.getInt("MainGUI.Size"), ChatColor.translateAlternateColorCodes('&', config.getString("MainGUI.Title").replaceAll("%player%", player.getName())));

        // getKeys(false) returns only the direct children, each one a single item definition.
        Iterator<String> iterator = config.getConfigurationSection("MainGUI.Items").getKeys(false).iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            ConfigurationSection item = config.getConfigurationSection("MainGUI.Items." + key);
            System.out.println(item.getString("Material"));
            String name = item.getString("Name");
            // matchMaterial ignores case, so "diamond" and "DIAMOND" give the same material.
            Material material = Material.matchMaterial(item.getString("Material"));
            int slot = item.getInt("Slot");
            int amount = item.getInt("Amount");

            ItemStack obj = new ItemStack(material, amount);
            ArrayList<String> objlore = new ArrayList<>();
            ItemMeta objMeta = obj.getItemMeta();
            // The active kingdom count is taken when the menu opens; if it changes before a click,
            // the name rebuilt by the click handler no longer equals this one and the click does
            // nothing.
            objMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name).replaceAll("%player%", player.getName()).replaceAll("%kingdoms_active%", Integer.toString(WorldManager.m.getListActive())));
            Iterator<String> itr = item.getStringList("Lore").iterator();
            while (itr.hasNext()) {
                String desc = itr.next();
                objlore.add(ChatColor.translateAlternateColorCodes('&', desc).replaceAll("%player%", player.getName()).replaceAll("%kingdoms_active%", Integer.toString(WorldManager.m.getListActive())));
            }
            objMeta.setLore(objlore);
            obj.setItemMeta(objMeta);
            inventory.setItem(slot, obj);
        }
        player.openInventory(inventory);
    }

    @EventHandler
    public void DashboardClick(InventoryClickEvent e) {

        // Empty slots and items without meta are ignored before gui.yml is read.
        if (e.getWhoClicked().getType() == EntityType.PLAYER && e.getCurrentItem() != null && !e.getCurrentItem().getType().equals(Material.AIR) && e.getCurrentItem().hasItemMeta()) {

            Player player = (Player) e.getWhoClicked();

            File file = new File(zKingdoms.getInstance().getDataFolder(), "gui.yml");
            YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

            // The menu is known only by its title, so any view with the same rendered title is
            // handled as this menu.
            if (e.getView().getTitle().equals(ChatColor.translateAlternateColorCodes('&', config.getString("MainGUI.Title").replaceAll("%player%", player.getName())))) {

                Iterator<String> iterator = config.getConfigurationSection("MainGUI.Items").getKeys(false).iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    ConfigurationSection item = config.getConfigurationSection("MainGUI.Items." + key);
                    int slot = item.getInt("Slot");
                    Material material = Material.matchMaterial(item.getString("Material"));
                    String name = item.getString("Name");
                    // An item must agree with its definition in slot, display name and material; a
                    // definition without an Action only displays.
                    if (e.getSlot() == slot && e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', name).replaceAll("%player%", player.getName()).replaceAll("%kingdoms_active%", Integer.toString(WorldManager.m.getListActive()))) && e.getCurrentItem().getType().equals(material) && item.getString("Action") != null) {
                        // Action names are compared ignoring case; "Teleport" and "tp" are
                        // synonyms, as are "Delete" and "Reset".
                        if (item.getString("Action").equalsIgnoreCase("Teleport") || item.getString("Action").equalsIgnoreCase("tp")) {
                           WorldManager.m.goWorld(player);
                        } else if (item.getString("Action").equalsIgnoreCase("Delete") || item.getString("Action").equalsIgnoreCase("Reset")) {
                            // Any one of the three permissions is enough.
                            if (!player.hasPermission("zkingdoms.command.delete") && !player.hasPermission("zkingdoms.admin") && !player.hasPermission("zkingdoms.player")) {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("No Permission")));
                                return;
                            }
                            // The target is looked up by the clicker's own name, so this action
                            // only ever deletes the clicker's own world.
                            OfflinePlayer target = Bukkit.getOfflinePlayer(player.getName());
                            if (WorldManager.m.hasWorld(target)) {
                                WorldManager.m.deleteWorld(target);
                            } else {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("World.No World")));
                            }
                        } else if (item.getString("Action").equalsIgnoreCase("Gamemode_Creative")) {
                            player.getOpenInventory().close();
                            player.setGameMode(GameMode.CREATIVE);
                            // %gamemode% receives the Action text exactly as written in gui.yml,
                            // for example "Gamemode_Creative".
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("World.Gamemode").replaceAll("%gamemode%", item.getString("Action"))));
                        } else if (item.getString("Action").equalsIgnoreCase("Gamemode_Survival")) {
                            player.getOpenInventory().close();
                            player.setGameMode(GameMode.SURVIVAL);
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("World.Gamemode").replaceAll("%gamemode%", item.getString("Action"))));
                        } else if (item.getString("Action").equalsIgnoreCase("Explore")) {
                            // The menu closes before the permission check, so a refused player
                            // also loses it.
                            player.closeInventory();
                            if (!player.hasPermission("zkingdoms.command.explore") && !player.hasPermission("zkingdoms.admin") && !player.hasPermission("zkingdoms.player")) {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("No Permission")));
                                return;
                            }
                            // The exploration menu opens in place of this one, and its own click
                            // handler takes over from there.
                            explorationGui.openMainGui(player);
                        }
                    }
                }
            }
        }
    }
}
