package org.ralvoto;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;
import standin.StandInPlayer;

/**
 * Starts the stand-in server in a scratch folder with the plug-in loaded from its built classes
 * and resources, as the server loads its jar, and plays console lines against it.
 */
abstract class ServerTest {
	@TempDir
	File dir;
	Server server;
	Console console;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;

	@BeforeEach
	void start() throws Exception {
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		server = new Server(dir, System.out);
		server.loadPlugin(new File(zKingdoms.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		console = new Console(server);
	}

	@AfterEach
	void stop() {
		server.stop();
		System.setOut(stdout);
		assertEquals(List.of(), server.getErrors());
	}

	/** Plays the lines and returns what they printed; with no lines, all that was printed. */
	String run(String... lines) {
		int from = lines.length == 0 ? 0 : out.toString(StandardCharsets.UTF_8).length();
		for (String line : lines) {
			console.run(line);
		}
		return out.toString(StandardCharsets.UTF_8).substring(from);
	}

	boolean cancelled(String line) {
		return run(line).trim().endsWith("(cancelled)");
	}

	StandInPlayer player(String name) {
		return (StandInPlayer) server.getPlayerExact(name);
	}

	static String plain(String text) {
		return text.replaceAll("\u00A7.", "");
	}

	List<String> messages(String name) {
		return player(name).getMessages().stream().map(ServerTest::plain).collect(Collectors.toList());
	}

	String last(String name) {
		List<String> m = messages(name);
		return m.isEmpty() ? null : m.get(m.size() - 1);
	}

	/** The text of a messages.yml key, colour codes taken out and placeholders filled in pairs. */
	String msg(String key, String... replace) {
		String text = YamlConfiguration.loadConfiguration(data("messages.yml")).getString(key);
		for (int i = 0; i < replace.length; i += 2) {
			text = text.replace(replace[i], replace[i + 1]);
		}
		return plain(text.replace('&', '\u00A7'));
	}

	/** The lines of a messages.yml list, colour codes taken out. */
	List<String> lines(String key) {
		return YamlConfiguration.loadConfiguration(data("messages.yml")).getStringList(key).stream()
				.map(l -> plain(l.replace('&', '\u00A7'))).collect(Collectors.toList());
	}

	/** The last n messages the player got. */
	List<String> tail(String name, int n) {
		List<String> m = messages(name);
		return m.subList(m.size() - n, m.size());
	}

	File data(String path) {
		return new File(dir, "plugins/zKingdoms/" + path);
	}

	FileConfiguration config() {
		return zKingdoms.instance.getConfig();
	}

	YamlConfiguration serverFile() {
		return YamlConfiguration.loadConfiguration(data("System/server.json"));
	}

	YamlConfiguration playerData(String name) {
		return YamlConfiguration.loadConfiguration(data("Players/" + Server.offlineId(name) + ".json"));
	}

	String worldOf(String name) {
		return "kingdom-" + playerData(name).getString("worldId");
	}

	YamlConfiguration worldData(String name) {
		return YamlConfiguration.loadConfiguration(new File(worldOf(name), "world-data.json"));
	}

	/** The player joins if offline, may create a world, and clicks the create menu's slot. */
	void create(String name, int slot) {
		if (player(name) == null) {
			run("join " + name);
		}
		run("perm " + name + " zkingdoms.player", name + " /world go", name + " click " + slot);
	}

	/** The owner creates a flat world and goes there; the visitor joins. */
	void ownerInWorld(String owner, String visitor) {
		create(owner, 13);
		run(owner + " /world go", "join " + visitor, "perm " + visitor + " zkingdoms.player");
	}
}
