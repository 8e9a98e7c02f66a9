/*
 * Opens the exploration menu through explorationGui for a player holding the explore, admin or
 * general player permission, and sends the No Permission message otherwise. No argument is read.
 */
package org.ralvoto.commands.world;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.ralvoto.handlers.ChatManager;
import org.ralvoto.menus.explorationGui;

public class Explore extends worldCommand {
	public void executeCommand(Player player, Command cmd, String[] args) {
		if ((player.hasPermission("zkingdoms.command.explore")) || (player.hasPermission("zkingdoms.admin"))
				|| (player.hasPermission("zkingdoms.player"))) {
			
			explorationGui.openMainGui(player);
		} else {
			player.sendMessage(
					ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("No Permission")));
		}
	}
}
