/*
 * Sends configurable chat messages from messages.yml in the plugin's data folder. Each method
 * looks up one key and sends nothing when the key is missing or its value is "disabled" in any
 * letter case. Otherwise it turns '&' color codes into chat colors, fills placeholders such as
 * %player%, and sends the text. The file is read into configs once, when the instance is built, so
 * later edits reach those methods only through a new instance. getMsg alone rereads the file on
 * every call, and the usage and stats keys hold lists sent one line at a time.
 */
package org.ralvoto.utils;

import java.io.File;
import java.util.regex.Matcher;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.ralvoto.zKingdoms;

public class MessageManager {

	/**
	 * Building this instance reads zKingdoms.instance, so the plugin instance must be set before
	 * this class is first touched.
	 */
	public static MessageManager mm = new MessageManager();

	private File messages = new File(zKingdoms.instance.getDataFolder(),"messages.yml");

	/**
	 * Cached copy of messages.yml that almost every method below reads.
	 */
	private YamlConfiguration configs = YamlConfiguration.loadConfiguration(messages);

	/**
	 * Generic lookup by any key. It reloads messages.yml each time, so it reflects the current
	 * file even though configs does not.
	 */
	public void getMsg(Player player, String message) {

		File messages = new File(zKingdoms.instance.getDataFolder(),"messages.yml");
		YamlConfiguration messageConfig = YamlConfiguration.loadConfiguration(messages);

		if (!(messageConfig.getString(message) == null)) {
			if (!messageConfig.getString(message).equalsIgnoreCase("disabled")) {

				player.sendMessage(ChatColor.translateAlternateColorCodes('&', messageConfig.getString(message)));

			}
		}

	}

	/**
	 * An absent "Normal Usage" key yields an empty list, so nothing is sent.
	 */
	public void worldCommandUsage(Player p) {
		for(String msg : configs.getStringList("Normal Usage")) {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
		}
	}

	public void aworldCommandUsage(Player p) {
		for(String msg : configs.getStringList("Admin Usage")) {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
		}
	}

	/**
	 * Counts loaded worlds whose name contains "_world". Placeholders are filled after color
	 * translation, and because replaceAll takes a regex, the placeholder text must stay free of
	 * regex symbols. With 3 matching worlds and 5 players online,
	 * "%active_worlds%/%active_players%" becomes "3/5".
	 */
	public void worldStatistics(Player p) {

		int i = 0;
		for(World w : Bukkit.getWorlds()) {

			if(w.getName().contains("_world")) {
				i++;
			}
		}

		for(String msg : configs.getStringList("Stats")) {

			p.sendMessage(ChatColor.translateAlternateColorCodes('&', msg)
					.replaceAll("%active_worlds%", Integer.toString(i))
					.replaceAll("%active_players%", Integer.toString(Bukkit.getOnlinePlayers().size())));
		}
	}

