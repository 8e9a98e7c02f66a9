// Stand-in for the Bukkit server, which no registry here serves; written from the plug-in's calls.
package standin;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.entity.Player;

/**
 * A player known by name while offline, with the id a server without sign-in gives the name.
 */
public class KnownPlayer implements OfflinePlayer {
	private final String name;

	public KnownPlayer(String name) {
		this.name = name;
	}

	public UUID getUniqueId() {
		return Server.offlineId(name);
	}

	public String getName() {
		return name;
	}

	public boolean isOnline() {
		return getPlayer() != null;
	}

	public Player getPlayer() {
		return Bukkit.getServer().getPlayerExact(name);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof OfflinePlayer && ((OfflinePlayer) o).getUniqueId().equals(getUniqueId());
	}

	@Override
	public int hashCode() {
		return getUniqueId().hashCode();
	}
}
