// Stand-in for Minecraft's World (intermediary class_1937): time, dimension, the entities in it and the particles shown.
// The ground is solid below y = 0 and the space above it is empty.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

public abstract class class_1937 {
	private static final class_5321<class_2378<class_1937>> DIMENSIONS = class_5321.method_29180(class_2960.method_60654("dimension"));
	public static final class_5321<class_1937> field_25179 = class_5321.method_29179(DIMENSIONS, class_2960.method_60654("overworld"));
	public static final class_5321<class_1937> field_25180 = class_5321.method_29179(DIMENSIONS, class_2960.method_60654("the_nether"));

	private final class_5321<class_1937> dimension;
	private final boolean isClient;
	private final class_8109 damageSources = new class_8109();
	private final List<class_1297> entities = new ArrayList<>();
	private final List<Particle> particles = new ArrayList<>();
	private long time;
	private long timeOfDay;

	/** One particle effect shown at a position, count times. */
	public record Particle(class_2394 type, double x, double y, double z, int count) {
	}

	protected class_1937(class_5321<class_1937> dimension, boolean isClient) {
		this.dimension = dimension;
		this.isClient = isClient;
	}

	public boolean method_8608() {
		return isClient;
	}

	public long method_75260() {
		return time;
	}

	public long method_8532() {
		return timeOfDay;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTimeOfDay(long timeOfDay) {
		this.timeOfDay = timeOfDay;
	}

	public class_5321<class_1937> method_27983() {
		return dimension;
	}

	public class_8109 method_48963() {
		return damageSources;
	}

	/**
	 * Every call adds the entity and returns true, even for a UUID already present; Minecraft's
	 * server world refuses an entity whose UUID it already holds and returns false.
	 */
	public boolean method_8649(class_1297 entity) {
		entities.add(entity);
		return true;
	}

	public List<class_1297> entities() {
		return Collections.unmodifiableList(entities);
	}

	public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
		List<class_1297> found = new ArrayList<>();
		for (class_1297 entity : entities) {
			if (entity != except && !entity.isRemoved() && entity.method_5829().method_994(box) && predicate.test(entity)) {
				found.add(entity);
			}
		}
		return found;
	}

	public List<class_1297> method_8335(class_1297 except, class_238 box) {
		return method_8333(except, box, entity -> true);
	}

	public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
		List<T> found = new ArrayList<>();
		for (class_1297 entity : method_8333(null, box, type::isInstance)) {
			T cast = type.cast(entity);
			if (predicate.test(cast)) found.add(cast);
		}
		return found;
	}

	public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
		return method_8390(type, box, entity -> true);
	}

	public List<? extends class_1657> method_18456() {
		List<class_1657> players = new ArrayList<>();
		for (class_1297 entity : entities) {
			if (entity instanceof class_1657 player && !entity.isRemoved()) players.add(player);
		}
		return players;
	}

	public class_1657 method_18470(UUID uuid) {
		for (class_1657 player : method_18456()) {
			if (player.method_5667().equals(uuid)) return player;
		}
		return null;
	}

	public boolean method_18026(class_238 box) {
		return box.field_1322 >= 0.0;
	}

	/**
	 * The velocity arguments are ignored and only the position is recorded, whereas Minecraft's
	 * client world moves the particle with that velocity.
	 */
	public void method_8406(class_2394 particle, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
		particles.add(new Particle(particle, x, y, z, 1));
	}

	protected void addParticles(class_2394 particle, double x, double y, double z, int count) {
		particles.add(new Particle(particle, x, y, z, count));
	}

	public List<Particle> particles() {
		return Collections.unmodifiableList(particles);
	}

	/** One game tick: time and time of day advance, every entity ticks, removed ones leave the world. */
	public void tick() {
		time++;
		timeOfDay++;
		for (class_1297 entity : new ArrayList<>(entities)) {
			if (!entity.isRemoved()) entity.method_5773();
		}
		entities.removeIf(class_1297::isRemoved);
	}
}
