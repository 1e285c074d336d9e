/*
 * Renders client frames after server events and checks what is drawn: a bordered bar and an icon
 * for each shield above the health bar, a Statikk Shiv chain of tube vertices that expires by
 * wall-clock time, Edge of Night glyphs circling a ready player, tint colours for marked or
 * invincible entities, and a dedicated renderer state for each bolt type. Drawing is also checked
 * to stop once the effect ends or the HUD is hidden.
 */
package belriNor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belriNor.TestGame;
import belriNor.client.renderer.HurricaneBoltRenderer;
import belriNor.client.renderer.LudensBoltRenderer;
import belriNor.entity.ModEntities;

import lol.LolMod;
import lol.inventory.LolEquipmentInventory;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_12249;
import net.minecraft.class_1297;
import net.minecraft.class_1452;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_332.Fill;
import net.minecraft.class_3222;
import net.minecraft.class_4597.class_4598.Vertex;
import net.minecraft.class_7923;
import net.minecraft.class_9779;

class HudAndRenderTest {
	/**
	 * Each shield row is drawn as three fills in this order: border, background, then the filled
	 * part.
	 */
	private static final int BORDER = 0xFF333300, BACKGROUND = 0xFF555500, FILL = 0xFFFFDD00;

	@AfterEach
	void leave() {
		// Reset because one test hides the HUD; left set, it would suppress the HUD in later
		// tests.
		class_310.method_1551().field_1690.field_1842 = false;
		class_310.method_1551().disconnect();
	}

	@Test
	void shieldHudDrawsAnIconAndABarPerShield() {
		TestGame game = TestGame.start("steraks_gage", "eclipse");
		game.tick(1); // max health 26
		class_310 client = game.join();
		class_1642 zombie = game.zombie(1, 0);
		game.hurt(zombie, 18); // 8/26 < 0.35: Sterak's shield 19.5
		class_1452 pig = game.pig(2, 0);
		game.hit(pig, 1);
		game.hit(pig, 1); // 2nd hit: Eclipse shield 10% of 26, the newest
		game.hurt(zombie, 1); // the Eclipse shield takes it: 1.6 of 2.6
		game.play(1);
		class_310.Frame frame = client.render();
		// 427x240 screen: health bar at x 122, y 201; rows of 7 px upwards from y 199, bars from x 140
		assertEquals(List.of(new Fill(139, 191, 222, 198, BORDER), new Fill(140, 192, 221, 197, BACKGROUND),
			new Fill(140, 192, 221, 197, FILL), // Sterak's: 81 px
			new Fill(139, 184, 222, 191, BORDER), new Fill(140, 185, 221, 190, BACKGROUND),
			new Fill(140, 185, 189, 190, FILL)), frame.fills()); // Eclipse: floor(81 * 1.6 / 2.6) = 49 px
		// Icons sit at x 122, one px above each row's border top, 7 px apart. The newer Eclipse
		// shield takes the higher row.
		assertEquals(List.of("steraks_gage@122,190", "eclipse@122,183"),
			frame.items().stream().map(i -> path(i.stack()) + "@" + i.x() + "," + i.y()).toList());

		client.field_1690.field_1842 = true; // HUD hidden
		class_332 hidden = new class_332();
		// Renders every registered HUD element into a fresh class_332, so only those elements'
		// draws are checked while the HUD is hidden.
		for (HudElementRegistry.Entry entry : HudElementRegistry.elements()) entry.element().render(hidden, new class_9779(1.0f));
		assertEquals(List.of(), hidden.fills());
		assertEquals(List.of(), hidden.items());
		client.field_1690.field_1842 = false;

		// 160 ticks outlast both shields, so nothing is drawn.
		game.play(160); // both shields expired
		frame = client.render();
		assertEquals(List.of(), frame.fills());
		assertEquals(List.of(), frame.items());
	}

	@Test
	void statikkShivChainIsDrawnBetweenTheHopsUntilItExpires() throws InterruptedException {
		TestGame game = TestGame.start("statikk_shiv");
		class_310 client = game.join();
		class_1642 first = game.zombie(1, 0);
		game.zombie(2, 0);
		game.zombie(3, 0);
		// Sprinting for one tick and then stopping, as TestGame.sprintEnd does, makes the next hit
		// the empowered one.
		game.player.setSprinting(true);
		game.play(1);
		game.player.setSprinting(false);
		game.play(1);
		game.hit(first, 4); // empowered: chains 1 -> 2 -> 3
		game.play(1);
		List<Vertex> vertices = client.render().vertices(class_12249.method_76023());
		// 2 hops × 12 pieces × 8 sides × 6 vertices (two triangles a side) = 1152.
		assertEquals(2 * 12 * 8 * 6, vertices.size()); // 2 hops of 12 pieces, 8-sided tubes, 2 triangles a side
		assertEquals(1.0, vertices.stream().mapToDouble(Vertex::x).min().orElseThrow(), 0.1); // from hop 1 (x 1)
		assertEquals(3.0, vertices.stream().mapToDouble(Vertex::x).max().orElseThrow(), 0.1); // to hop 3 (x 3)
		// The top byte of every vertex colour must be 220.
		assertTrue(vertices.stream().allMatch(v -> v.color() >>> 24 == 220));

		// No ticks are played here, so the chain's one-second life is measured in real time, not
		// in game ticks.
		Thread.sleep(1100); // the chain lasts one second
		assertEquals(List.of(), client.render().vertices(class_12249.method_76023()));
	}

