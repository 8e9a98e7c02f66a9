/*
 * Flips the sender's world between public and private. It loads the sender's data file and inverts
 * world.public. It then tells the player the new mode through World.Privacy Change and saves the
 * file. A failed save is logged as severe.
 */
package org.ralvoto.commands.world;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.ralvoto.handlers.ChatManager;
import org.ralvoto.zKingdoms;

public class ToggleMode extends worldCommand {
	@SuppressWarnings("deprecation")
	public void executeCommand(Player player, Command cmd, String[] args) {
		if ((player.hasPermission("zkingdoms.command.togglemode")) || (player.hasPermission("zkingdoms.admin"))
				|| (player.hasPermission("zkingdoms.player"))) {

			File playerFile = zKingdoms.serverData.getPlayerFile(player.getUniqueId());
			FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);

			// A missing world.public key reads as false, so the first toggle on a fresh file makes
			// the world public.
			if (playerData.getBoolean("world.public")) {
				playerData.set("world.public", false);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						ChatManager.m.getMsg().getString("World.Privacy Change").replaceAll("%privacy%", "Private")));
			} else {
				playerData.set("world.public", true);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						ChatManager.m.getMsg().getString("World.Privacy Change").replaceAll("%privacy%", "Public")));
			}

			// The message is sent before saving, so the player is told of the change even if the
			// save then fails and the file keeps its old value.
			try {
				playerData.save(playerFile);
			} catch (IOException e1) {
				Bukkit.getServer().getLogger()
						.severe("[zKingdoms] Could not save " + player.getName() + "'s data file!");
				e1.printStackTrace();
			}

		} else {
			player.sendMessage(
					ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("No Permission")));
		}
	}
}
