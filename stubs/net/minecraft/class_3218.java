// Stand-in for Minecraft's ServerWorld (intermediary class_3218): a dimension of the integrated server.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
	private final MinecraftServer server;

	public class_3218(MinecraftServer server, class_5321<class_1937> dimension) {
		super(dimension, false);
		this.server = server;
	}

	public MinecraftServer method_8503() {
		return server;
	}

	public <T extends class_2394> int method_65096(T particle, double x, double y, double z, int count,
			double deltaX, double deltaY, double deltaZ, double speed) {
		// Offsets and speed are ignored and count is returned; Minecraft's version returns how
		// many nearby players the particles were sent to.
		addParticles(particle, x, y, z, count);
		return count;
	}

	@Override
	public List<class_3222> method_18456() {
		return method_18766(player -> true);
	}

	public List<class_3222> method_18766(Predicate<? super class_3222> predicate) {
		List<class_3222> players = new ArrayList<>();
		for (class_1297 entity : entities()) {
			if (entity instanceof class_3222 player && !entity.isRemoved() && predicate.test(player)) players.add(player);
		}
		return players;
	}
}