	/**
	 * Like the methods below, it checks for a missing key first so that equalsIgnoreCase is never
	 * called on null.
	 */
	public void cannotRegenerateKingdom(Player p) {

		if (!(configs.getString("Cannot Regenerate Kingdom") == null)) {
			if (!configs.getString("Cannot Regenerate Kingdom").equalsIgnoreCase("disabled")) {

				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("Cannot Regenerate Kingdom")));

			}
		}

	}

	public void noPermission(Player p) {
		if (!(configs.getString("No Permission") == null)) {
			if (!configs.getString("No Permission").equalsIgnoreCase("disabled")) {

				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("No Permission")));

			}
		}
	}
	public void worldAlreadyCreated(Player p) {


		if (!(configs.getString("Already Created") == null)) {
			if (!configs.getString("Already Created").equalsIgnoreCase("disabled")) {

				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("Already Created")));

			}
		}
	}

	/**
	 * %limit% is read from "Max Description Length" in the main config at send time. A value of 32
	 * turns "%limit%" into "32".
	 */
	public void setDescriptionMaxLength(Player p) {

		if (!(configs.getString("SetDescription_Maximum Length") == null)) {
			if (!configs.getString("SetDescription_Maximum Length").equalsIgnoreCase("disabled")) {

				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("SetDescription_Maximum Length").replaceAll("%limit%", Integer.toString(zKingdoms.instance.getConfig().getInt("Max Description Length")))));

			}
		}

	}

	/**
	 * Color translation runs after the description is inserted, so '&' codes the player typed also
	 * become colors.
	 */
	public void setDescription(String Desc, Player p) {

		if (!(configs.getString("SetDescription") == null)) {
			if (!configs.getString("SetDescription").equalsIgnoreCase("disabled")) {

				// the description is user text, so '$' and '\' must not be read as group references
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("SetDescription").replaceAll("%description%", Matcher.quoteReplacement(Desc))));


			}
		}

	}
	/**
	 * %kplayers% is the number of players in the recipient's current world when sent, and that
	 * includes the recipient.
	 */
	public void playerJoinedWorld(Player p, Player joined) {

		if (!(configs.getString("Player Joined world") == null)) {
			if (!configs.getString("Player Joined world").equalsIgnoreCase("disabled")) {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("Player Joined world").replaceAll("%player%", joined.getName()).replaceAll("%kplayers%", Integer.toString(p.getWorld().getPlayers().size()))));
			}
		}
	}
	/**
	 * Only sends the confirmation; it does not reload configs.
	 */
	public void refreshMessagesFile(Player p) {
		if (!(configs.getString("File Refreshed") == null)) {
			if (!configs.getString("File Refreshed").equalsIgnoreCase("disabled")) {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("File Refreshed")));
			}
		}
	}

	public void invalidSubCommand(Player p) {


		if (!(configs.getString("Invalid SubCommand") == null)) {
			if (!configs.getString("Invalid SubCommand").equalsIgnoreCase("disabled")) {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("Invalid SubCommand")));
			}
		}
	}

	public void notYourWorld(Player p) {

		if (!(configs.getString("Not Your world") == null)) {
			if (!configs.getString("Not Your world").equalsIgnoreCase("disabled")) {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("Not Your world")));
			}
		}
	}

	public void unknownWorld(Player p) {


		if (!(configs.getString("Unknown world") == null)) {
			if (!configs.getString("Unknown world").equalsIgnoreCase("disabled")) {

				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("Unknown world")));

			}
		}

	}

	/**
	 * The recipient is the one who kicked, and %player% holds the kicked player's name.
	 */
	public void kickedPlayer(Player p, Player kicked) {
		if (!(configs.getString("Kicked Player") == null)) {
			if (!configs.getString("Kicked Player").equalsIgnoreCase("disabled")) {

				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("Kicked Player").replaceAll("%player%", kicked.getName())));

			}
		}
	}

	public void kickedMessage(Player p) {

		if (!(configs.getString("Kicked Message") == null)) {
			if (!configs.getString("Kicked Message").equalsIgnoreCase("disabled")) {

				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("Kicked Message")));

			}
		}
	}

	public void unknownPlayer(Player p) {

		if (!(configs.getString("Unknown Player") == null)) {
			if (!configs.getString("Unknown Player").equalsIgnoreCase("disabled")) {

				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("Unknown Player")));

			}
		}
	}




	/**
	 * Plain message with no placeholders.
	 */
	public void creatingWorld(Player p) {

		if (!(configs.getString("Creating world") == null)) {
			if (!configs.getString("Creating world").equalsIgnoreCase("disabled")) {

				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("Creating world")));

			}
		}
	}

	/**
	 * GeneralManager.explore sends this when it finds no loaded kingdom or no public online owner.
	 */
	public void noWorldsPublic(Player p) {

		if (!(configs.getString("No worlds Public") == null)) {
			if (!configs.getString("No worlds Public").equalsIgnoreCase("disabled")) {

				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("No worlds Public")));

			}
		}
	}

	public void worldCreated(Player p) {

		if (!(configs.getString("world Created") == null)) {
			if (!configs.getString("world Created").equalsIgnoreCase("disabled")) {

				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("world Created")));

			}
		}
	}

	/**
	 * Mode 1 fills %mode% with PRIVATE and 2 with PUBLIC. Any other value sends nothing, even when
	 * the message is enabled.
	 */
	public void worldModeChanged(Player p, int i) {

		if (!(configs.getString("world Mode Changed") == null)) {
			if (!configs.getString("world Mode Changed").equalsIgnoreCase("disabled")) {

				if (i == 1) {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("world Mode Changed").replaceAll("%mode%", "PRIVATE")));
				} else if (i == 2) {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("world Mode Changed").replaceAll("%mode%", "PUBLIC")));

				}

			}
		}
	}
	public void regeneratingWorld(Player p) {

		if (!(configs.getString("Regenerating world") == null)) {
			if (!configs.getString("Regenerating world").equalsIgnoreCase("disabled")) {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("Regenerating world")));
			}
		}
	}
	/**
	 * %player% is filled with the recipient's own name.
	 */
	public void sendingToYourWorld(Player p) {


		if (!(configs.getString("Sending To Your world") == null)) {
			if (!configs.getString("Sending To Your world").equalsIgnoreCase("disabled")) {

				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("Sending To Your world").replaceAll("%player%", p.getName())));

			}
		}

	}
	/**
	 * %player% takes the given string as is; no player lookup is done.
	 */
	public void sendingToWorld(Player p, String name) {

		if (!(configs.getString("Sending To Other world") == null)) {
			if (!configs.getString("Sending To Other world").equalsIgnoreCase("disabled")) {

				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("Sending To Other world").replaceAll("%player%", name)));

			}
		}
	}

	public void deletingWorld(Player p) {

		if (!(configs.getString("Deleting world") == null)) {
			if (!configs.getString("Deleting world").equalsIgnoreCase("disabled")) {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("Deleting world")));
			}
		}

	}

	/**
	 * Plain message with no placeholders.
	 */
	public void disabledWorldType(Player p) {

		if (!(configs.getString("Disabled world Type") == null)) {
			if (!configs.getString("Disabled world Type").equalsIgnoreCase("disabled")) {

				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("Disabled world Type")));

			}
		}
	}

	public void worldDeleted(Player p) {

		if (!(configs.getString("world Deleted") == null)) {
			if (!configs.getString("world Deleted").equalsIgnoreCase("disabled")) {

				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("world Deleted")));

			}
		}
	}
	/**
	 * resetP is inserted verbatim as %player%.
	 */
	public void adminReset(Player p, String resetP) {

		if (!(configs.getString("Admin Reset") == null)) {
			if (!configs.getString("Admin Reset").equalsIgnoreCase("disabled")) {

				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("Admin Reset").replaceAll("%player%", resetP)));

			}
		}

	}
	/**
	 * p receives the message, and %player% names the admin who summoned them.
	 */
	public void forceSummon(Player p, Player adminp) {

		if (!(configs.getString("Force Summon") == null)) {
			if (!configs.getString("Force Summon").equalsIgnoreCase("disabled")) {

				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("Force Summon").replaceAll("%player%", adminp.getName())));

			}
		}

	}


	/**
	 * Plain message with no placeholders, sent to the player whose world was reset.
	 */
	public void worldAdminReset(Player p) {
		if (!(configs.getString("world Reset By Admin") == null)) {
			if (!configs.getString("world Reset By Admin").equalsIgnoreCase("disabled")) {

				p.sendMessage(ChatColor.translateAlternateColorCodes('&', configs.getString("world Reset By Admin")));

			}
		}
	}
}
