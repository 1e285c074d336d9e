/*
 * Boots one game and checks that the registry holds 66 item entries and both bolt entity ids. It
 * also checks that the mod's code runs on a hit: a player brought down to 10 health who deals 4
 * ends at 11.4, because 0.35 of the hit comes back as health.
 */
package belriNor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1642;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

class StartTest {
	@Test
	void launcherRegistersContentAndAppliesTheMixins() {
		TestGame game = TestGame.start("bloodthirster");
		assertEquals(66, class_7923.field_41178.values().size(), "65 mod items and air");
		assertNotNull(class_7923.field_41177.method_63535(class_2960.method_60654("lol_e:hurricane_bolt")));
		assertEquals("lol_e:ludens_bolt", class_7923.field_41177.method_63535(class_2960.method_60654("lol_e:ludens_bolt")).toString());

		class_1642 zombie = game.zombie(1, 0);
		game.hurt(zombie, 10);
		game.hit(zombie, 4);
		assertEquals(10 + 4 * 0.35f, game.player.method_6032(), 1e-4);
	}
}
