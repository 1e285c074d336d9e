/*
 * Runs a server together with a joined client. It checks that server state (shields, item cooldown
 * states, Zhonya invincibility, Frozen Heart marks and Hubris stacks) reaches the client-side
 * caches after a client tick, and follows those caches as time passes. It also checks that slowed
 * and torched entities give particles in rendered frames, until the effect runs out.
 */
package belriNor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belriNor.BelriNorMod;
import belriNor.TestGame;
import belriNor.item.ModItems;
import belriNor.network.ShieldSyncPayload.ShieldEntry;
import belriNor.util.CooldownDisplayData;
import belriNor.util.CooldownDisplayData.Info;
import belriNor.util.CooldownDisplayData.State;
import belriNor.util.HubrisDisplayData;

import net.minecraft.class_1297;
import net.minecraft.class_1452;
import net.minecraft.class_1642;
import net.minecraft.class_1937;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_310;

class ClientSyncTest {
	/**
	 * The client from class_310.method_1551() is reused by every test, so it is disconnected
	 * afterwards to keep one test's join from leaking into the next.
	 */
	@AfterEach
	void leave() {
		class_310.method_1551().disconnect();
	}

	@Test
	void payloadsBringTheServerStateIntoTheClientCaches() {
		TestGame game = TestGame.start("steraks_gage", "zhonyas_hourglass", "frozen_heart", "hubris");
		game.tick(1); // max health 20 + 6
		game.join();
		class_1642 attacker = game.zombie(1, 0);
		game.hurt(attacker, 18); // 8/26 < 0.35 at tick 1: Sterak's shield 0.75 * 26, Zhonya for 60 ticks
		game.hit(game.zombie(2, 0), 100); // a kill: 0.3 Hubris stacks
		game.play(1);

		// 0.75 × 26 = 19.5, and the shield has taken no damage yet, so its current value equals
		// its maximum.
		assertEquals(List.of(new ShieldEntry(BelriNorMod.id("steraks_gage"), 19.5f, 19.5f)), ClientShieldData.getShields());
		assertEquals(new Info(State.ACTIVE, 0), CooldownDisplayData.get(ModItems.STERAKS_GAGE));
		// Zhonya's 60 ticks started at the hit; one played tick leaves 59.
		assertEquals(new Info(State.ACTIVE, 59), CooldownDisplayData.get(ModItems.ZHONYAS_HOURGLASS));
		assertEquals(new Info(State.READY, 0), CooldownDisplayData.get(ModItems.HORIZON_FOCUS));
		assertTrue(ClientZhonyaData.isInvincible(game.player.method_5667()));
		assertTrue(ClientFrozenHeartData.isAffected(attacker.method_5667()));
		assertEquals(0.3f, HubrisDisplayData.getStacks(), 1e-6);

		// By now the 240-tick cooldown has run one tick, which leaves 239.
		game.play(60); // tick 62: the invincibility ended at tick 61, its 240-tick cooldown runs
		assertEquals(new Info(State.COOLDOWN, 239), CooldownDisplayData.get(ModItems.ZHONYAS_HOURGLASS));
		assertFalse(ClientZhonyaData.isInvincible(game.player.method_5667()));

		game.play(138); // tick 200: the shield (160 ticks) is gone, Sterak's cooldown runs from tick 1
		assertEquals(List.of(), ClientShieldData.getShields());
		// Sterak's 400-tick cooldown began at tick 1, and the game is now at tick 200, which
		// leaves 201.
		assertEquals(new Info(State.COOLDOWN, 400 - 199), CooldownDisplayData.get(ModItems.STERAKS_GAGE));

		// The cooldown began at tick 61 and lasts 240 ticks, so it ends at tick 301, where the
		// display reads READY again.
		game.play(101); // tick 301: Zhonya ready again
		assertEquals(new Info(State.READY, 0), CooldownDisplayData.get(ModItems.ZHONYAS_HOURGLASS));
	}

	@Test
	void slowedAndTorchedEntitiesShowParticlesOnClientTicks() {
		TestGame game = TestGame.start("rylais_crystal_scepter");
		game.tick(1);
		class_310 client = game.join();
		class_1642 zombie = game.zombie(3, 0);
		class_1452 pig = game.pig(-3, 0);
		game.hit(zombie, 1); // slowed 20 ticks
		game.equip("blackfire_torch");
		game.hit(pig, 1); // torched 480 ticks
		client.render();
		game.play(1);
		List<class_1937.Particle> particles = client.render().particles();
		assertEquals(2, count(particles, class_2398.field_28013, zombie));
		assertEquals(3, count(particles, class_2398.field_11249, pig));
		// Two particles near the zombie and three near the pig make five, so no other particle was
		// emitted.
		assertEquals(5, particles.size());

		// Twenty ticks outlast the 20-tick slow, but not the 480-tick torch.
		game.play(20);
		client.render();
		game.play(1);
		particles = client.render().particles();
		assertEquals(0, count(particles, class_2398.field_28013, zombie));
		assertEquals(3, count(particles, class_2398.field_11249, pig));
	}

	/**
	 * Counts particles of the given type within half a block of the entity on x and z. The height
	 * is ignored.
	 */
	private static long count(List<class_1937.Particle> particles, class_2394 type, class_1297 at) {
		return particles.stream().filter(p -> p.type() == type
			&& Math.abs(p.x() - at.method_23317()) <= 0.5 && Math.abs(p.z() - at.method_23321()) <= 0.5).count();
	}
}
