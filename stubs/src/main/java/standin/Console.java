// Stand-in for the Bukkit server, which no registry here serves; written from the plug-in's calls.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.InventoryView;

/**
 * The server's console: started in a server folder, it loads the plug-ins in plugins/, then plays
 * one action a line from standard input until "stop" or the end of input.
 */
public class Console {
	private static final String ACTIONS = "join NAME | quit NAME | op NAME | perm NAME NODE | NAME /COMMAND ARGS | console /COMMAND ARGS"
			+ " | NAME chat TEXT | NAME click SLOT [ACTION] | NAME place|break|interact X Y Z | NAME die | explode WORLD X Y Z"
			+ " | weather WORLD | tick N | stop";

	private final Server server;

	public Console(Server server) {
		this.server = server;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		server.loadPlugins();
		Console console = new Console(server);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && console.run(line)) {
		}
		server.stop();
	}

	/** Plays one action; false once the action is stop. */
	public boolean run(String line) {
		String[] w = line.trim().split(" +");
		try {
			if (w[0].isEmpty() || w[0].startsWith("#")) {
				return true;
			}
			if (w[0].equals("stop") && w.length == 1) {
				return false;
			}
			if (!serverAction(w, line) && !playerAction(w, line)) {
				server.getOut().println("Unknown action: " + line.trim() + "  (actions: " + ACTIONS + ")");
			}
		} catch (IllegalArgumentException e) {
			server.getOut().println("Not a number or an action in: " + line.trim());
		}
		return true;
	}

	private boolean serverAction(String[] w, String line) {
		if (w[0].equals("join") && w.length == 2) {
			if (server.getPlayerExact(w[1]) != null) {
				server.getOut().println(w[1] + " is online already");
				return true;
			}
			StandInPlayer player = new StandInPlayer(server, w[1], server.getWorlds().get(0).getSpawnLocation());
			server.addPlayer(player);
			PlayerJoinEvent e = call(new PlayerJoinEvent(player, w[1] + " joined the game"));
			if (e.getJoinMessage() != null) {
				server.broadcast(e.getJoinMessage());
			}
		} else if (w[0].equals("quit") && w.length == 2) {
			StandInPlayer player = online(w[1]);
			if (player != null) {
				PlayerQuitEvent e = call(new PlayerQuitEvent(player, player.getName() + " left the game"));
				player.closeInventory();
				server.removePlayer(player);
				if (e.getQuitMessage() != null) {
					server.broadcast(e.getQuitMessage());
				}
			}
		} else if (w[0].equals("op") && w.length == 2) {
			server.setOp(w[1], true);
			server.getOut().println("Made " + w[1] + " a server operator");
		} else if (w[0].equals("perm") && w.length == 3) {
			server.grantPermission(w[1], w[2]);
			server.getOut().println("Granted " + w[1] + " " + w[2]);
		} else if (w[0].equals("console") && w.length > 1 && w[1].startsWith("/")) {
			server.dispatchCommand(server.getConsoleSender(), line.trim().substring("console".length()));
		} else if (w[0].equals("explode") && w.length == 5) {
			World world = world(w[1]);
			if (world != null) {
				Block block = world.getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
				EntityExplodeEvent entity = call(new EntityExplodeEvent(new Location(world, Integer.parseInt(w[2]),
						Integer.parseInt(w[3]), Integer.parseInt(w[4]))));
				BlockExplodeEvent blockEvent = call(new BlockExplodeEvent(block));
				if (!entity.isCancelled() || !blockEvent.isCancelled()) {
					block.setType(Material.AIR);
				}
			}
		} else if (w[0].equals("weather") && w.length == 2) {
			World world = world(w[1]);
			if (world != null) {
				call(new WeatherChangeEvent(world));
			}
		} else if (w[0].equals("tick") && w.length == 2) {
			// Scheduler ticks pass only when this action asks for them; a real server ticks on its
			// own, about twenty times a second.
			for (int i = Integer.parseInt(w[1]); i > 0; i--) {
				server.getScheduler().tick();
			}
		} else {
			return false;
		}
		return true;
	}

	private boolean playerAction(String[] w, String line) {
		if (w.length < 2 || !(w[1].startsWith("/") || w[1].matches("chat|click|place|break|interact|die"))) {
			return false;
		}
		StandInPlayer player = online(w[0]);
		if (player == null) {
			return true;
		}
		String rest = line.trim().substring(w[0].length()).trim();
		if (w[1].startsWith("/")) {
			server.dispatchCommand(player, rest);
		} else if (w[1].equals("chat") && w.length > 2) {
			AsyncPlayerChatEvent e = call(new AsyncPlayerChatEvent(player, rest.substring("chat".length()).trim()));
			if (!e.isCancelled()) {
				server.broadcast("<" + player.getName() + "> " + e.getMessage());
			}
		} else if (w[1].equals("click") && (w.length == 3 || w.length == 4)) {
			InventoryView view = player.getOpenInventory();
			int slot = Integer.parseInt(w[2]);
			if (view.getTopInventory() == player.getInventory() || slot < 0 || slot >= view.getTopInventory().getSize()) {
				server.getOut().println(player.getName() + " has no menu open with a slot " + slot);
			} else {
				call(new InventoryClickEvent(view, slot, w.length == 4 ? InventoryAction.valueOf(w[3]) : InventoryAction.PICKUP_ALL));
			}
		} else if (w[1].matches("place|break|interact") && w.length == 5) {
			Block block = player.getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
			// Every placed block becomes STONE, whatever the player holds; a real server places
			// the held block.
			if (w[1].equals("place") && !call(new BlockPlaceEvent(block, player)).isCancelled()) {
				block.setType(Material.STONE);
			} else if (w[1].equals("break") && !call(new BlockBreakEvent(block, player)).isCancelled()) {
				block.setType(Material.AIR);
			} else if (w[1].equals("interact")) {
				// The event always carries RIGHT_CLICK_BLOCK and a null item; a real server passes
				// the action that happened and the item in hand.
				call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, null));
			}
		} else if (w[1].equals("die") && w.length == 2) {
			player.setHealth(0);
			PlayerDeathEvent e = call(new PlayerDeathEvent(player, player.getName() + " died"));
			if (e.getDeathMessage() != null) {
				server.broadcast(e.getDeathMessage());
			}
			// The player respawns at once; a real server waits until the player's client asks to
			// respawn.
			player.spigot().respawn();
		} else {
			return false;
		}
		return true;
	}

	private StandInPlayer online(String name) {
		StandInPlayer player = (StandInPlayer) server.getPlayerExact(name);
		if (player == null) {
			server.getOut().println(name + " is not online");
		}
		return player;
	}

	private World world(String name) {
		World world = server.getWorld(name);
		if (world == null) {
			server.getOut().println("No world " + name + " is loaded");
		}
		return world;
	}

	/** Passes the event to the plug-ins and prints (cancelled) when one of them cancelled it. */
	private <E extends Event> E call(E event) {
		server.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			server.getOut().println("(cancelled)");
		}
		return event;
	}
}
