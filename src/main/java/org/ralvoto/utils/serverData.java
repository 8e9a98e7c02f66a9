/*
 * Sets up the plugin's System and Players data folders and keeps server.json as a YAML store. It
 * counts how many times it has been constructed under the "iteration" key, and player files live
 * at Players/<uuid>.json.
 */
package org.ralvoto.utils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.ralvoto.zKingdoms;

public class serverData {

	public File serverfile;
	public YamlConfiguration serverconfig;

	public serverData(zKingdoms main) {

		File systemFolder = new File(main.getDataFolder() + File.separator + "System");
		if (!systemFolder.exists()) {
			systemFolder.mkdirs();
		}

		File playersFolder = new File(main.getDataFolder() + File.separator + "Players");
		if (!playersFolder.exists()) {
			playersFolder.mkdirs();
		}

		serverfile = new File(main.getDataFolder() + File.separator + "System", "server.json");
		if (!serverfile.exists()) {
			try {
				serverfile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		serverconfig = YamlConfiguration.loadConfiguration(serverfile);

		// A missing key reads as 0, so the first construction writes 1, and the count is saved at
		// once.
		serverconfig.set("iteration", serverconfig.getInt("iteration") + 1);

		save();

	}

	public YamlConfiguration getPlayerConfig(UUID uuid) {

		// getPlayerFile builds this same path; a file that does not exist yet loads as an empty
		// configuration.
		File playerFile = new File(zKingdoms.instance.getDataFolder() + File.separator + "Players", uuid + ".json");
		return YamlConfiguration.loadConfiguration(playerFile);

	}

	public File getPlayerFile(UUID uuid) {

		return new File(zKingdoms.instance.getDataFolder() + File.separator + "Players", uuid + ".json");

	}

	private void save() {
		try {
			serverconfig.save(serverfile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
