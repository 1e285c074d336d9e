/*
 * Checks items that change the player's own health: healing multipliers, periodic and conditional
 * regeneration, triggers at low health with cooldowns, and how max-health modifiers heal when
 * added and take health back when removed. game.hurt lets a zombie damage the player, and tick
 * advances the world clock. equip with no ids strips every item, so the tests can check what
 * removing an item undoes.
 */
package belriNor.items;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import belriNor.TestGame;
import belriNor.util.MawTracker;
import belriNor.util.ProtoplasmicBeltTracker;

import net.minecraft.class_1642;
import net.minecraft.class_5134;

class HealthItemsTest {
	/**
	 * Tolerance for float health comparisons.
	 */
	private static final float D = 1e-4f;

	@Test
	void spiritVisageBoostsHealsAndHealsEvery60Ticks() {
		TestGame game = TestGame.start("spirit_visage");
		game.hurt(game.zombie(1, 0), 10);
		// Healing is scaled by 1.25, so 2 becomes 2.5 on top of the 10 left after the hurt.
		game.player.method_6025(2);
		assertEquals(12.5, game.player.method_6032(), D, "2 x 1.25");
		game.tick(59);
		assertEquals(12.5, game.player.method_6032(), D);
		// The periodic heal comes on tick 60, not 59, and its 4 is scaled by the same 1.25, adding
		// 5.
		game.tick(1);
		assertEquals(12.5 + 4 * 1.25, game.player.method_6032(), D);
	}

	@Test
	void warmogsBonusesAndRegenerationOutOfCombat() {
		TestGame game = TestGame.start("warmogs_armor");
		game.tick(1);
		assertEquals(20, game.modifier(class_5134.field_23716, "warmogs_flat_hp"));
		assertEquals(0.2, game.modifier(class_5134.field_23716, "warmogs_pct_hp"));
		// Max health is (20 + 20) * 1.2 = 48, yet only the flat 20 is healed when the modifiers
		// apply, giving 40.
		assertEquals((20 + 20) * 1.2, game.player.method_6063(), D);
		assertEquals(40, game.player.method_6032(), D, "healed by the flat 20");
		game.hurt(game.zombie(1, 0), 20); // time 1
		game.tick(178); // time 179
		assertEquals(20, game.player.method_6032(), D);
		game.tick(1); // time 180: first multiple of 20 at least 160 ticks after the hurt
		// Regeneration heals 0.08 of the 48 max health, 3.84 per 20-tick step, once out of combat.
		assertEquals(20 + 48 * 0.08, game.player.method_6032(), D);
		game.tick(20);
		assertEquals(20 + 2 * 48 * 0.08, game.player.method_6032(), D);
	}

	@Test
	void moonstoneHealsAtNightOnly() {
		TestGame game = TestGame.start("moonstone_renewer");
		game.hurt(game.zombie(1, 0), 10);
		game.tick(1);
		// The 2 max-health modifier heals by 2, so 10 becomes 12.
		assertEquals(2, game.modifier(class_5134.field_23716, "moonstone_renewer_hp"));
		assertEquals(12, game.player.method_6032(), D);
		game.tick(19); // day
		assertEquals(12, game.player.method_6032(), D);
		// Time 13000 is night, when the item heals 1 every 20 ticks.
		game.world.setTimeOfDay(13000);
		game.tick(20);
		assertEquals(13, game.player.method_6032(), D);
		game.world.setTimeOfDay(22980);
		game.tick(20); // ends at 23000: day again
		assertEquals(13, game.player.method_6032(), D);
		// Removing the item takes the 2 bonus back, because health 13 is above it: 13 - 2 = 11.
		game.equip();
		game.tick(1);
		assertEquals(11, game.player.method_6032(), D);
	}

