// Stand-in for the Bukkit server, which no registry here serves; written from the plug-in's calls.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * An online player. What the player is sent, the menu on their screen, where they stand, their
 * game mode, health and food are kept to be read back, and each change is printed as the player
 * would see it.
 */
public class StandInPlayer extends KnownPlayer implements Player {
	private final Server server;
	private final List<String> messages = new ArrayList<>();
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20;
	private int foodLevel = 20;
	private InventoryView openView;
	private boolean dead;

	public StandInPlayer(Server server, String name, Location location) {
		super(name);
		this.server = server;
		this.location = location;
	}

	private void print(String line) {
		server.getOut().println("[" + getName() + "] " + line);
	}

	public List<String> getMessages() {
		return messages;
	}

	/** A line the player sees without it being printed again, as for broadcasts. */
	public void receive(String message) {
		messages.add(message);
	}

	public void sendMessage(String message) {
		receive(message);
		print(message);
	}

	public boolean hasPermission(String permission) {
		return server.hasPermission(getName(), permission);
	}

	public boolean isOp() {
		return server.isOp(getName());
	}

	public EntityType getType() {
		return EntityType.PLAYER;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location.clone();
	}

	public boolean teleport(Location to) {
		location = to.clone();
		print("is now in " + to.getWorld().getName() + " at " + to.getBlockX() + " " + to.getBlockY() + " " + to.getBlockZ());
		return true;
	}

	public boolean teleport(Entity destination) {
		return teleport(destination.getLocation());
	}

	public Entity getVehicle() {
		return null;
	}

	public boolean eject() {
		return false;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public InventoryView getOpenInventory() {
		return openView != null ? openView : new InventoryView(this, inventory);
	}

	/** Opens a menu and prints it: its title, then one line for each filled slot. */
	public InventoryView openInventory(Inventory menu) {
		openView = new InventoryView(this, menu);
		print("opens \"" + menu.getTitle() + "\"");
		for (int slot = 0; slot < menu.getSize(); slot++) {
			ItemStack item = menu.getItem(slot);
			if (item != null) {
				StringBuilder line = new StringBuilder("  " + slot + ": " + item.getType() + " x" + item.getAmount());
				if (item.hasItemMeta()) {
					line.append(" \"").append(item.getItemMeta().getDisplayName()).append('"');
					if (item.getItemMeta().hasLore()) {
						for (String lore : item.getItemMeta().getLore()) {
							line.append(" | ").append(lore);
						}
					}
				}
				server.getOut().println(line);
			}
		}
		return openView;
	}

	public void closeInventory() {
		if (openView != null) {
			openView = null;
			print("closes the inventory");
		}
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
		print("game mode: " + mode);
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
		dead = health <= 0;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int level) {
		foodLevel = level;
	}

	public void kickPlayer(String message) {
		print("is kicked: " + message);
		server.removePlayer(this);
	}

	public Spigot spigot() {
		return new Spigot() {
			/** Back to life at the default world's spawn. */
			public void respawn() {
				if (dead) {
					setHealth(20);
					teleport(server.getWorlds().get(0).getSpawnLocation());
				}
			}
		};
	}
}
