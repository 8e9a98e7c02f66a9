/*
 * Teleports players to the admin who runs the summon sub-command. An argument of all, * or @a
 * moves every online player and tells each one who summoned them. Any other argument is looked up
 * as an online player name. The dispatcher supplies exactly two arguments, so args[1] always
 * exists.
 */
package org.ralvoto.commands.admin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.ralvoto.handlers.ChatManager;

public class Summon extends aworldCommand {
	public void executeCommand(Player player, Command cmd, String[] args) {
		if (player.hasPermission("zkingdoms.command.summon") || player.hasPermission("zkingdoms.admin")) {
			if (args[1].equalsIgnoreCase("all") || args[1].equalsIgnoreCase("*") || args[1].equalsIgnoreCase("@a")) {

				// The admin is also in the online list, so they are teleported to their own
				// location and get the summoned message too.
				for (Player all : Bukkit.getOnlinePlayers()) {
					all.teleport(player.getLocation());

					all.sendMessage(
							ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("Admin.Force Summoned")
									.replaceAll("%player%", player.getName())));
				}

				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						ChatManager.m.getMsg().getString("Admin.Force Summoned all")));
			} else {
				Player target = Bukkit.getPlayer(args[1]);

				// A name that matches no online player (null) and the admin's own name both get
				// the same Invalid Player reply.
				if ((target != null) && (target != player)) {

					target.teleport(player);

					player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg()
							.getString("Admin.Force Summon").replaceAll("%player%", target.getName())));
					target.sendMessage(
							ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("Admin.Force Summoned")
									.replaceAll("%player%", player.getName())));
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',
							ChatManager.m.getMsg().getString("Invalid Player")));
				}
			}
		} else {
			player.sendMessage(
					ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("No Permission")));
		}

	}
}
