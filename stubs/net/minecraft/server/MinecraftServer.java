// Stand-in for Minecraft's integrated server (net.minecraft.server.MinecraftServer): a world folder, the Overworld and
// the Nether, the tick, and the start, join and stop moments that Fabric's events report. Each world's time and time of
// day are kept in the world folder (level_time.txt, a line a world) at stop and read back at start.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_5218;

public class MinecraftServer {
	private final Path worldFolder;
	private final class_3218 overworld;
	private final class_3218 nether;

	public MinecraftServer(Path worldFolder) {
		this.worldFolder = worldFolder;
		this.overworld = new class_3218(this, class_1937.field_25179);
		this.nether = new class_3218(this, class_1937.field_25180);
	}

	public Path method_27050(class_5218 savePath) {
		return worldFolder.resolve(savePath.method_27423());
	}

	public class_3218 method_30002() {
		return overworld;
	}

	public class_3218 getNether() {
		return nether;
	}

	public void start() {
		try {
			Path times = worldFolder.resolve("level_time.txt");
			List<String> lines = Files.exists(times) ? Files.readAllLines(times) : List.of();
			for (int i = 0; i < lines.size(); i++) {
				String[] time = lines.get(i).split(" ");
				worlds().get(i).setTime(Long.parseLong(time[0]));
				worlds().get(i).setTimeOfDay(Long.parseLong(time[1]));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
	}

	/** A player joins the Overworld at the origin. */
	public class_3222 addPlayer(String name) {
		return addPlayer(name, overworld);
	}

	public class_3222 addPlayer(String name, class_3218 world) {
		return addPlayer(name, world, UUID.randomUUID());
	}

	/** A player joins with its profile's UUID, so a returning player is known by the UUID it had before. */
	public class_3222 addPlayer(String name, class_3218 world, UUID profileId) {
		class_3222 player = new class_3222(this, world, name);
		player.setUuid(profileId);
		player.field_13987 = new class_3244(player);
		world.method_8649(player);
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987,
			payload -> ServerPlayNetworking.send(player, payload), this);
		return player;
	}

	public void tick() {
		overworld.tick();
		nether.tick();
	}

	public void stop() {
		ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
		StringBuilder times = new StringBuilder();
		for (class_3218 world : worlds()) times.append(world.method_75260()).append(' ').append(world.method_8532()).append('\n');
		try {
			Files.writeString(worldFolder.resolve("level_time.txt"), times);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private List<class_3218> worlds() {
		return List.of(overworld, nether);
	}
}
