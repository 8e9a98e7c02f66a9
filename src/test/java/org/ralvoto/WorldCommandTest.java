/*
 * Exercises /world and its menus end to end: the dashboard, creating three world types, travel,
 * help, members, kicking, privacy, descriptions, exploring, deletion and wrong usage. Menu tests
 * open an inventory with a command, play a click on a slot, then read the top inventory, the
 * player's world or game mode, or stored data. Player data is Players/<offline id>.json and world
 * data is world-data.json inside the world folder. Both are reloaded from disk for each check, so
 * assertions see only what the plugin saved.
 */
package org.ralvoto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

/** Jobs 6 to 17: /world, its menus and its sub-commands. */
class WorldCommandTest extends ServerTest {

	@Test
	void dashboardShowsTheMainMenuWithPlaceholdersFilled() {
		create("alice", 13);
		run("alice /world");
		Inventory menu = player("alice").getOpenInventory().getTopInventory();
		// The title is read straight from the inventory, so its colour code is still present.
		assertEquals("\u00A78Kingdom Dashboard", menu.getTitle());
		assertEquals(Material.ENDER_PEARL, menu.getItem(10).getType());
		// The %player% name and the count of active worlds are filled into the lore.
		assertEquals(List.of("\u00A77Hello alice, there are 1 active worlds."), menu.getItem(10).getItemMeta().getLore());
		// Opening the dashboard also sends the player the /world usage line.
		assertEquals("Usage: /world [go|help|add|remove|list|kick|togglemode|setdesc|explore|delete]", last("alice"));
	}

	@Test
	void dashboardActionsTeleportSetGameModesExploreAndDelete() throws Exception {
		create("alice", 13);
		// Slot 10 sends the owner to her world, where she is put in creative.
		run("alice /world", "alice click 10");
		assertEquals(worldOf("alice"), player("alice").getWorld().getName());
		assertEquals(GameMode.CREATIVE, player("alice").getGameMode());
		run("alice /world", "alice click 13");
		assertEquals(GameMode.SURVIVAL, player("alice").getGameMode());
		// The %gamemode% placeholder is filled with the literal Gamemode_Survival.
		assertEquals(msg("World.Gamemode", "%gamemode%", "Gamemode_Survival"), last("alice"));
		run("alice /world", "alice click 12");
		assertEquals(GameMode.CREATIVE, player("alice").getGameMode());
		run("alice /world", "alice click 14");
		assertEquals("\u00A78Explore Worlds", player("alice").getOpenInventory().getTitle());
		// Slot 16 deletes the world and clears hasWorld.
		run("alice /world", "alice click 16");
		assertFalse(playerData("alice").getBoolean("hasWorld"));
		assertEquals(msg("World.Deleted"), last("alice"));

		run("alice /world", "alice click 13");
		YamlConfiguration gui = YamlConfiguration.loadConfiguration(data("gui.yml"));
		gui.set("MainGUI.Title", "&8%player%'s dashboard");
		gui.set("MainGUI.Items.creative.Name", "&e%player%'s creative mode");
		gui.save(data("gui.yml"));
		// With %player% in the title and item name, the dashboard still takes slot 12's click as
		// creative mode and cancels the click.
		run("alice /world");
		assertTrue(cancelled("alice click 12"));
		assertEquals(GameMode.CREATIVE, player("alice").getGameMode());
	}

