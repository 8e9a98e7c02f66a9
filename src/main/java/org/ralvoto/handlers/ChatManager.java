package org.ralvoto.handlers;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.ralvoto.zKingdoms;

public class ChatManager implements Listener {
	
	//List of players who been chosen to select raid
	public static ArrayList<Player> raid_selector = new ArrayList<Player>();
	
	public static ChatManager m = new ChatManager();
	
	private String consolePrefix = "[zKingdoms] ", consoleErrorPrefix = "[zKingdomsError] ";
	
	public void console(String message) {
		System.out.println(consolePrefix + message);
	}
	
	public void consoleError(String message) {
		System.out.println(ChatColor.RED + consoleErrorPrefix + ChatColor.RED + message);
	}
	
	/**
	 * Reads messages.yml from disk on every call, so edits to the file take effect without a
	 * reload.
	 */
	public YamlConfiguration getMsg() {
		File messages = new File(zKingdoms.instance.getDataFolder(), "messages.yml");
		return YamlConfiguration.loadConfiguration(messages);
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player player = e.getPlayer();
		String editedMessage;
		//Now checking if we want to use our own chat system
		if(zKingdoms.instance.getConfig().getBoolean("Chat System.Enabled")) {
			// Cancelling stops the server's own broadcast, so only the formatted copy sent below
			// reaches players.
			e.setCancelled(true);
			editedMessage = e.getMessage();
			//Now we need to filter the message if chat filter has been enabled
			if(zKingdoms.instance.getConfig().getBoolean("Chat Filter.Enabled")) {
				//Now splitting the message into words
				String words[] = editedMessage.split("[\\p{P} \\t\\n\\r]");
				// Words are split on punctuation and whitespace, and each one is checked
				// case-insensitively against every entry in the filter list.
				for(String word : words) {
					for(String w : zKingdoms.instance.getConfig().getStringList("Chat Filter.List")) {
						//Checking if there is a word that needs to be replaced
						if(word.equalsIgnoreCase(w)) {
							//Found a word
							editedMessage = editedMessage.replaceAll("\\b" + Pattern.quote(word) + "\\b", getStarLengt(w.length()));
						}
					}
				}
			}
			//Sending the message
			for(Player all : Bukkit.getOnlinePlayers()) {
				// %message% uses literal replace, so the chat text is not read as regex
				// replacement syntax. Colour codes are translated after insertion, so '&' codes in
				// the message also apply.
				all.sendMessage(ChatColor.translateAlternateColorCodes('&', zKingdoms.instance.getConfig().getString("Chat System.Format").replaceAll("%player%", player.getName()).replace("%message%", editedMessage).replaceAll("%world%", player.getWorld().getName())));
			}
		}
	}
	
	/**
	 * Builds a run of '*' of the given length, e.g. 4 gives "****". Zero or a negative length
	 * gives "".
	 */
	public String getStarLengt(int length) {
		String edited = "";
		for(int i = 0; i < length; i++) {
			edited+="*";
		}
		return edited;
	}

}
