/*
 * Saves a description for the sender's world. All arguments after the sub-command are joined with
 * single spaces and checked against the configured Max Description Length. The text is then
 * colour-translated, written to world.description in the sender's data file and echoed back.
 */
package org.ralvoto.commands.world;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.ralvoto.handlers.ChatManager;
import org.ralvoto.zKingdoms;

public class SetDescription extends worldCommand {
	@SuppressWarnings("deprecation")
	public void executeCommand(Player player, Command cmd, String[] args) {
		if ((player.hasPermission("zkingdoms.command.setdescripion")) || (player.hasPermission("zkingdoms.admin"))
				|| (player.hasPermission("zkingdoms.player"))) {

			if (args.length >= 2) {
				StringBuilder sb = new StringBuilder();
				// Starting at index 1 skips the sub-command name. For args setdesc, My, realm the
				// result is "My realm", 8 characters.
				for (int i = 1; i < args.length; i++) {
					if (i > 1)
						sb.append(" ");
					sb.append(args[i]);
				}

				int max = zKingdoms.instance.getConfig().getInt("Max Description Length");

				// The limit is measured on the raw text, so colour codes such as &a count as two
				// characters each.
				if (sb.toString().length() > max) {

					player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg()
							.getString("Command.Max Description").replaceAll("%size%", Integer.toString(max))));
					return;
				}
				File playerFile = zKingdoms.serverData.getPlayerFile(player.getUniqueId());
				FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);

				playerData.set("world.description", ChatColor.translateAlternateColorCodes('&', sb.toString()));
				try {
					// When saving fails, the stack trace is printed and the player gets no
					// confirmation.
					playerData.save(playerFile);
				} catch (IOException e1) {
					e1.printStackTrace();
					return;
				}

				// Uses literal replace, so the description is inserted exactly as typed.
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg()
						.getString("Command.Description Set").replace("%description%", sb.toString())));

			} else {
				return;
			}
		} else {
			player.sendMessage(
					ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("No Permission")));
		}
	}
}
