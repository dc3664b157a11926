/*
 * Drives the PolicePlus plug-in through console lines of the stub server, then checks what players
 * and the console are told, what the plug-in logs and how balances, inventories, health and
 * compass targets change. Tests boot through start, which writes a Jail config holding the single
 * zone Central at world 0 64 0 with the single cell c1 before the server starts, then replays the
 * given lines; run replays further lines on the same server. The helpers console, said and bank
 * always read from whichever server the field holds at the time. Wanted names are read straight
 * from the static searchList of PolicePlus.
 */
package ru.bravonix.PolicePlus;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.*;
import static ru.bravonix.PolicePlus.PolicePlus.*;

import com.matejdro.bukkit.jail.Jail;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PolicePlusTest {
	/**
	 * JUnit gives each test a fresh folder, used as the plug-ins folder, so saved configs do not
	 * carry from one test to the next.
	 */
	@TempDir
	File dir;
	Server server;

	/**
	 * The Jail config must exist before Server.start, since the Jail stub reads its zones while
	 * enabling; with only cell c1, a second arrest finds no free cell.
	 */
	void start(String... lines) throws Exception {
		new File(dir, "Jail").mkdirs();
		Files.write(new File(dir, "Jail/config.yml").toPath(), asList("zones:", "- Central world 0 64 0 c1"));
		server = Server.start(dir);
		run(lines);
	}

	void run(String... lines) {
		for (String line : lines)
			server.run(line);
	}

	List<String> console() { return server.getConsoleSender().messages; }

	List<String> said(String name) { return server.getPlayer(name).messages; }

	/**
	 * Start registers a new, empty economy, so every balance begins at 0.
	 */
	Economy bank() { return server.getServicesManager().getRegistration(Economy.class).getProvider(); }

	@Test
	void enablesWithDefaultConfig() throws Exception {
		// Enabling with no config folder writes a default config.yml, and with no members the
		// console gets a single line.
		start("police members");
		assertTrue(new File(dir, "PolicePlus/config.yml").exists());
		assertEquals(asList("There are no policemen."), console());
	}

	@Test
	void disablesItselfWithoutJailZoneOrEconomy() throws Exception {
		// Collects what is logged under the name PolicePlus during the three failed enables below.
		Logger logger = Logger.getLogger("PolicePlus");
		List<String> log = new ArrayList<>();
		logger.addHandler(new Handler() {
			public void publish(LogRecord r) { log.add(r.getMessage()); }
			public void flush() {}
			public void close() {}
		});
		server = new Server(dir); // no Jail plug-in
		server.getServicesManager().register(Economy.class, new Economy());
		server.loadPlugin().setEnabled(true);
		// Jail/config.yml does not exist yet at this point, so Jail enables with no zones.
		Server.start(dir); // no jail zone
		start(); // writes the zone for the last case, no economy
		// A new server loads the plug-in's classes anew; in this JVM they stay, so the economy is cleared.
		Field economy = PolicePlus.class.getDeclaredField("economy");
		economy.setAccessible(true);
		// Passing null as the target works because the field is static.
		economy.set(null, null);
		server = new Server(dir);
		server.load(new Jail(), "Jail").setEnabled(true);
		server.loadPlugin().setEnabled(true);
		assertFalse(server.getPluginManager().getPlugin("PolicePlus").isEnabled());
		assertTrue(log.containsAll(asList("Jail plugin not found. Plugin will disabled.", "No jails at server. Plugin will disabled.", "Can't init Vault. Plugin will disabled.")));
		// Each of the three failed enables logs the disabling line once, giving 3.
		assertEquals(3, Collections.frequency(log, "PolicePlus disabling..."));
	}

	@Test
	void keepsMembersAndTargetsAcrossRestart() throws Exception {
		start("join Alice", "join Bob", "police addmember Alice", "police addToSearch Bob");
		// The restarted server shares dir with the first and must still list Alice as member and
		// Bob as target.
		server.stop();
		server = Server.start(dir);
		run("police members");
		assertEquals(asList("\u00a7a======== ALL POLICEMANS ========", "\u00a7a1. \u00a7rAlice"), console());
		assertEquals(asList("Bob"), searchList);
	}

	@Test
	void adminsManageMembersAndOthersAreRefused() throws Exception {
		// Carol holds police.admin and Bob holds nothing; Ghost never joined, so adding him fails,
		// and both the bare police and the unknown fire subcommand print the usage.
		start("join Alice", "join Bob", "join Carol", "perm Carol police.admin", "police addmember Alice", "as Carol police removemember Alice",
				"police addmember Ghost", "as Bob police addmember Bob", "as Bob police addToSearch Alice", "as Bob police targets", "police", "police fire Bob");
		assertEquals(asList(addedtopolice, removedfrompolice), said("Alice"));
		assertEquals(asList("Success!"), said("Carol"));
		// Bob's two admin commands fail for lack of permission, and targets fails because he is
		// not a policeman.
		assertEquals(asList(noPermissionMsg, noPermissionMsg, notapoliceman), said("Bob"));
		List<String> usage = asList("/police addmember|removemember NAME", "/police addToSearch|removeFromSearch NAME", "/police members|targets|getequipment|gettarget");
		// Console order: Success for Alice, wrongPlayer for Ghost, then three usage lines for each
		// bad command, at indexes 2 to 4 and 5 to 7.
		assertEquals(asList("Success!", wrongPlayer), console().subList(0, 2));
		assertEquals(usage, console().subList(2, 5));
		assertEquals(usage, console().subList(5, 8));
	}

	@Test
	void consoleAndPoliceKeepTheWantedList() throws Exception {
		start("join Alice", "join Bob", "join Carol", "police addmember Alice", "police addToSearch Bob", "as Alice police addToSearch Carol",
				"as Alice police removeFromSearch Bob", "police targets");
		// Index 0 is Alice's addedtopolice; each name put on the list, by the console or by her,
		// sends her an alarm, and her own two commands answer Success.
		assertEquals(asList(String.format(alarm, "Bob"), String.format(alarm, "Carol"), "Success!", "Success!"), said("Alice").subList(1, 5));
		// Bob was removed, so targets lists only Carol.
		assertEquals(asList("Success!", "Success!", "\u00a7c======== ALL TARGETS ========", "\u00a7c1. \u00a7rCarol"), console());
	}

	@Test
	void equipmentIsGivenOnceOnCommandAndOnJoin() throws Exception {
		// Calling getequipment twice still leaves one baton and one radar, so the second call adds
		// nothing.
		start("join Alice", "join Bob", "police addmember Alice", "as Alice police getequipment", "as Alice police getequipment");
		String equipment = "inventory [0: WOOD_SWORD 'Police baton', 1: COMPASS 'Police radar'], armour [IRON_BOOTS, IRON_LEGGINGS, IRON_CHESTPLATE, IRON_HELMET]";
		// startsWith skips the location, compass, health and balance that look appends.
		assertTrue(server.run("look Alice").startsWith("Alice: " + equipment));
		// Join builds a new Player with an empty inventory, so the equipment seen next comes from
		// the join handling, which equips police and leaves Bob empty.
		run("join Alice", "join Bob");
		assertTrue(server.run("look Alice").startsWith("Alice: " + equipment));
		assertTrue(server.run("look Bob").startsWith("Bob: inventory [], armour [null, null, null, null]"));
	}

	@Test
	void radarFindsTheNearestWantedPlayerInTheSameWorld() throws Exception {
		// Alice stands at 0 64 0 in world: Carol at distance 10 beats Bob at 100, and Dave is in
		// nether, another world.
		start("join Alice", "join Bob world 100 64 0", "join Carol world 10 64 0", "join Dave nether 0 64 0", "police addmember Alice",
				"police addToSearch Bob", "police addToSearch Carol", "police addToSearch Dave", "as Alice police gettarget");
		// The compass is set to Carol's own Location object, not a copy.
		assertSame(server.getPlayer("Carol").getLocation(), server.getPlayer("Alice").getCompassTarget());
		run("move Alice end 0 64 0", "as Alice police gettarget");
		// Alice's messages are addedtopolice, three alarms, newtarget, then notarget, since no
		// wanted player is in end.
		assertEquals(asList(newtarget, notarget), said("Alice").subList(4, 6));
	}

	@Test
	void killersAreWantedAndPoliceAreFinedForInnocents() throws Exception {
		// Bob kills Carol and becomes wanted; Dave holds police.cankill, Zombie is no player so
		// that kill has no killer, and Alice is police, so none of those three is added.
		start("join Alice", "join Bob", "join Carol", "join Dave", "perm Dave police.cankill", "police addmember Alice",
				"kill Bob Carol", "kill Dave Carol", "kill Zombie Carol", "kill Alice Carol");
		assertEquals(asList(addedToSearch), said("Bob"));
		// Alice's fine for killing Carol is not taken from a balance of 0, and no fine message
		// follows.
		assertEquals(asList(addedtopolice, String.format(alarm, "Bob")), said("Alice"));
		assertEquals(asList("Bob"), searchList);
		bank().depositPlayer("Alice", 60);
		run("kill Alice Bob", "kill Alice Carol");
		// Killing wanted Bob costs nothing; killing Carol again costs the fine of 50, so 60 - 50 =
		// 10.
		assertEquals(10.0, bank().getBalance("Alice"));
		assertEquals(asList(String.format(finemsg, 50)), said("Alice").subList(2, said("Alice").size()));
	}

	@Test
	void batonJailsWantedPlayersOrKillsThemWhenNoCellIsFree() throws Exception {
		start("join Alice", "join Bob", "join Carol", "police addmember Alice", "police addToSearch Bob", "police addToSearch Carol");
		// Without the baton in hand the hit is not stopped.
		assertEquals("The hit went through.", server.run("hit Alice Bob"));
		run("as Alice police getequipment");
		// With the baton in hand the hit is cancelled and Bob takes the only cell, c1.
		assertEquals("The hit was cancelled.", server.run("hit Alice Bob"));
		assertNull(((Jail) server.getPluginManager().getPlugin("Jail")).API.getNearestJailZone(server.getPlayer("Bob").getLocation()).getEmptyCell());
		// No cell is free, so Carol is killed instead of jailed.
		assertEquals("The hit was cancelled.", server.run("hit Alice Carol"));
		// The stub hit changes no health, so Bob's 20 shows only that he was not killed.
		assertEquals(20.0, server.getPlayer("Bob").getHealth());
		assertEquals(0.0, server.getPlayer("Carol").getHealth());
		assertEquals(asList(nocell), said("Carol"));
		// Getequipment sends Alice no message, so after addedtopolice and two alarms come jailed
		// Bob, the salary of 150, and jailed Carol.
		assertEquals(asList(String.format(jailed, "Bob"), String.format(salarymsg, 150), String.format(jailed, "Carol")), said("Alice").subList(3, 6));
		// The balance ends at 300, twice the 150 shown for Bob.
		assertEquals(300.0, bank().getBalance("Alice"));
		assertTrue(searchList.isEmpty());
	}

	@Test
	void onlyPoliceKeepTheirBaton() throws Exception {
		start("join Alice", "police addmember Alice", "as Alice police getequipment");
		assertEquals("The drop was cancelled.", server.run("drop Alice"));
		assertEquals(cantdrop, said("Alice").get(1));
		PlayerInventory inv = server.getPlayer("Alice").getInventory();
		ItemStack baton = inv.getItem(0);
		// Slot 0 is the hand; copying the radar there lets that drop through and clears slot 0.
		inv.setItem(0, inv.getItem(1));
		assertEquals("Dropped COMPASS 'Police radar'.", server.run("drop Alice"));
		inv.setItem(0, baton);
		// Once Alice is no longer police, the same baton drops.
		run("police removemember Alice");
		assertEquals("Dropped WOOD_SWORD 'Police baton'.", server.run("drop Alice"));
	}
}