	@Test
	void edgeOfNightGlyphsCircleAReadyPlayer() {
		TestGame game = TestGame.start("edge_of_night");
		game.tick(1);
		class_310 client = game.join();
		// Nineteen more ticks after tick 1 reach tick 20, when the ready state is synced.
		game.play(19); // synced at tick 20
		List<class_327.Draw> before = client.render().texts();
		assertEquals(3, before.size());
		assertTrue(before.stream().allMatch(d -> d.text().equals("🛡") && d.color() == 0xCC8A2BE2));
		// The three glyphs stand a third of a turn apart, 2π/3 radians.
		assertEquals(2 * Math.PI / 3, turn(before.get(0), before.get(1)), 1e-3);
		client.tick();
		List<class_327.Draw> after = client.render().texts();
		// A single client tick turns each glyph by 0.02 radians.
		for (int i = 0; i < 3; i++) assertEquals(0.02, turn(before.get(i), after.get(i)), 1e-4);

		game.hurt(game.zombie(1, 0), 5); // the shield is used: not ready
		// Twenty ticks reach the next sync, after which the glyphs are no longer drawn.
		game.play(20);
		assertEquals(List.of(), client.render().texts());
	}

	/** The angle around the player (at the origin) from one glyph to the other. */
	private static double turn(class_327.Draw from, class_327.Draw to) {
		// Takes the difference of atan2(z, x), which lies between -2π and 2π, and adds 4π before
		// the modulo so the result falls in [0, 2π). For example, going from 3 to -3 gives -6 + 4π
		// ≈ 6.566, which becomes about 0.283.
		double angle = Math.atan2(to.position().field_1350, to.position().field_1352)
			- Math.atan2(from.position().field_1350, from.position().field_1352);
		return (angle + 4 * Math.PI) % (2 * Math.PI);
	}

	@Test
	void frozenHeartMarkedEntitiesAreTintedBlueAndZhonyaInvinciblePlayersGold() {
		TestGame game = TestGame.start("zhonyas_hourglass", "frozen_heart");
		game.tick(1);
		class_310 client = game.join();
		class_3222 other = game.server.addPlayer("Other", game.world);
		LolEquipmentInventory slots = new LolEquipmentInventory();
		slots.method_5447(0, new class_1799(TestGame.item("frozen_heart")));
		other.setAttached(LolMod.LOL_EQUIPMENT, slots);
		// The second player wears Frozen Heart and hits the test player, which marks the test
		// player.
		other.method_64397(game.world, game.world.method_48963().method_48802(game.player), 1); // marks the player
		class_1642 zombie = game.zombie(1, 0);
		game.hurt(zombie, 14); // marks the zombie; 6/20 < 0.35: the player is invincible
		class_1452 pig = game.pig(2, 0);
		game.play(1);
		class_310.Frame frame = client.render();
		assertTrue(ClientFrozenHeartData.isAffected(game.player.method_5667()));
		assertEquals(0xE6E6E61A, frame.mixColor(game.player.method_5667()));
		assertEquals(0xE61A1AE6, frame.mixColor(zombie.method_5667()));
		// -1 is the value for no tint: the pig was never marked, and the other player was neither
		// marked nor made invincible.
		assertEquals(-1, frame.mixColor(pig.method_5667()));
		assertEquals(-1, frame.mixColor(other.method_5667()));
	}

	@Test
	void boltsAreDrawnByTheirOwnRenderers() {
		TestGame game = TestGame.start("runaans_hurricane", "ludens_echo");
		game.tick(1);
		class_310 client = game.join();
		class_1642 target = game.zombie(2, 0);
		game.zombie(4, 0);
		game.zombie(6, 0);
		game.hit(target, 2); // Runaan's bolts at the two others, a Luden's bolt at the target
		game.play(1); // the bolts fly off the player
		List<class_310.EntityRender> drawn = client.render().entities();
		// Gathers every bolt in the world; the check that follows expects both types in that
		// order, so at least one bolt of each type must exist.
		List<class_1297> bolts = game.world.entities().stream().filter(e -> e.method_5864() == ModEntities.HURRICANE_BOLT
			|| e.method_5864() == ModEntities.LUDENS_BOLT).toList();
		assertEquals(List.of(ModEntities.HURRICANE_BOLT, ModEntities.LUDENS_BOLT),
			bolts.stream().map(class_1297::method_5864).distinct().toList());
		for (class_1297 bolt : bolts) {
			// The expected render state class depends on the bolt type. Each bolt must appear
			// exactly once with that state and a matching entityType.
			Class<?> state = bolt.method_5864() == ModEntities.HURRICANE_BOLT
				? HurricaneBoltRenderer.BoltRenderState.class : LudensBoltRenderer.BoltRenderState.class;
			assertEquals(1, drawn.stream().filter(r -> r.entity().method_5667().equals(bolt.method_5667())
				&& state.isInstance(r.state()) && r.state().entityType == bolt.method_5864()).count(), bolt.toString());
		}
	}

	/**
	 * The path part of the stack's registry id, such as "eclipse".
	 */
	private static String path(class_1799 stack) {
		return class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
	}
}