	@Test
	void createMakesNormalFlatAndVoidWorlds() {
		// Slots 11, 13 and 15 of the create menu give a normal, a flat and a void world.
		create("alice", 11);
		create("bob", 13);
		create("carl", 15);
		assertTrue(messages("alice").contains(msg("World.Created")));
		assertEquals(64, Bukkit.getWorld(worldOf("alice")).getSpawnLocation().getBlockY());
		// The flat world's spawn is stored as world,x,y,z with height 4.
		assertEquals(worldOf("bob") + ",0,4,0", playerData("bob").getString("world.spawnLocation"));

		World empty = Bukkit.getWorld(worldOf("carl"));
		// The void world holds only one stone block at 0 64 0, with air below and elsewhere, and
		// its spawn is one block above.
		assertEquals(Material.STONE, empty.getBlockAt(0, 64, 0).getType());
		assertEquals(Material.AIR, empty.getBlockAt(0, 63, 0).getType());
		assertEquals(Material.AIR, empty.getBlockAt(40, 3, -7).getType());
		assertEquals(65, empty.getSpawnLocation().getBlockY());

		YamlConfiguration carl = playerData("carl");
		assertTrue(carl.getBoolean("hasWorld"));
		assertEquals("VOID", carl.getString("worldType"));
		// A new world is public unless toggled.
		assertTrue(carl.getBoolean("world.public"));
		assertEquals("carl", worldData("carl").getString("playerName"));
		assertEquals(Server.offlineId("carl").toString(), worldData("carl").getString("playerUUID"));
		assertEquals("VOID", worldData("carl").getString("worldType"));
		List<String> queue = serverFile().getStringList("worldQueue");
		assertEquals(3, queue.size());
		// Each creation appends world,timestamp,owner to worldQueue, so carl's is the third entry.
		assertTrue(queue.get(2).matches(worldOf("carl") + ",\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d,carl"), queue.get(2));
	}

	@Test
	void createRefusesDisabledTypesAndPlayersWithoutPermission() {
		config().set("FLAT Generation", false);
		create("alice", 13);
		// With FLAT off, clicking slot 13 is refused and the open view is the player's own
		// inventory again.
		assertEquals(msg("World.Disabled Type"), last("alice"));
		assertFalse(playerData("alice").getBoolean("hasWorld"));
		assertEquals("Crafting", player("alice").getOpenInventory().getTitle());

		run("join bob", "bob /world go");
		// Without zkingdoms.player, go is refused, but op alone reaches the create menu.
		assertEquals(msg("No Permission"), last("bob"));
		run("op bob", "bob /world go");
		assertEquals("\u00A78Create your world", player("bob").getOpenInventory().getTitle());
	}

	@Test
	void goLoadsTheWorldIfNeededSendsTheOwnerToItsSpawnAndTellsOccupants() {
		create("alice", 15);
		// The world is unloaded so that go has to load it again first.
		Bukkit.unloadWorld(worldOf("alice"), true);
		assertNull(Bukkit.getWorld(worldOf("alice")));
		run("alice /world go");
		// Loading sends World.Generating, then World.Joining with the owner's name.
		assertEquals(List.of(msg("World.Generating"), msg("World.Joining", "%world%", "alice")), tail("alice", 2));
		assertEquals(worldOf("alice"), player("alice").getWorld().getName());
		assertEquals(65, player("alice").getLocation().getBlockY());
		assertEquals(GameMode.CREATIVE, player("alice").getGameMode());
		// The place alice left, the main world's spawn, is saved as world,x,y,z.
		assertEquals("world,0,64,0", playerData("alice").getString("saveLocation"));

		run("join bob", "perm bob zkingdoms.player", "bob /world explore", "bob click 0");
		player("alice").teleport(Bukkit.getWorlds().get(0).getSpawnLocation());
		run("alice /world go");
		// bob is already inside, so he is told alice joined.
		assertEquals(msg("World.Joined", "%player%", "alice"), last("bob"));
	}

	@Test
	void helpListsTheUsage() {
		// Help needs the zkingdoms.command.help node and ends with exactly the Command.Usage
		// lines.
		run("join alice", "perm alice zkingdoms.command.help", "alice /world help");
		List<String> usage = lines("Command.Usage");
		assertEquals(usage, tail("alice", usage.size()));
	}

