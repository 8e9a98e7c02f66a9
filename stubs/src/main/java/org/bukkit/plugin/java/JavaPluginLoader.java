// Stand-in for the Bukkit server API, which no registry here serves; written from the plug-in's calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Loads a plug-in from its jar (or a folder laid out like one): reads its plugin.yml, loads the
 * main class, gives it the data folder plugins/NAME and registers its commands.
 */
public class JavaPluginLoader {

	public static JavaPlugin loadPlugin(File source, Server server, File pluginsFolder) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { source.toURI().toURL() }, JavaPluginLoader.class.getClassLoader());
		URL yml = loader.findResource("plugin.yml");
		if (yml == null) {
			throw new IllegalArgumentException(source + " holds no plugin.yml");
		}
		PluginDescriptionFile description;
		try (Reader reader = new InputStreamReader(yml.openStream(), StandardCharsets.UTF_8)) {
			description = new PluginDescriptionFile(reader);
		}
		JavaPlugin plugin = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class)
				.getDeclaredConstructor().newInstance();
		plugin.init(server, description, new File(pluginsFolder, description.getName()), loader);
		for (java.util.Map.Entry<String, ConfigurationSection> c : description.getCommands().entrySet()) {
			String usage = c.getValue().getString("usage");
			server.registerCommand(new PluginCommand(c.getKey(), usage == null ? "" : usage));
		}
		return plugin;
	}
}
