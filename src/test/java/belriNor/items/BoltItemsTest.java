/*
 * Checks the items that spawn bolt entities: Runaan's Hurricane sends bolts from a hit to other
 * hostiles, and Luden's Echo sends one bolt that explodes on the target. Tests count bolts in the
 * world with count to see when they spawn and when they vanish, and advance ticks so the bolts can
 * reach their targets. Luden's cooldown is read through LudensEchoTracker at a given tick.
 */
package belriNor.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import belriNor.TestGame;
import belriNor.entity.HurricaneBoltEntity;
import belriNor.entity.LudensBoltEntity;
import belriNor.util.LudensEchoTracker;

import net.minecraft.class_1452;
import net.minecraft.class_1642;

class BoltItemsTest {
	/**
	 * Counts every entity in the world that is an instance of the given class, subclasses
	 * included.
	 */
	static long count(TestGame g, Class<?> type) {
		return g.world.entities().stream().filter(type::isInstance).count();
	}

	@Test
	void runaansHurricaneFiresHalfDamageBoltsAtTheTwoNearestOtherHostiles() {
		// four 0.25 crit items: the crit is certain, x2 with Infinity Edge
		TestGame g = TestGame.start("runaans_hurricane", "rapid_firecannon", "immortal_shieldbow", "infinity_edge");
		class_1642 target = g.zombie(2, 0);
		class_1452 pig = g.pig(-3, 0); // nearer, but not hostile
		class_1642 near = g.zombie(0, 4);
		class_1642 second = g.zombie(0, -6);
		class_1642 far = g.zombie(0, 10);

		// The certain crit doubles the 2 dealt, leaving 16.
		g.hit(target, 2);
		assertEquals(16, target.method_6032(), 1e-4, "2 crit x2");
		// The pig is nearer but not hostile, so the bolts go to the zombies at 4 and 6 blocks, and
		// the one at 10 gets none.
		assertEquals(2, count(g, HurricaneBoltEntity.class), "one bolt each for the two nearest");
		assertEquals(20, near.method_6032(), 1e-4, "bolts hit on contact, not at once");

		// Fifteen ticks let both bolts arrive and despawn; each deals half the 4 dealt to the
		// target and does not crit again.
		g.tick(15);
		assertEquals(18, near.method_6032(), 1e-4, "50% of 4, and the bolt does not crit");
		assertEquals(18, second.method_6032(), 1e-4);
		assertEquals(20, far.method_6032(), 1e-4);
		assertEquals(10, pig.method_6032(), 1e-4);
		assertEquals(16, target.method_6032(), 1e-4);
		assertEquals(0, count(g, HurricaneBoltEntity.class));
	}

	@Test
	void runaansHurricaneNeedsTwoOtherHostiles() {
		TestGame g = TestGame.start("runaans_hurricane");
		class_1642 target = g.zombie(2, 0);
		g.zombie(0, 4);
		g.pig(0, -4);
		// With one other zombie and a pig, there are not two other hostiles, so no bolt spawns.
		g.hit(target, 2);
		assertEquals(0, count(g, HurricaneBoltEntity.class));
	}

	@Test
	void ludensEchoBoltExplodesOnTheTargetHittingAllButTheOwnerWithin3Blocks() {
		TestGame g = TestGame.start("ludens_echo");
		class_1642 target = g.zombie(2, 0);
		class_1642 near = g.zombie(4, 0);
		class_1642 far = g.zombie(6, 0);
		g.hit(target, 4);
		assertEquals(1, count(g, LudensBoltEntity.class));
		// The cooldown of 100 starts at tick 0, the tick of the hit.
		assertEquals(100, LudensEchoTracker.getRemainingCooldownTicks(g.player.method_5667(), 0));

		g.tick(5);
		assertEquals(0, count(g, LudensBoltEntity.class), "exploded");
		// The explosion at the target, x = 2, reaches the zombie 2 blocks away but not the one 4
		// blocks away.
		assertEquals(12, target.method_6032(), 1e-4, "hit 4, explosion 4");
		assertEquals(16, near.method_6032(), 1e-4);
		assertEquals(20, far.method_6032(), 1e-4, "4 blocks from the explosion");
		assertEquals(20, g.player.method_6032(), 1e-4, "the owner, 2.2 blocks away, is spared");

		g.tick(94); // tick 99
		g.hit(far, 1);
		// At tick 99 one tick of the 100 remains, so the hit spawns no bolt.
		assertEquals(0, count(g, LudensBoltEntity.class), "still cooling down");
		g.tick(1);
		assertTrue(LudensEchoTracker.isReady(g.player.method_5667(), 100));
		g.hit(far, 1);
		assertEquals(1, count(g, LudensBoltEntity.class), "ready after 100 ticks");
	}
}
