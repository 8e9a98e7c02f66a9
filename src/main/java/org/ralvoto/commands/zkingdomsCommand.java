/*
 * Replies to any sender, player or console, with the plugin version from its description, ignoring
 * arguments. Returning false lets Bukkit follow up with the command's usage text if one is
 * defined.
 */
package org.ralvoto.commands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.ralvoto.zKingdoms;

public class zkingdomsCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		sender.sendMessage(
				ChatColor.GREEN + "[zKingdoms] " + ChatColor.WHITE + "This server is currently running version "
						+ zKingdoms.instance.getDescription().getVersion());

		return false;
	}
}
