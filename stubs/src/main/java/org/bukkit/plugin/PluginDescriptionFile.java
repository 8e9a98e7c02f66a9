// Stand-in for the Bukkit server API, which no registry here serves; written from the plug-in's calls.
package org.bukkit.plugin;

import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * What a plug-in's plugin.yml says: name, version, main class and commands.
 */
public final class PluginDescriptionFile {
	private final String name, version, main;
	private final Map<String, ConfigurationSection> commands = new LinkedHashMap<>();

	public PluginDescriptionFile(Reader reader) {
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(reader);
		name = yml.getString("name");
		version = yml.getString("version");
		main = yml.getString("main");
		if (name == null || main == null) {
			throw new IllegalArgumentException("plugin.yml needs a name and a main class");
		}
		ConfigurationSection section = yml.getConfigurationSection("commands");
		if (section != null) {
			for (String command : section.getKeys(false)) {
				ConfigurationSection c = section.getConfigurationSection(command);
				commands.put(command, c != null ? c : new YamlConfiguration());
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	/** Each command with its section (description, usage). */
	public Map<String, ConfigurationSection> getCommands() {
		return commands;
	}
}
