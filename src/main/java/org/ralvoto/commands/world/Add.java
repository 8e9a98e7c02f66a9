/*
 * Handles the add sub-command. For a player with any of three permissions, the name in args[1] is
 * looked up as an offline player and passed, together with the sender, to PlayerManager's
 * addMember. Others get No Permission.
 */
package org.ralvoto.commands.world;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.ralvoto.handlers.ChatManager;
import org.ralvoto.handlers.PlayerManager;

public class Add extends worldCommand {
	public void executeCommand(Player player, Command cmd, String[] args) {
		if ((player.hasPermission("zkingdoms.command.add")) || (player.hasPermission("zkingdoms.admin"))
				|| (player.hasPermission("zkingdoms.player"))) {
			PlayerManager.m.addMember(player, Bukkit.getOfflinePlayer(args[1]));
		} else {
			player.sendMessage(
					ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("No Permission")));
		}
	}
}