	@Test
	void membersAreAddedListedAndRemoved() {
		ownerInWorld("alice", "bob");
		run("alice /world add bob");
		assertEquals(msg("Members.Added", "%player%", "bob"), last("alice"));
		// Each member is stored as "uuid,name".
		assertEquals(List.of(Server.offlineId("bob") + ",bob"), worldData("alice").getStringList("worldMembers"));
		run("alice /world list");
		// The list header shows the count over the member limit, here 5.
		assertEquals(List.of("Members (1/5):", "bob"), tail("alice", 2));
		run("alice /world remove bob");
		assertEquals(msg("Members.Removed", "%player%", "bob"), last("alice"));
		assertEquals(List.of(), worldData("alice").getStringList("worldMembers"));
	}

	@Test
	void memberRulesRefuseSelfTheMaximumDoublesStrangersAndEmptyLists() {
		ownerInWorld("alice", "bob");
		run("alice /world list");
		assertEquals(msg("Members.No Members"), last("alice"));
		// Removing from an empty member list gives No Members rather than Not Added.
		run("alice /world remove bob");
		assertEquals(msg("Members.No Members"), last("alice"));
		run("alice /world add alice");
		assertEquals(msg("Invalid Player"), last("alice"));
		run("alice /world add bob", "alice /world add bob");
		assertEquals(msg("Members.Already Added", "%player%", "bob"), last("alice"));
		run("alice /world remove carl");
		assertEquals(msg("Members.Not Added", "%player%", "carl"), last("alice"));
		// bob already fills the single place, so adding carl is refused with %max% as 1, until op
		// lets alice add past the limit.
		config().set("Max Members Size", 1);
		run("alice /world add carl");
		assertEquals(msg("Members.Max Amount", "%max%", "1"), last("alice"));
		run("op alice", "alice /world add carl");
		assertEquals(msg("Members.Added", "%player%", "carl"), last("alice"));
		// bob owns no world, so he cannot add members.
		run("bob /world add alice");
		assertEquals(msg("World.No World"), last("bob"));
	}

	@Test
	void kickSendsAPlayerInYourWorldBackToTheirSavedPlace() {
		ownerInWorld("alice", "bob");
		// bob is online but not in alice's world, so the kick is refused; an unknown name gives
		// Invalid Player.
		run("alice /world kick bob");
		assertEquals(msg("World.Kick World"), last("alice"));
		run("alice /world kick nobody");
		assertEquals(msg("Invalid Player"), last("alice"));
		run("bob /world explore", "bob click 0", "alice /world kick bob");
		assertEquals(msg("World.Kick", "%player%", "bob"), last("alice"));
		assertEquals(msg("World.Kicked"), last("bob"));
		assertEquals("world", player("bob").getWorld().getName());
		// A kicked guest returns to the main world at block height 64.
		assertEquals(64, player("bob").getLocation().getBlockY());
	}

	@Test
	void togglemodeFlipsPublic() {
		create("alice", 13);
		// The first toggle makes the world private, since new worlds start public.
		run("alice /world togglemode");
		assertFalse(playerData("alice").getBoolean("world.public"));
		assertEquals(msg("World.Privacy Change", "%privacy%", "Private"), last("alice"));
		run("alice /world togglemode");
		assertTrue(playerData("alice").getBoolean("world.public"));
		assertEquals(msg("World.Privacy Change", "%privacy%", "Public"), last("alice"));
	}

	@Test
	void setdescStoresDescriptionsUpToTheMaximumLength() {
		create("alice", 13);
		config().set("Max Description Length", 9);
		// "&aMy land" is 9 characters, within the 9 allowed, and is stored with the & turned into
		// a colour code.
		run("alice /world setdesc &aMy land");
		assertEquals("\u00A7aMy land", playerData("alice").getString("world.description"));
		assertEquals(msg("Command.Description Set", "%description%", "&aMy land"), last("alice"));
		// "My lands!!" is 10 characters, over 9, so it is refused and the earlier description
		// stays; setdescription is accepted as the same command.
		run("alice /world setdescription My lands!!");
		assertEquals(msg("Command.Max Description", "%size%", "9"), last("alice"));
		assertEquals("\u00A7aMy land", playerData("alice").getString("world.description"));
	}

