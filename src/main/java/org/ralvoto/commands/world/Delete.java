/*
 * Lets a permitted player delete their own world. The target is always the sender, looked up again
 * as an offline player by their own name. The world is deleted only when WorldManager reports that
 * one exists; otherwise the No World message is sent. No arguments are read.
 */
package org.ralvoto.commands.world;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.ralvoto.handlers.ChatManager;
import org.ralvoto.handlers.WorldManager;

public class Delete extends worldCommand {
	public void executeCommand(Player player, Command cmd, String[] args) {
		if ((player.hasPermission("zkingdoms.command.delete")) || (player.hasPermission("zkingdoms.admin"))
				|| (player.hasPermission("zkingdoms.player"))) {

			OfflinePlayer target = Bukkit.getOfflinePlayer(player.getName());

			if (WorldManager.m.hasWorld(target)) {
				WorldManager.m.deleteWorld(target);
			} else {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						ChatManager.m.getMsg().getString("World.No World")));
			}

		} else {
			player.sendMessage(
					ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("No Permission")));
		}
	}
}