	@Test
	void mawActiveBelowThresholdHealsOnHitsThenCoolsDown() {
		TestGame game = TestGame.start("maw_of_malmortius");
		class_1642 zombie = game.zombie(1, 0);
		UUID id = game.player.method_5667();
		game.hurt(zombie, 8);
		// At 12 of 20 health, a ratio of 0.6, the item is inactive and the hit heals nothing.
		game.hit(zombie, 4);
		assertEquals(12, game.player.method_6032(), D, "inactive at 0.6");
		game.hurt(zombie, 6);
		// After the hurt to 6, a ratio of 0.3, the next tick turns it on, and the hits below each
		// heal 3.
		game.tick(1); // time 1: 0.3 turns it active
		game.hit(zombie, 4);
		assertEquals(6 + 3, game.player.method_6032(), D);
		game.tick(159); // time 160
		game.hit(zombie, 4);
		assertEquals(9 + 3, game.player.method_6032(), D);
		game.tick(1); // time 161: 160 ticks after the last low tick
		// At tick 161 it turns off and starts a 400-tick cooldown, so the hit below heals nothing.
		assertEquals(400, MawTracker.getRemainingCooldownTicks(id, 161));
		game.hit(zombie, 4);
		assertEquals(12, game.player.method_6032(), D);
	}

	@Test
	void protoplasmicBeltTriggersBelowThreshold() {
		TestGame game = TestGame.start("protoplasmic_belt");
		class_1642 zombie = game.zombie(1, 0);
		UUID id = game.player.method_5667();
		game.tick(1);
		assertEquals(12, game.modifier(class_5134.field_23716, "protoplasmic_belt_hp"));
		// The 12 max-health bonus heals the player to 32.
		assertEquals(32, game.player.method_6032(), D);
		game.hurt(zombie, 31);
		// Dropping to 1 of 32 health sets off the item at tick 2, granting 8 armor and 8
		// toughness.
		game.tick(1); // time 2: triggers
		assertEquals(8, game.attribute(class_5134.field_23724));
		assertEquals(8, game.attribute(class_5134.field_23725));
		game.tick(159); // time 161: heals at 22, 42, ..., 142
		// Each heal is 2 + 0.075 * 32 = 4.4, and seven of them give 1 + 30.8 = 31.8.
		assertEquals(1 + 7 * (2 + 32 * 0.075), game.player.method_6032(), D);
		assertEquals(8, game.attribute(class_5134.field_23724));
		game.tick(1); // time 162
		assertEquals(0, game.attribute(class_5134.field_23724));
		assertEquals(0, game.attribute(class_5134.field_23725));
		// The 640-tick cooldown counts from tick 2, so 480 ticks remain at tick 162.
		assertEquals(640 - 160, ProtoplasmicBeltTracker.getRemainingCooldown(id, 162));
		// On cooldown, the drop to 1.8 grants no armor.
		game.hurt(zombie, 30);
		game.tick(1);
		assertEquals(0, game.attribute(class_5134.field_23724), "cooling down");
		game.equip();
		game.tick(1);
		assertEquals(20, game.player.method_6063(), D);
		assertEquals(31.8 - 30, game.player.method_6032(), D, "not above the 12 bonus: kept");
	}

	@Test
	void maxHealthBonusesHealOnAddAndTakeHpOffOnlyAboveTheBonus() {
		TestGame game = TestGame.start();
		class_1642 zombie = game.zombie(1, 0);
		game.hurt(zombie, 10);
		// The 6 max-health modifier raises max health to 26 and heals 10 to 16; removing it takes
		// the 6 back, because 16 is above it.
		game.equip("steraks_gage");
		game.tick(1);
		assertEquals(6, game.modifier(class_5134.field_23716, "steraks_hp"));
		assertEquals(26, game.player.method_6063(), D);
		assertEquals(16, game.player.method_6032(), D);
		game.equip();
		game.tick(1);
		assertEquals(Double.NaN, game.modifier(class_5134.field_23716, "steraks_hp"));
		assertEquals(20, game.player.method_6063(), D);
		assertEquals(10, game.player.method_6032(), D);

		game.equip("warmogs_armor");
		game.tick(1);
		assertEquals(30, game.player.method_6032(), D);
		// Warmog's healed the player to 30, and the hurt of 25 leaves 5.
		game.hurt(zombie, 25);
		game.equip();
		game.tick(1);
		assertEquals(20, game.player.method_6063(), D);
		assertEquals(5, game.player.method_6032(), D, "5 is not above the 20 bonus: kept");
	}
}
