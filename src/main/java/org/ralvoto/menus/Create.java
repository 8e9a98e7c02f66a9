/*
 * Builds the kingdom-creation menu entirely from the CreateGUI section of gui.yml, which is
 * re-read from the plugin's data folder on every call, so edits apply on the next open. Size and
 * title come from the section root, and each child of CreateGUI.Items becomes one item at its
 * configured slot. %player% in the title, names and lore is replaced with the viewer's name before
 * the inventory is opened.
 */
package org.ralvoto.menus;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.ralvoto.zKingdoms;

public class Create {
    public static void openMainGui(Player player) {
        File file = new File(zKingdoms.getInstance().getDataFolder(), "gui.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

        // Size must be a multiple of nine or Bukkit rejects the chest inventory; the title's
        // placeholder is replaced before colour codes are translated, the reverse of the order
        // used for item text below.
        Inventory inventory = Bukkit.createInventory(null, config.getInt("CreateGUI.Size"),
                ChatColor.translateAlternateColorCodes('&', config.getString("CreateGUI.Title").replaceAll("%player%", player.getName())));

        for(String key: config.getConfigurationSection("CreateGUI.Items").getKeys(false)) {
            ConfigurationSection item = config.getConfigurationSection("CreateGUI.Items." + key);

            String name = item.getString("Name");
            Material material = Material.matchMaterial(item.getString("Material"));
            int slot = item.getInt("Slot");
            int amount = item.getInt("Amount");

            ItemStack itemStack = new ItemStack(material, amount);
            ArrayList<String> itemLore = new ArrayList<>();

            ItemMeta itemMeta = itemStack.getItemMeta();
            itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name).replaceAll("%player%", player.getName()));

            for(String desc: item.getStringList("Lore")) {
                itemLore.add(ChatColor.translateAlternateColorCodes('&', desc).replaceAll("%player%", player.getName()));
            }

            itemMeta.setLore(itemLore);
            itemStack.setItemMeta(itemMeta);
            inventory.setItem(slot, itemStack);
        }

        player.openInventory(inventory);
    }
}