	@Test
	void exploreListsPublicWorldsAndSendsGuestsMembersAndOwners() {
		ownerInWorld("alice", "bob");
		run("alice /world add carl", "join carl", "perm carl zkingdoms.player", "bob /world explore");
		Inventory menu = player("bob").getOpenInventory().getTopInventory();
		assertEquals("\u00A7aalice's world", menu.getItem(0).getItemMeta().getDisplayName());
		// The lore gives the id, a default description, the player count (alice, who is inside)
		// and the type.
		assertEquals(List.of("\u00A78worldId: " + playerData("alice").getString("worldId"), "\u00A77\u00A77No description set.",
				"\u00A77Players: \u00A7f1", "\u00A77Type: \u00A7fFLAT"), menu.getItem(0).getItemMeta().getLore());
		// Only alice's world is listed.
		assertNull(menu.getItem(1));

		run("bob click 0", "carl /world explore", "carl click 0", "alice /world explore", "alice click 0");
		assertEquals(worldOf("alice"), player("bob").getWorld().getName());
		assertEquals(GameMode.ADVENTURE, player("bob").getGameMode());
		// A guest gets adventure, a member survival and the owner creative.
		assertEquals(GameMode.SURVIVAL, player("carl").getGameMode());
		assertEquals(GameMode.CREATIVE, player("alice").getGameMode());
		assertEquals(msg("World.Joining", "%world%", "alice"), messages("carl").get(messages("carl").size() - 1));
	}

	@Test
	void exploreSkipsPrivateWorldsAndWorldsOfOfflineOwners() {
		create("alice", 13);
		create("bob", 13);
		run("alice /world togglemode", "quit bob", "join carl", "perm carl zkingdoms.player", "carl /world explore");
		// alice's world is private and bob is offline, so nothing is listed.
		assertEquals(msg("Statistics.No Worlds"), last("carl"));
		run("alice /world togglemode", "carl /world explore");
		// After alice makes her world public again, only her world appears.
		assertNull(player("carl").getOpenInventory().getTopInventory().getItem(1));
	}

	@Test
	void deleteUnloadsAndRemovesTheWorldAndClearsItsData() {
		ownerInWorld("alice", "bob");
		String world = worldOf("alice");
		// Deleting with bob inside sends him home, clears the world section, resets worldType to
		// none and empties the queue.
		run("bob /world explore", "bob click 0", "alice /world delete");
		assertNull(Bukkit.getWorld(world));
		assertFalse(new File(world).exists());
		assertFalse(playerData("alice").getBoolean("hasWorld"));
		assertNull(playerData("alice").get("world"));
		assertEquals("none", playerData("alice").getString("worldType"));
		assertEquals(List.of(), serverFile().getStringList("worldQueue"));
		assertEquals("world", player("bob").getWorld().getName());
		// alice was in her world too, so she is kicked between the deleting and deleted notices.
		assertEquals(List.of(msg("World.Deleting"), msg("World.Kicked"), msg("World.Deleted")), tail("alice", 3));
		run("alice /world delete");
		assertEquals(msg("World.No World"), last("alice"));
	}

	@Test
	void wrongUseGetsInvalidSubCommandAndTheConsoleIsRefused() {
		run("join alice");
		for (String wrong : new String[] { "/world nosuch", "/world add", "/world kick a b", "/world setdesc" }) {
			run("alice " + wrong);
			// Each wrong form answers Invalid Sub-command and then one more line.
			assertEquals(msg("Invalid Sub-command"), tail("alice", 2).get(0), wrong);
		}
		// The console is refused and then shown the /world usage.
		assertTrue(run("console /world go").startsWith("[zKingdoms] You must be a player to execute this command.\nUsage: /world"));
	}
}
