// Stand-in for the Bukkit server API and server, which no registry here serves; written from the plug-in's calls.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;

import standin.KnownPlayer;

/**
 * The stand-in server: its worlds, online players, ops and permissions, commands, plug-ins, event
 * dispatch and scheduler. It runs in a server folder: plug-ins are loaded from plugins/, worlds
 * are folders of the working directory, and the default world "world" exists from the start.
 * What players see is printed to out.
 */
public class Server {
	private final File root;
	private final PrintStream out;
	private final List<World> worlds = new ArrayList<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Set<String> ops = new HashSet<>();
	private final Map<String, Set<String>> permissions = new HashMap<>();
	private final List<Throwable> errors = new ArrayList<>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println(message);
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String permission) {
			return true;
		}

		public boolean isOp() {
			return true;
		}
	};

	public Server(File root, PrintStream out) {
		this.root = root;
		this.out = out;
		Bukkit.setServer(this);
		createWorld(new WorldCreator("world"));
	}

	public PrintStream getOut() {
		return out;
	}

	public Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}

	// Plug-ins

	/** Loads every jar in plugins/ and enables it. */
	public void loadPlugins() {
		File[] jars = new File(root, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars == null) {
			return;
		}
		Arrays.sort(jars);
		for (File jar : jars) {
			try {
				loadPlugin(jar);
			} catch (Exception e) {
				reportError("Could not load " + jar, e);
			}
		}
	}

	/** Loads one plug-in from a jar, or a folder laid out like one, and enables it. */
	public JavaPlugin loadPlugin(File source) throws Exception {
		JavaPlugin plugin = JavaPluginLoader.loadPlugin(source, this, new File(root, "plugins"));
		plugins.add(plugin);
		String name = plugin.getDescription().getName();
		out.println("[" + name + "] Enabling " + name + " v" + plugin.getDescription().getVersion());
		plugin.onEnable();
		return plugin;
	}

	/** Disables every plug-in. */
	public void stop() {
		for (JavaPlugin plugin : plugins) {
			out.println("[" + plugin.getDescription().getName() + "] Disabling " + plugin.getDescription().getName());
			plugin.onDisable();
		}
		plugins.clear();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** Prints an error that the server survives, and keeps it for a reader. */
	public void reportError(String message, Throwable error) {
		errors.add(error);
		out.println(message);
		error.printStackTrace(out);
	}

	public List<Throwable> getErrors() {
		return errors;
	}

	// Commands

	public void registerCommand(PluginCommand command) {
		commands.put(command.getName().toLowerCase(Locale.ROOT), command);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase(Locale.ROOT));
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/**
	 * Runs "label args..." for the sender; when the executor returns false the command's usage is
	 * sent, with <command> replaced by the label.
	 */
	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split(" +");
		PluginCommand command = getPluginCommand(words[0]);
		if (command == null || command.getExecutor() == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))
					&& !command.getUsage().isEmpty()) {
				for (String usage : command.getUsage().replace("<command>", words[0]).split("\n")) {
					sender.sendMessage(usage);
				}
			}
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			reportError("Unhandled exception executing command '" + line + "'", e);
		}
	}

	// Worlds

	public List<World> getWorlds() {
		return new ArrayList<>(worlds);
	}

	public World getWorld(String name) {
		for (World w : worlds) {
			if (w.getName().equalsIgnoreCase(name)) {
				return w;
			}
		}
		return null;
	}

	/** The loaded world of that name, else the one saved in its folder, else a new one. */
	public World createWorld(WorldCreator creator) {
		World world = getWorld(creator.name());
		if (world == null) {
			world = new World(creator);
			worlds.add(world);
		}
		return world;
	}

	/** Refuses the default world and a world with players in it. */
	public boolean unloadWorld(World world, boolean save) {
		if (world == null || world == worlds.get(0) || !world.getPlayers().isEmpty()) {
			return false;
		}
		if (save) {
			world.save();
		}
		return worlds.remove(world);
	}

	// Players

	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	public void addPlayer(Player player) {
		players.put(player.getName().toLowerCase(Locale.ROOT), player);
	}

	public void removePlayer(Player player) {
		players.remove(player.getName().toLowerCase(Locale.ROOT));
	}

	public Player getPlayerExact(String name) {
		return players.get(name.toLowerCase(Locale.ROOT));
	}

	/** The online player of that name, else the one whose name starts with it most closely. */
	public Player getPlayer(String name) {
		Player found = getPlayerExact(name);
		if (found != null) {
			return found;
		}
		for (Player p : players.values()) {
			if (p.getName().toLowerCase(Locale.ROOT).startsWith(name.toLowerCase(Locale.ROOT))
					&& (found == null || p.getName().length() < found.getName().length())) {
				found = p;
			}
		}
		return found;
	}

	/** The online player of that name, or an offline one with the offline-mode id of the name. */
	public OfflinePlayer getOfflinePlayer(String name) {
		Player online = getPlayerExact(name);
		return online != null ? online : new KnownPlayer(name);
	}

	/** The id a server without sign-in gives a name. */
	public static UUID offlineId(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public void setOp(String name, boolean op) {
		if (op) {
			ops.add(name.toLowerCase(Locale.ROOT));
		} else {
			ops.remove(name.toLowerCase(Locale.ROOT));
		}
	}

	public boolean isOp(String name) {
		return ops.contains(name.toLowerCase(Locale.ROOT));
	}

	public void grantPermission(String name, String permission) {
		permissions.computeIfAbsent(name.toLowerCase(Locale.ROOT), k -> new HashSet<>()).add(permission);
	}

	public boolean hasPermission(String name, String permission) {
		return isOp(name) || permissions.getOrDefault(name.toLowerCase(Locale.ROOT), Set.of()).contains(permission);
	}

	/** Sends the line to every online player and prints it once. */
	public void broadcast(String message) {
		out.println(message);
		for (Player p : players.values()) {
			((standin.StandInPlayer) p).receive(message);
		}
	}
}
