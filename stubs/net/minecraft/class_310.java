// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the client side of the single-player game. It
// joins a server player, reads the payloads queued on its connection, keeps a client world of copies of the server
// world's entities, and renders frames whose drawing is recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;

public class class_310 implements Executor {
	private static class_310 instance;

	/** player: the local player, null before joining. */
	public class_746 field_1724;
	/** options */
	public final class_315 field_1690 = new class_315();
	/** world: the client world, null before joining. */
	public class_638 field_1687;
	/** gameRenderer */
	public final class_757 field_1773 = new class_757();
	/** textRenderer */
	public final class_327 field_1772 = new class_327();

	private final class_1041 window = new class_1041(427, 240);
	private final class_4599 bufferBuilders = new class_4599();
	private final class_5617.class_5618 rendererContext = new class_5617.class_5618(field_1772);
	private final Map<class_1299<?>, class_897<?, ?>> renderers = new HashMap<>();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private final Map<UUID, class_1297> copies = new LinkedHashMap<>();
	private class_3222 serverPlayer;
	private int particlesShown;

	/** One entity drawn in a frame: the client entity, the state its renderer filled, its mix colour (-1: none). */
	public record EntityRender(class_1297 entity, class_10017 state, int mixColor) {
	}

	/**
	 * What one frame drew: HUD fills and items, world vertices by render layer, text, entities with their mix colour,
	 * and the particles the client world added since the previous frame.
	 */
	public record Frame(List<class_332.Fill> fills, List<class_332.Item> items,
			Map<class_1921, List<class_4597.class_4598.Vertex>> vertices, List<class_327.Draw> texts,
			List<EntityRender> entities, List<class_1937.Particle> particles) {
		public List<class_4597.class_4598.Vertex> vertices(class_1921 layer) {
			return vertices.getOrDefault(layer, List.of());
		}

		/** The mix colour the entity with this UUID was drawn with, or null when it was not drawn. */
		public Integer mixColor(UUID entity) {
			for (EntityRender render : entities) {
				if (render.entity().method_5667().equals(entity)) return render.mixColor();
			}
			return null;
		}
	}

	private record RenderContext(class_4587 matrices, class_4597 consumers) implements WorldRenderContext {
	}

	protected class_310() {
	}

	/** getInstance */
	public static synchronized class_310 method_1551() {
		if (instance == null) instance = new class_310();
		return instance;
	}

	/** Queues the task; tick() and render() run the queued tasks. */
	@Override
	public void execute(Runnable task) {
		tasks.add(task);
	}

	/** getWindow */
	public class_1041 method_22683() {
		return window;
	}

	/** getBufferBuilders */
	public class_4599 method_22940() {
		return bufferBuilders;
	}

	/**
	 * Joins the server player's world: a new client world for its dimension, the local player with its UUID, and copies
	 * of the server world's entities. Packets already queued on its connection are read by the next tick().
	 */
	public void joinWorld(class_3222 serverPlayer) {
		this.serverPlayer = serverPlayer;
		copies.clear();
		particlesShown = 0;
		field_1687 = new class_638(serverPlayer.method_73183().method_27983());
		field_1724 = new class_746(field_1687, serverPlayer.method_5477().getString());
		field_1724.setUuid(serverPlayer.method_5667());
		field_1687.method_8649(field_1724);
		copies.put(field_1724.method_5667(), field_1724);
		syncWorld();
	}

	/** Leaves the world: no client world, no player, no queued tasks. */
	public void disconnect() {
		serverPlayer = null;
		field_1687 = null;
		field_1724 = null;
		copies.clear();
		tasks.clear();
	}

	/** The server player this client plays as, or null. */
	public class_3222 serverPlayer() {
		return serverPlayer;
	}

	/** The client copy of the entity with this UUID, or null. */
	public class_1297 clientEntity(UUID uuid) {
		class_1297 copy = copies.get(uuid);
		return copy == null || copy.isRemoved() ? null : copy;
	}

