/*
 * Handles a player's join: when the chat system is enabled it replaces the join broadcast and
 * later sends the MOTD lines, and it always records the player's current name in their data file.
 * A player whose data has no worldId is treated as new and registered once. getId draws random
 * 7-character ids until testId finds one absent from the server file's worldIds list. That id and
 * default world fields then go into the player data, while the server file gets the id appended
 * and playerCount raised by one. The server file is saved before the player file.
 */
package org.ralvoto.listeners;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.ralvoto.handlers.ChatManager;
import org.ralvoto.zKingdoms;

public class playerJoin implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        File playerFile = zKingdoms.serverData.getPlayerFile(player.getUniqueId());
        FileConfiguration playerData = zKingdoms.serverData.getPlayerConfig(player.getUniqueId());

        if (zKingdoms.instance.getConfig().getBoolean("Chat System.Enabled")) {
            String JoinMessage = ChatColor.translateAlternateColorCodes('&', zKingdoms.instance.getConfig().getString("Chat System.Join").replaceAll("%player%", player.getName()));
            e.setJoinMessage(JoinMessage);
        }

        playerData.set("playerName", player.getName());
        // A missing worldId marks a first join, so this block runs once per player data file;
        // later joins only refresh the stored name.
        if ( playerData.get("worldId") == null ) {
            FileConfiguration id = YamlConfiguration.loadConfiguration(zKingdoms.serverData.serverfile);
            String newId = getId(7);
            playerData.set("worldId", newId);

            if (zKingdoms.instance.getConfig().getBoolean("Log Extra")) {
                ChatManager.m.console("The id " + newId + " was assigned to " + player.getName());
            }

            playerData.set("worldType", "none");
            playerData.set("world.description", zKingdoms.instance.getConfig().getString("No Description"));

            // getInt yields 0 for a missing key, so the first registered player sets playerCount
            // to 1.
            id.set("playerCount", id.getInt("playerCount") + 1);

            // getStringList yields an empty list when the key is absent, so the first id starts
            // the list.
            List<String> addList = id.getStringList("worldIds");
            addList.add(newId);
            id.set("worldIds", addList);
            try {
                id.save(zKingdoms.serverData.serverfile);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        try {
            playerData.save(playerFile);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        if (zKingdoms.instance.getConfig().getBoolean("Chat System.Enabled")) {
            if (zKingdoms.instance.getConfig().getBoolean("Chat System.Use Motd")) {
                for (String s : zKingdoms.instance.getConfig().getStringList("Chat System.Motd")) {
                    String message = ChatColor.translateAlternateColorCodes('&', s).replaceAll("%player%", player.getName());
                    player.sendMessage(message);
                }
            }
        }

    }

    /**
     * Each attempt re-reads the server file through testId; with 36 symbols and length 7 there are
     * 36^7 = 78,364,164,096 possible ids.
     */
    public String getId(int length) {
        String id = generateRandomId(length);
        while (testId(id)) {
            id = generateRandomId(length);
        }
        return id;
    }

    private String generateRandomId(int length) {
        final String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder builder = new StringBuilder();
        while (length-- != 0) {
            // Math.random() is in [0, 1), so the index runs from 0 to 35; for example 0.5 * 36 =
            // 18 picks 'S'.
            int character = (int)(Math.random()*ALPHA_NUMERIC_STRING.length());
            builder.append(ALPHA_NUMERIC_STRING.charAt(character));
        }
        return builder.toString();
    }

    /**
     * Reloads the server file on every call and reports whether the id is listed under "worldIds".
     */
    private boolean testId(String id) {
        FileConfiguration ids = YamlConfiguration.loadConfiguration(zKingdoms.serverData.serverfile);

        if (ids.getStringList("worldIds").contains(id)) {
            return true;
        } else {
            return false;
        }
    }

}
