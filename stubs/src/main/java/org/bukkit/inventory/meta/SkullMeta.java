// Stand-in for the Bukkit server API, which no registry here serves; written from the plug-in's calls.
package org.bukkit.inventory.meta;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class SkullMeta extends ItemMeta {
	private OfflinePlayer owner;

	public boolean setOwningPlayer(OfflinePlayer owner) {
		this.owner = owner;
		return true;
	}

	@Deprecated
	public boolean setOwner(String owner) {
		return setOwningPlayer(Bukkit.getOfflinePlayer(owner));
	}

	@Override
	public SkullMeta clone() {
		return (SkullMeta) super.clone();
	}
}