	/**
	 * One client tick: reads every packet queued on the server player's connection, runs the queued tasks, brings the
	 * client world in line with the server world and ticks it, then fires END_CLIENT_TICK.
	 */
	public void tick() {
		if (serverPlayer != null) {
			for (class_3244.Packet packet; (packet = serverPlayer.field_13987.poll()) != null; ) {
				ClientPlayNetworking.receive(this, packet.id(), packet.data());
			}
		}
		runTasks();
		if (field_1687 != null) {
			syncWorld();
			// The client world's tick advances its clock by one: start one behind so that during and after it the
			// client reads the server's time.
			field_1687.setTime(field_1687.method_75260() - 1);
			field_1687.setTimeOfDay(field_1687.method_8532() - 1);
			field_1687.tick();
		}
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	/**
	 * One frame: runs the queued tasks; with a world, fires END_MAIN, renders every client entity and then draws the HUD
	 * elements in order unless the HUD is hidden. Returns what was drawn.
	 */
	public Frame render() {
		runTasks();
		class_4597.class_4598 consumers = bufferBuilders.method_23000();
		consumers.clear();
		field_1772.clear();
		class_332 drawContext = new class_332();
		List<EntityRender> entityRenders = new ArrayList<>();
		List<class_1937.Particle> particles = List.of();
		if (field_1687 != null) {
			class_4184 camera = field_1773.method_19418();
			camera.update(field_1724);
			WorldRenderEvents.END_MAIN.invoker().endMain(new RenderContext(new class_4587(), consumers));
			renderEntities(camera.method_71156(), entityRenders);
			if (!field_1690.field_1842) {
				class_9779 tickCounter = new class_9779(1.0f);
				for (HudElementRegistry.Entry entry : HudElementRegistry.elements()) {
					entry.element().render(drawContext, tickCounter);
				}
			}
			List<class_1937.Particle> all = field_1687.particles();
			particles = List.copyOf(all.subList(Math.min(particlesShown, all.size()), all.size()));
			particlesShown = all.size();
		}
		Map<class_1921, List<class_4597.class_4598.Vertex>> vertices = new LinkedHashMap<>();
		consumers.vertices().forEach((layer, list) -> vertices.put(layer, List.copyOf(list)));
		return new Frame(drawContext.fills(), drawContext.items(), vertices, List.copyOf(field_1772.draws()),
			entityRenders, particles);
	}

	private void runTasks() {
		for (Runnable task; (task = tasks.poll()) != null; ) {
			task.run();
		}
	}

	/**
	 * Copies of the server world's entities: same UUID, type, position, health and max health; new ones are created
	 * (players as class_742), ones whose server entity is gone are removed; the clock is the server's.
	 */
	private void syncWorld() {
		class_1937 server = serverPlayer.method_73183();
		field_1687.setTime(server.method_75260());
		field_1687.setTimeOfDay(server.method_8532());
		Set<UUID> present = new HashSet<>();
		for (class_1297 entity : server.entities()) {
			if (entity.isRemoved()) continue;
			UUID id = entity.method_5667();
			class_1297 copy = copies.get(id);
			if (copy == null || (copy.isRemoved() && copy != field_1724)) {
				copy = entity instanceof class_1657 player
					? new class_742(field_1687, player.method_5477().getString())
					: entity.method_5864().method_5883(field_1687);
				if (copy == null) continue;
				copy.setUuid(id);
				copies.put(id, copy);
				field_1687.method_8649(copy);
			}
			present.add(id);
			copy.method_5814(entity.method_23317(), entity.method_23318(), entity.method_23321());
			if (entity instanceof class_1309 living && copy instanceof class_1309 livingCopy) {
				livingCopy.method_5996(class_5134.field_23716).method_6192(living.method_6063());
				livingCopy.method_6033(living.method_6032());
			}
		}
		copies.entrySet().removeIf(entry -> {
			if (present.contains(entry.getKey())) return false;
			entry.getValue().method_31472();
			return true;
		});
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void renderEntities(class_243 cameraPos, List<EntityRender> out) {
		class_4587 matrices = new class_4587();
		class_11659 queue = new class_11659();
		class_12075 cameraState = new class_12075(cameraPos);
		for (class_1297 entity : field_1687.entities()) {
			if (entity.isRemoved()) continue;
			double dx = entity.method_23317() - cameraPos.field_1352;
			double dy = entity.method_23318() - cameraPos.field_1351;
			double dz = entity.method_23321() - cameraPos.field_1350;
			if (!entity.method_5640(dx * dx + dy * dy + dz * dz)) continue;
			class_897 renderer = rendererFor(entity);
			class_10017 state = renderer.method_55269();
			renderer.method_62354(entity, state, 1.0f);
			int before = queue.submissions().size();
			renderer.method_3936(state, matrices, queue, cameraState);
			for (class_11659.Submission submission : queue.submissions().subList(before, queue.submissions().size())) {
				out.add(new EntityRender(entity, submission.state(), submission.mixColor()));
			}
		}
	}

	/** The renderer registered for the entity's type; otherwise LivingEntityRenderer for living ones, a plain one else. */
	private class_897<?, ?> rendererFor(class_1297 entity) {
		return renderers.computeIfAbsent(entity.method_5864(), type -> {
			class_5617<?> factory = EntityRendererRegistry.get(type);
			if (factory != null) return factory.create(rendererContext);
			if (entity instanceof class_1309) return new class_922<class_1309, class_10042, Void>(rendererContext);
			return new class_897<class_1297, class_10017>(rendererContext) {
				@Override
				public class_10017 method_55269() {
					return new class_10017();
				}
			};
		});
	}
}
