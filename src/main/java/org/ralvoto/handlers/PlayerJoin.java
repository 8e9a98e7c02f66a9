/*
 * Runs on each player join to refresh stored data and apply join-time config options. The steps
 * run in order. It records the name in the kingdom world's data file if a world exists, optionally
 * teleports the player to the configured lobby, loading its world when needed, and optionally
 * clears inventory and armour. Last, it fills defaults in the per-player file, counts the join,
 * assigns a kingdom id from a shared counter the first time the player is seen, and saves.
 */
package org.ralvoto.handlers;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.WorldCreator;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.ralvoto.utils.GeneralManager;
import org.ralvoto.zKingdoms;

public class PlayerJoin implements Listener {
    public static PlayerJoin instince;

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();

        if (GeneralManager.m.worldExists(Bukkit.getOfflinePlayer(player.getName()))) {
            // The path is relative to the server's working directory, in a folder named kingdom_
            // plus the UUID. If creating the file fails, the stack trace is printed and the method
            // carries on.
            File file = new File("kingdom_" + player.getUniqueId().toString(),
                    "worlddata.json");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // Only PLAYER_NAME is overwritten, so any other keys in the file are written back
            // unchanged on save.
            FileConfiguration config = YamlConfiguration.loadConfiguration(file);
            config.set("PLAYER_NAME", player.getName());
            try {
                config.save(file);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }


        if (zKingdoms.instance.getConfig().getBoolean("Teleport Lobby On Join")) {
            // The world name is checked as a file path, so this looks for the world folder
            // relative to the working directory before loading it with createWorld.
            if (FileUtils.getFile(zKingdoms.instance.getConfig().getString("Lobby.World")).exists()) {
                if (Bukkit.getWorld(zKingdoms.instance.getConfig().getString("Lobby.World")) == null) {
                    System.out.println("[zKingdoms] Loading your lobby world");
                    Bukkit.createWorld(new WorldCreator(zKingdoms.instance.getConfig().getString("Lobby.World")));
                }
                // With Y-topblock set, the surface block at the configured X and Z is used.
                // Otherwise the stored Y is used, and all three axes are read as ints.
                if (zKingdoms.instance.getConfig().getBoolean("Y-topblock")) {
                    player.teleport(GeneralManager.m.getHighestBock(
                            Bukkit.getWorld(
                                    zKingdoms.instance.getConfig().getString("Lobby.World")),
                            zKingdoms.instance.getConfig().getInt("Lobby.X-axis"),
                            zKingdoms.instance.getConfig().getInt("Lobby.Z-axis")));
                } else {
                    player.teleport(new Location(Bukkit.getWorld(
                            zKingdoms.instance.getConfig().getString("Lobby.World")),
                            zKingdoms.instance.getConfig().getInt("Lobby.X-axis"),
                            zKingdoms.instance.getConfig().getInt("Lobby.Y-axis"),
                            zKingdoms.instance.getConfig().getInt("Lobby.Z-axis")));
                }
            } else {
                System.out.println("[zKingdoms] Your lobby world does not exist!");
            }
        }

        if (zKingdoms.getInstance().getConfig().getBoolean("Clear Inventory On Join")) {
            player.getInventory().clear();
            // The four armour slots are then set to air one by one.
            player.getInventory().setBoots(new ItemStack(Material.AIR));
            player.getInventory().setLeggings(new ItemStack(Material.AIR));
            player.getInventory().setChestplate(new ItemStack(Material.AIR));
            player.getInventory().setHelmet(new ItemStack(Material.AIR));
        }

        File playerFile = zKingdoms.serverData.getPlayerFile(player.getUniqueId());
        FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);

        // Each default below is written only when its key is absent, so values a player already
        // has survive rejoining.
        if (playerData.getString("UUID") == null) {
            playerData.set("UUID", player.getUniqueId().toString());
        }

        playerData.set("PLAYER_NAME", player.getName());
        // getInt gives 0 for a missing key, so the first join stores 1 and the fifth stores 5.
        playerData.set("Stats.Joins", playerData.getInt("Stats.Joins") + 1);

        if (playerData.getString("Kingdom.Description") == null) {
            // New entries copy the config's No Description text.
            playerData.set("Kingdom.Description", zKingdoms.instance.getConfig().getString("No Description"));
        }

        if (playerData.get("Kingdom.Public") == null) {
            playerData.set("Kingdom.Public", true);
        }

        if (playerData.getString("Kingdom.Type") == null) {
            playerData.set("Kingdom.Type", "NONE");
        }

        if (playerData.getString("Featured.isFeatured") == null) {
            playerData.set("Featured.isFeatured", false);
        }

        // Assign the next id from the server-wide counter
        if (playerData.get("Kingdom.Id") == null) {
            // The counter lives in Data/server.json inside the plugin folder. With no stored
            // count, getInt gives 0, so the first new player gets id 1 and the count becomes 1. If
            // the count is 7, the player gets 8 and 8 is stored.
            File idFile = new File(zKingdoms.getInstance().getDataFolder() + File.separator + "Data", "server.json");
            FileConfiguration id = YamlConfiguration.loadConfiguration(idFile);
            playerData.set("Kingdom.Id", id.getInt("count") + 1);
            id.set("count", id.getInt("count") + 1);

            if (zKingdoms.instance.getConfig().getBoolean("Log ID")) {
                System.out
                        .println("[zKingdoms] " + player.getName() + "'s ID has been set to #" + id.getInt("count"));
            }

            // The counter is saved before the player file, so a later failure saving the player
            // file still leaves the number used up.
            try {
                id.save(idFile);
            } catch (IOException e1) {
                Bukkit.getServer().getLogger().severe("[zKingdoms] error with data files, line 63.");
                e1.printStackTrace();
            }

        }

        // Every change above, including the join count and any new id, reaches disk only through
        // this save.
        try {
            playerData.save(playerFile);
        } catch (IOException e1) {
            Bukkit.getServer().getLogger()
                    .severe("[zKingdoms] Could not save " + player.getName() + "'s data file!");
            e1.printStackTrace();
        }

    }
}
