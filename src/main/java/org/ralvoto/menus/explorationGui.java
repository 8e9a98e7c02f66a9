/*
 * Lists the public kingdoms of online players whose world is loaded, as items in a menu built from
 * the ExploreGUI section of gui.yml, and sends a player to the kingdom they click. Every listed
 * item carries "§8worldId: <id>" as its first lore line. The click handler compares that line with
 * each online player's stored worldId and passes the match to WorldManager.sendWorld. If no
 * kingdom qualifies, a message is sent instead of opening an empty menu.
 */
package org.ralvoto.menus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.ralvoto.handlers.ChatManager;
import org.ralvoto.handlers.WorldManager;
import org.ralvoto.zKingdoms;

public class explorationGui implements Listener {

    public static void openMainGui(Player player) {
        File file = new File(zKingdoms.getInstance().getDataFolder(), "gui.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        Inventory inventory = Bukkit.createInventory(null, config.getInt("ExploreGUI.Size"), ChatColor.translateAlternateColorCodes('&', config.getString("ExploreGUI.Title")));
        // Items fill slots from StartSlot upward, stopping at EndSlot.
        int slot = config.getInt("ExploreGUI.KingdomList.StartSlot");

        // Stays true unless at least one online player has a loaded, public world.
        boolean none = true;

        for (Player all : Bukkit.getOnlinePlayers()) {
            // Only online owners are scanned, so a kingdom whose owner is offline is not listed.
            if (WorldManager.m.worldLoaded(all)) {
                File playerFile = zKingdoms.serverData.getPlayerFile(all.getUniqueId());
                FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
                // getBoolean yields false when world.public is absent, so a kingdom stays unlisted
                // until that key is set true.
                if (playerData.getBoolean("world.public")) {
                    none = false;
                    // The three spellings are matched ignoring case and all take the head branch,
                    // which shows the owner's skin instead of a fixed material.
                    if (config.getString("ExploreGUI.KingdomList.Item.Material").equalsIgnoreCase("SKULL") || config.getString("ExploreGUI.KingdomList.Item.Material").equalsIgnoreCase("PLAYERSKULL") || config.getString("ExploreGUI.KingdomList.Item.Material").equalsIgnoreCase("PLAYER_SKULL")) {
                        String name = config.getString("ExploreGUI.KingdomList.Item.Name");
                        int amount = config.getInt("ExploreGUI.KingdomList.Item.Amount");
                        ItemStack obj = new ItemStack(Material.LEGACY_SKULL_ITEM, amount, (short) 3);
                        ArrayList<String> objlore = new ArrayList<>();
                        SkullMeta objMeta = (SkullMeta) obj.getItemMeta();
                        objMeta.setOwningPlayer(Bukkit.getOfflinePlayer(all.getName()));

                        objMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name).replaceAll("%player%", all.getName()));
                        // This line must stay first, because the click handler reads lore index 0
                        // to find the kingdom.
                        objlore.add("§8worldId: " + playerData.getString("worldId"));
                        Iterator<String> iterator = config.getStringList("ExploreGUI.KingdomList.Item.Lore").iterator();
                        while (iterator.hasNext()) {
                            String desc = iterator.next();
                            // %description% is replaced literally and its colour codes translated;
                            // %player_count% counts the players now in world "kingdom-" plus the
                            // id, for example "kingdom-ABC1234" for id ABC1234.
                            objlore.add(ChatColor.translateAlternateColorCodes('&', desc).replaceAll("%player%", all.getName()).replace("%description%", ChatColor.translateAlternateColorCodes('&', playerData.getString("world.description"))).replaceAll("%player_count%", Integer.toString(Bukkit.getWorld("kingdom-" + playerData.getString("worldId")).getPlayers().size())).replaceAll("%type%", playerData.getString("worldType")));
                        }
                        objMeta.setLore(objlore);
                        obj.setItemMeta(objMeta);
                        inventory.setItem(slot, obj);
                    } else {
                        // Any other material name builds a plain item with the same lore layout.
                        String name = config.getString("ExploreGUI.KingdomList.Item.Name");
                        Material material = Material.matchMaterial(config.getString("ExploreGUI.KingdomList.Item.Material"));
                        int amount = config.getInt("ExploreGUI.KingdomList.Item.Amount");

                        ItemStack obj = new ItemStack(material, amount);
                        ArrayList<String> objlore = new ArrayList<>();
                        ItemMeta objMeta = obj.getItemMeta();
                        objMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name).replaceAll("%player%", all.getName()));
                        objlore.add("§8worldId: " + playerData.getString("worldId"));
                        Iterator<String> iterator = config.getStringList("ExploreGUI.KingdomList.Item.Lore").iterator();
                        while (iterator.hasNext()) {
                            String desc = iterator.next();
                            objlore.add(ChatColor.translateAlternateColorCodes('&', desc).replaceAll("%player%", all.getName()).replace("%description%", ChatColor.translateAlternateColorCodes('&', playerData.getString("world.description"))).replaceAll("%player_count%", Integer.toString(Bukkit.getWorld("kingdom-" + playerData.getString("worldId")).getPlayers().size())).replaceAll("%type%", playerData.getString("worldType")));
                        }
                        objMeta.setLore(objlore);
                        obj.setItemMeta(objMeta);
                        inventory.setItem(slot, obj);
                    }
                    // The slot advances only while below EndSlot, so extra kingdoms share EndSlot:
                    // with StartSlot 10, EndSlot 12 and four kingdoms they go to 10, 11, 12 and
                    // 12, the fourth replacing the third.
                    if (slot < config.getInt("ExploreGUI.KingdomList.EndSlot")) {
                        slot++;
                    }
                }
            }
        }
        if (none) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("Statistics.No Worlds")));
        } else {
            player.openInventory(inventory);
        }

    }

    @EventHandler
    public void ExploreClick(InventoryClickEvent e) {

        // Lore is required here because the kingdom's identity is stored in it.
        if (e.getWhoClicked().getType() == EntityType.PLAYER && e.getCurrentItem() != null && !e.getCurrentItem().getType().equals(Material.AIR) && e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasLore()) {

            Player player = (Player) e.getWhoClicked();

            File file = new File(zKingdoms.getInstance().getDataFolder(), "gui.yml");
            YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

            if (e.getView().getTitle().equals(ChatColor.translateAlternateColorCodes('&', config.getString("ExploreGUI.Title")))) {

                // Every online player's file is read, whether or not their kingdom is listed; the
                // match is by worldId alone.
                for (Player all : Bukkit.getOnlinePlayers()) {
                    File playerFile = zKingdoms.serverData.getPlayerFile(all.getUniqueId());
                    FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
                    // The string must be built exactly as in openMainGui, or no click will match.
                    if (e.getCurrentItem().getItemMeta().getLore().get(0).equals("§8worldId: " + playerData.getString("worldId"))) {
                        player.closeInventory();
                        // The menu closes before the player is sent.
                        WorldManager.m.sendWorld(player, Bukkit.getOfflinePlayer(all.getName()));
                    }
                }
            }
        }
    }
}
