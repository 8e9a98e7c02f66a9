/*
 * Removes an online player from the sender's own world. It loads the sender's data file to read
 * worldId. The kick is allowed only when both players stand in the same world and that world is
 * named kingdom- followed by that id. WorldManager's kickFromWorld does the removal.
 */
package org.ralvoto.commands.world;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.ralvoto.handlers.ChatManager;
import org.ralvoto.handlers.WorldManager;
import org.ralvoto.zKingdoms;

public class Kick extends worldCommand {
	public void executeCommand(Player player, Command cmd, String[] args) {
		if ((player.hasPermission("zkingdoms.command.kick")) || (player.hasPermission("zkingdoms.admin"))
				|| (player.hasPermission("zkingdoms.player"))) {

			File playerFile = zKingdoms.serverData.getPlayerFile(player.getUniqueId());
			FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);

			Player target = Bukkit.getPlayer(args[1]);

			// Bukkit.getPlayer finds online players only, so an offline name ends here.
			if (target == null) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						ChatManager.m.getMsg().getString("Invalid Player")));
				return;
			}

			// For example, with worldId 12 the sender must be in world kingdom-12 (case ignored)
			// and the target must be in a world with exactly the same name; otherwise World.Kick
			// World is sent.
			if (target.getWorld().getName().equals(player.getWorld().getName()) && player.getWorld().getName()
					.equalsIgnoreCase("kingdom-" + playerData.getString("worldId"))) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						ChatManager.m.getMsg().getString("World.Kick").replaceAll("%player%", target.getName())));
				WorldManager.m.kickFromWorld(target);

			} else {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						ChatManager.m.getMsg().getString("World.Kick World")));
			}

		} else {
			player.sendMessage(
					ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("No Permission")));
		}
	}
}
