package belriNor;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import lol.LolMod;
import lol.inventory.LolEquipmentInventory;

import net.fabricmc.loader.stub.Launcher;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1452;
import net.minecraft.class_1642;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Test helper: a single-player game of the stand-in host, with the mod booted through the
 * launcher (mixins applied at class load, entrypoints called once per JVM). Each game has its own
 * world folder and its own player, so the mod's per-player state starts empty.
 */
public final class TestGame {
	static {
		Launcher.boot();
	}

	public final Path worldFolder;
	public final MinecraftServer server;
	public final class_3218 world;
	public final class_3222 player;

	private TestGame(Path worldFolder, class_3218 world, UUID playerId) {
		this.worldFolder = worldFolder;
		this.server = world.method_8503();
		this.world = world;
		this.server.start();
		this.player = server.addPlayer("Tester", world, playerId);
	}

	/** A new game in a fresh world folder; the player wears the items (paths of lol_e ids). */
	public static TestGame start(String... items) {
		return in(newFolder(), items);
	}

	/** A new game in the given world folder, e.g. to restart on the same save. */
	public static TestGame in(Path worldFolder, String... items) {
		return in(worldFolder, UUID.randomUUID(), items);
	}

	/** A new game in the given world folder whose player is the one with this UUID, e.g. a returning player. */
	public static TestGame in(Path worldFolder, UUID playerId, String... items) {
		TestGame game = new TestGame(worldFolder, new MinecraftServer(worldFolder).method_30002(), playerId);
		game.equip(items);
		return game;
	}

	/** A new game whose player stands in the Nether. */
	public static TestGame inNether(String... items) {
		TestGame game = new TestGame(newFolder(), new MinecraftServer(newFolder()).getNether(), UUID.randomUUID());
		game.equip(items);
		return game;
	}

	public static Path newFolder() {
		try {
			return Files.createTempDirectory("lol_e-world");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static class_1792 item(String path) {
		return class_7923.field_41178.method_63535(BelriNorMod.id(path));
	}

	/** Puts the items in the player's lol equipment slots, replacing what was worn. */
	public void equip(String... items) {
		LolEquipmentInventory slots = new LolEquipmentInventory();
		for (int i = 0; i < items.length; i++) slots.method_5447(i, new class_1799(item(items[i])));
		player.setAttached(LolMod.LOL_EQUIPMENT, slots);
	}

	public class_1642 zombie(double x, double z) {
		class_1642 zombie = class_1299.field_6051.method_5883(world);
		zombie.method_5814(x, 0, z);
		world.method_8649(zombie);
		return zombie;
	}

	public class_1452 pig(double x, double z) {
		class_1452 pig = class_1299.field_6093.method_5883(world);
		pig.method_5814(x, 0, z);
		world.method_8649(pig);
		return pig;
	}

	/** The player hits the target for amount (its invulnerability ticks cleared first). */
	public void hit(class_1309 target, float amount) {
		target.field_6008 = 0;
		target.method_64397(world, world.method_48963().method_48802(player), amount);
	}

	/** The player hits the target for amount; returns the health the target lost. */
	public float dealt(class_1309 target, float amount) {
		float before = target.method_6032();
		hit(target, amount);
		return before - target.method_6032();
	}

	/** The attacker hits the player for amount. */
	public void hurt(class_1309 attacker, float amount) {
		player.field_6008 = 0;
		player.method_64397(world, world.method_48963().method_48812(attacker), amount);
	}

	/** Sprints for a tick, then stops for a tick: the next hit is the one after a sprint ends. */
	public void sprintEnd() {
		player.setSprinting(true);
		tick(1);
		player.setSprinting(false);
		tick(1);
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) server.tick();
	}

	/** The client, joined to this game's player. */
	public class_310 join() {
		class_310 client = class_310.method_1551();
		client.disconnect();
		client.joinWorld(player);
		return client;
	}

	/** Server ticks, each followed by a client tick. */
	public void play(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tick();
			class_310.method_1551().tick();
		}
	}

	/** The value of the player's modifier lol_e:id on the attribute, or NaN when it has none. */
	public double modifier(class_6880<class_1320> attribute, String id) {
		class_1322 modifier = player.method_5996(attribute).method_6199(BelriNorMod.id(id));
		return modifier == null ? Double.NaN : modifier.comp_2449();
	}

	public double attribute(class_6880<class_1320> attribute) {
		return player.method_5996(attribute).method_6194();
	}

	public void stop() {
		server.stop();
	}
}
