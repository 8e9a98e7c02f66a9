/*
 * Dispatches the admin command. Only players may use it, and no arguments prints the Admin.Usage
 * lines. Otherwise the first argument chooses reset, stats, summon or reload. Each match creates a
 * fresh handler and passes the full argument array, so args[0] is the sub-command name and args[1]
 * the target. Anything unmatched gets the Invalid Sub-command message.
 */
package org.ralvoto.commands.admin;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.ralvoto.handlers.ChatManager;
import org.ralvoto.zKingdoms;

public class aworldCommand implements CommandExecutor {

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
		if (!(s instanceof Player)) {
			s.sendMessage("[zKingdoms] You must be a player to execute this command.");
			return false;
		}
		Player player = (Player) s;

		// Returning false here lets Bukkit also send the command's usage text from the plugin
		// description, if it has one.
		if (args.length == 0) {
			for (String line : ChatManager.m.getMsg().getStringList("Admin.Usage")) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', line));
			}
			return false;
		}

		// Sub-commands are matched case-insensitively through toLowerCase. Reset and summon need
		// exactly two arguments, so args[1] exists in their handlers.
		if ((args.length == 2) && (args[0].toLowerCase().equals("reset"))) {
			new Reset().executeCommand(player, cmd, args);
			return true;
		}

		// Stats is matched at any argument count, so "stats extra" also works.
		if ((args[0].toLowerCase().equals("stats")) || (args[0].toLowerCase().equals("statistics"))) {
			new Stats().executeCommand(player, cmd, args);
			return true;
		}

		if ((args.length == 2) && (args[0].toLowerCase().equals("summon"))) {
			new Summon().executeCommand(player, cmd, args);
			return true;
		}

		// reload configuration files
		if ((args.length == 1) && (args[0].toLowerCase().equals("reload"))) {
			zKingdoms.instance.reloadConfig();

			// Reads messages.yml from the plugin's data folder into a new configuration.
			File messagesFile = new File(zKingdoms.instance.getDataFolder(), "messages.yml");
			YamlConfiguration messagesConfig = YamlConfiguration.loadConfiguration(messagesFile);


			Reader defConfigStream = null;

			try {
				defConfigStream = new InputStreamReader(zKingdoms.instance.getResource("messages.yml"), "UTF8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				ChatManager.m.consoleError("Error reloading messages file. Maybe it its not filled in correctly?");
			}

			// The copy bundled inside the jar is attached as defaults, so keys missing from the
			// data-folder file fall back to the bundled values within this configuration.
			if (defConfigStream != null) {
				YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
				messagesConfig.setDefaults(defConfig);

			}

			player.sendMessage(ChatColor.GREEN + "zKingdoms configurations reloaded.");

			return true;
		}

		player.sendMessage(ChatColor.translateAlternateColorCodes('&',
				ChatManager.m.getMsg().getString("Invalid Sub-command")));
		return false;
	}
}
