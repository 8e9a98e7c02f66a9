/*
 * Lists every public kingdom whose owner is online and has an active world in the ExploreGUI menu,
 * and teleports the clicker to the kingdom they pick. openMainGui builds one item per such kingdom
 * in consecutive slots. It writes a hidden-looking "KingdomID" line as the first lore entry of
 * each item. ExploreClick uses that first lore line to find the owner among online players by
 * comparing it against each player's stored Kingdom.Id. Both methods read gui.yml and the player
 * data files from disk on every call.
 */
package org.ralvoto.inventorys;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.ralvoto.utils.GeneralManager;
import org.ralvoto.utils.WorldManager;
import org.ralvoto.zKingdoms;

public class Exploration implements Listener {
	public static void openMainGui(org.bukkit.entity.Player p) {
		File file = new File(zKingdoms.getInstance().getDataFolder(), "gui.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

		// Unlike the other menus, this title has no %player% substitution; ExploreClick and the
		// movement guard compare against the same plain translated title.
		Inventory inv = Bukkit.createInventory(null, config.getInt("ExploreGUI.Size"), ChatColor.translateAlternateColorCodes('&', config.getString("ExploreGUI.Title")));

		// slot moves forward from StartSlot as kingdoms are added.
		int slot = config.getInt("ExploreGUI.KingdomList.StartSlot");

        for (org.bukkit.entity.Player all : Bukkit.getOnlinePlayers()) {
            if (GeneralManager.m.worldActive(all.getPlayer())) {
                File playerFile = zKingdoms.serverData.getPlayerFile(all.getUniqueId());
                FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
                if (playerData.getBoolean("Kingdom.Public")) {

                    // Any of the three skull spellings makes a player-head item owned by the
                    // kingdom owner. Any other value goes through Material.matchMaterial in the
                    // else branch.
                    if (config.getString("ExploreGUI.KingdomList.Item.Material").equalsIgnoreCase("SKULL") || config.getString("ExploreGUI.KingdomList.Item.Material").equalsIgnoreCase("PLAYERSKULL") || config.getString("ExploreGUI.KingdomList.Item.Material").equalsIgnoreCase("PLAYER_SKULL")) {
                        String name = config.getString("ExploreGUI.KingdomList.Item.Name");
                        int amount = config.getInt("ExploreGUI.KingdomList.Item.Amount");

                        // damage value 3 is the player head variant
                        ItemStack obj = new ItemStack(Material.SKULL_ITEM, amount, (short) 3);
                        ArrayList<String> objlore = new ArrayList<>();
                        SkullMeta objMeta = (SkullMeta) obj.getItemMeta();
                        objMeta.setOwner(all.getName());
                        objMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name).replaceAll("%player%", all.getName()));
                        // This ID line must stay the first lore entry, because ExploreClick reads
                        // lore index 0 to find which kingdom was clicked.
                        objlore.add("§8KingdomID: " + playerData.getInt("Kingdom.Id"));
                        for (String desc : config.getStringList("ExploreGUI.KingdomList.Item.Lore")) {
                            // Placeholders come from the owner's data file: %description% is
                            // colour-translated, %player_count% comes from
                            // GeneralManager.playerCount and %type% is the stored Kingdom.Type.
                            objlore.add(ChatColor.translateAlternateColorCodes('&', desc).replaceAll("%player%", all.getName()).replaceAll("%description%", ChatColor.translateAlternateColorCodes('&', playerData.getString("Kingdom.Description"))).replaceAll("%player_count%", Integer.toString(GeneralManager.m.playerCount(all))).replaceAll("%type%", playerData.getString("Kingdom.Type")));
                        }
                        objMeta.setLore(objlore);
                        obj.setItemMeta(objMeta);
                        inv.setItem(slot, obj);
                    } else {
                        String name = config.getString("ExploreGUI.KingdomList.Item.Name");
                        Material material = Material.matchMaterial(config.getString("ExploreGUI.KingdomList.Item.Material"));
                        int amount = config.getInt("ExploreGUI.KingdomList.Item.Amount");

                        ItemStack obj = new ItemStack(material, amount);
                        ArrayList<String> objlore = new ArrayList<>();
                        ItemMeta objMeta = obj.getItemMeta();
                        objMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name).replaceAll("%player%", all.getName()));
                        objlore.add("§8KingdomID: " + playerData.getInt("Kingdom.Id"));
                        for (String desc : config.getStringList("ExploreGUI.KingdomList.Item.Lore")) {
                            objlore.add(ChatColor.translateAlternateColorCodes('&', desc).replaceAll("%player%", all.getName()).replaceAll("%description%", ChatColor.translateAlternateColorCodes('&', playerData.getString("Kingdom.Description"))).replaceAll("%player_count%", Integer.toString(GeneralManager.m.playerCount(all))).replaceAll("%type%", playerData.getString("Kingdom.Type")));
                        }
                        objMeta.setLore(objlore);
                        obj.setItemMeta(objMeta);
                        inv.setItem(slot, obj);
                    }
                    // slot stops growing once it reaches EndSlot, so extra kingdoms overwrite that
                    // slot. Example: StartSlot 10, EndSlot 12 and four kingdoms fill slots 10, 11,
                    // 12 and then 12 again.
                    if (slot < config.getInt("ExploreGUI.KingdomList.EndSlot")) {
                        slot++;
                    }
                }
            }
        }
		p.openInventory(inv);
	}
	
	@EventHandler
	public void ExploreClick(InventoryClickEvent e) {
		// The extra item-meta check is needed because the handler reads lore from the clicked
		// item.
		if (e.getWhoClicked().getType() == EntityType.PLAYER && e.getCurrentItem() != null && e.getCurrentItem().getItemMeta() != null) {
			org.bukkit.entity.Player player = (org.bukkit.entity.Player) e.getWhoClicked();
			File file = new File(zKingdoms.getInstance().getDataFolder(), "gui.yml");
			YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
			// The menu is recognised by a null holder, a raw slot inside the top inventory and the
			// plain ExploreGUI title.
			if (e.getInventory().getHolder() == null && e.getRawSlot() < e.getInventory().getSize() && e.getInventory().getName().equals(ChatColor.translateAlternateColorCodes('&', config.getString("ExploreGUI.Title")))) {

                // Every online player's data file is checked, not only public or active ones, and
                // a teleport is issued for each one whose Kingdom.Id gives the same "§8KingdomID:"
                // line as the clicked item.
                for (org.bukkit.entity.Player all : Bukkit.getOnlinePlayers()) {
                    File playerFile = zKingdoms.serverData.getPlayerFile(all.getUniqueId());
                    FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
                    if (e.getCurrentItem().getItemMeta().getLore().get(0).equals("§8KingdomID: " + playerData.getInt("Kingdom.Id"))) {
                        player.closeInventory();
                        WorldManager.wm.teleportKingdom(player, Bukkit.getOfflinePlayer(all.getName()));
                    }
                }
            }
        }
    }
}
