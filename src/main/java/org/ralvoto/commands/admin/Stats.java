/*
 * Shows server statistics to a permitted admin by sending each line of the Statistics.Display
 * message list, with colour codes translated and two placeholders filled in.
 */
package org.ralvoto.commands.admin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.ralvoto.handlers.ChatManager;
import org.ralvoto.handlers.WorldManager;

public class Stats extends aworldCommand {
	@SuppressWarnings("deprecation")
	public void executeCommand(Player player, Command cmd, String[] args) {
		if (player.hasPermission("zkingdoms.command.stats") || player.hasPermission("zkingdoms.command.statistics")
				|| player.hasPermission("zkingdoms.admin")) {
			for (String s : ChatManager.m.getMsg().getStringList("Statistics.Display")) {
				// For example, with 3 active worlds and 7 players online, %active_worlds% becomes
				// "3" and %active_players% becomes "7". Colours are translated before the
				// placeholders are replaced, so the numbers carry no codes.
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', s)
						.replaceAll("%active_worlds%", Integer.toString(WorldManager.m.getListActive()))
						.replaceAll("%active_players%",
								Integer.toString(Bukkit.getOnlinePlayers().size())));
			}

		} else {
			player.sendMessage(
					ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("No Permission")));
		}

	}
}
