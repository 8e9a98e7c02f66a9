/*
 * Plugin entry point. onEnable stores the static instance, prepares the data folder and default
 * config, and registers the event listeners and the three command executors. It then starts the
 * timer, creates the shared serverData, and copies gui.yml and messages.yml out of the jar if they
 * are missing. onDisable saves every loaded world.
 */
package org.ralvoto;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;
import org.ralvoto.commands.admin.aworldCommand;
import org.ralvoto.commands.world.worldCommand;
import org.ralvoto.commands.zkingdomsCommand;
import org.ralvoto.handlers.ChatManager;
import org.ralvoto.listeners.playerJoin;
import org.ralvoto.listeners.playerQuit;
import org.ralvoto.listeners.worldInteractions;
import org.ralvoto.menus.dashboardGui;
import org.ralvoto.menus.explorationGui;
import org.ralvoto.menus.interactions;
import org.ralvoto.menus.selectionGui;
import org.ralvoto.utils.serverData;
import org.ralvoto.utils.timer;

public class zKingdoms extends JavaPlugin {
	/**
	 * Set first in onEnable because other classes reach the plugin through this static field, for
	 * example the reload and version commands.
	 */
	public static zKingdoms instance;
	/**
	 * Shared by commands such as Kick and SetDescription to locate each player's data file by
	 * UUID.
	 */
	public static serverData serverData;

	public void onEnable() {
		instance = this;
		this.getDataFolder().mkdir();
		this.getConfig().options().copyDefaults();
		// Writes the bundled config.yml only when the data folder has none, so existing edits are
		// kept.
		this.saveDefaultConfig();
		Bukkit.getPluginManager().registerEvents(new ChatManager(), this);
		Bukkit.getPluginManager().registerEvents(new playerJoin(), this);
		Bukkit.getPluginManager().registerEvents(new playerQuit(), this);
		Bukkit.getPluginManager().registerEvents(new interactions(), this);
		Bukkit.getPluginManager().registerEvents(new worldInteractions(), this);
		Bukkit.getPluginManager().registerEvents(new dashboardGui(), this);
		Bukkit.getPluginManager().registerEvents(new explorationGui(), this);
		Bukkit.getPluginManager().registerEvents(new selectionGui(), this);
		this.getCommand("aworld").setExecutor(new aworldCommand());
		this.getCommand("world").setExecutor(new worldCommand());
		this.getCommand("zkingdoms").setExecutor(new zkingdomsCommand());
		timer.start();
		serverData = new serverData(this);
		File GuiFile = new File(this.getDataFolder(), "gui.yml");
		if (!GuiFile.exists()) {
			// Passing false never overwrites an existing file.
			this.saveResource("gui.yml", false);
		}
		File LangFile = new File(this.getDataFolder(), "messages.yml");
		if (!LangFile.exists()) {
			this.saveResource("messages.yml", false);
		}
		ChatManager.m.console("The plugin has now been successfully activated.");
	}

	public void onDisable(){
		ChatManager.m.console("The plugin has now been successfully deactivated.");
		
		// Saves every loaded world, not only the ones this plugin created.
		for (World all : Bukkit.getWorlds()) {
			all.save();
		}
	}
			
	public static zKingdoms getInstance() {
		return instance;
	}

}
