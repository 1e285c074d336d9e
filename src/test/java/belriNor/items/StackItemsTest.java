/*
 * Checks items whose stacks come from hostile kills: lasting max health, growing lifesteal and a
 * growing damage pool. Each test checks that only hostile kills count, the cap or cooldown on
 * stacks, and what removing the item undoes. maxHealthBase reads the base value of max health,
 * where Heartsteel's stacks land.
 */
package belriNor.items;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import belriNor.TestGame;
import belriNor.util.HeartsteelTracker;
import belriNor.util.MejaisSoulstealerTracker;

import net.minecraft.class_1642;
import net.minecraft.class_5134;

class StackItemsTest {
	private static final float D = 1e-4f;

	private static double maxHealthBase(TestGame game) {
		return game.player.method_5996(class_5134.field_23716).method_6201();
	}

	@Test
	void heartsteelKillStacksRaiseMaxHealthWithCooldownAndLeaveWithTheItem() {
		TestGame game = TestGame.start("heartsteel");
		UUID id = game.player.method_5667();
		game.tick(1);
		// A 20-damage hit kills the 20-health zombie, which adds 0.3 to base max health and to
		// health and starts a 200-tick cooldown at tick 1.
		game.hit(game.zombie(1, 0), 20);
		assertEquals(20.3, maxHealthBase(game), D);
		assertEquals(20.3, game.player.method_6032(), D);
		assertEquals(200, HeartsteelTracker.getRemainingCooldownTicks(id, 1));
		game.hit(game.zombie(1, 0), 20);
		assertEquals(20.3, maxHealthBase(game), D, "cooldown");
		// Waits out the cooldown, so the two kills below test only the rule that the kill must be
		// hostile.
		game.tick(200); // time 201
		game.hit(game.pig(1, 0), 20);
		assertEquals(20.3, maxHealthBase(game), D, "not hostile");
		game.hit(game.zombie(1, 0), 20);
		assertEquals(20.6, maxHealthBase(game), D);
		assertEquals(20.6, game.player.method_6032(), D);
		// Removing the item returns both base max health and health to 20.
		game.equip();
		game.tick(1);
		assertEquals(20, maxHealthBase(game), D);
		assertEquals(20, game.player.method_6032(), D);
	}

	@Test
	void ravenousHydraLifestealGrowsWithKillsAndResets() {
		TestGame game = TestGame.start("ravenous_hydra");
		class_1642 first = game.zombie(1, 0);
		class_1642 second = game.zombie(1, 1);
		game.tick(1);
		assertEquals(1 + 3, game.attribute(class_5134.field_23721));
		game.hurt(first, 10);
		game.hit(first, 4);
		// The player, hurt to 10, heals 0.15 of the 4 dealt, which is 0.6.
		assertEquals(10 + 4 * 0.15, game.player.method_6032(), D);
		game.hit(first, 16); // the killing hit still heals at 0.15
		assertEquals(10.6 + 16 * 0.15, game.player.method_6032(), D);
		game.hit(second, 4);
		// After the kill, lifesteal doubles to 0.30: 13 + 1.2 = 14.2.
		assertEquals(13 + 4 * 0.30, game.player.method_6032(), D);
		game.tick(601); // more than 600 ticks after the last hit
		game.hit(second, 4);
		// 601 idle ticks reset lifesteal to 0.15: 14.2 + 0.6 = 14.8.
		assertEquals(14.2 + 4 * 0.15, game.player.method_6032(), D);
		game.equip();
		game.tick(1);
		assertEquals(1, game.attribute(class_5134.field_23721));
	}

	@Test
	void mejaisPoolGrowsWithKillStacksUpTo25() {
		TestGame game = TestGame.start("mejais_soulstealer");
		UUID id = game.player.method_5667();
		game.tick(1);
		assertEquals(1, game.modifier(class_5134.field_23716, "mejais_soulstealer_hp"));
		assertEquals(21, game.player.method_6032(), D);
		class_1642 zombie = game.zombie(1, 0);
		game.hit(zombie, 10);
		// With no stacks the pool is 2%, so a hit of 10 deals 10.2.
		assertEquals(20 - 10.2, zombie.method_6032(), D);
		// The hit of 20 kills the zombie, which is at 9.8, for one stack; the pig kill below gives
		// none.
		game.hit(zombie, 20);
		game.hit(game.pig(1, 0), 100); // not hostile
		zombie = game.zombie(1, 0);
		game.hit(zombie, 10);
		assertEquals(20 - 10.4, zombie.method_6032(), D, "1 stack: +4%");
		// Thirty kills stop at the cap of 25 stacks.
		for (int i = 0; i < 30; i++) game.hit(game.zombie(1, 0), 100);
		assertEquals(25, MejaisSoulstealerTracker.getStacks(id));
		zombie = game.zombie(1, 0);
		game.hit(zombie, 10);
		// Each stack adds 2% on top of the base 2%: 0.02 * 26 = 0.52.
		assertEquals(20 - 15.2, zombie.method_6032(), D, "25 stacks: +52%");
		game.equip();
		game.tick(1);
		// Removing the item takes away the 1 max-health bonus, so health goes from 21 to 20.
		assertEquals(20, game.player.method_6032(), D);
	}
}
