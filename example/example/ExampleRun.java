// The start: one single-player game of the stand-in host, run through the launcher
// (mvn -q -B compile exec:exec -Ditems="bloodthirster steraks_gage").
package example;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import belriNor.BelriNorMod;
import belriNor.item.ModItems;
import belriNor.util.CooldownDisplayData;
import belriNor.util.ShieldData;
import belriNor.util.ShieldManager;

import lol.LolMod;
import lol.inventory.LolEquipmentInventory;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1642;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4597;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Starts the server in a fresh world folder, joins one player wearing the items named on the
 * command line and one zombie beside it; the zombie hits the player, half a second later the player
 * hits the zombie with its attack damage, half a second later the client renders one frame, and
 * what the mod computed is printed.
 */
public final class ExampleRun {
	/**
	 * Only these items are asked for their synced cooldown display state at the end. Any that
	 * report READY print nothing, so an item that is not worn or is idle adds no line.
	 */
	private static final List<class_1792> COOLDOWN_ITEMS = List.of(ModItems.ZHONYAS_HOURGLASS, ModItems.MAW_OF_MALMORTIUS,
		ModItems.STERAKS_GAGE, ModItems.HORIZON_FOCUS, ModItems.IMMORTAL_SHIELDBOW, ModItems.LUDENS_ECHO,
		ModItems.PROTOPLASMIC_BELT, ModItems.EDGE_OF_NIGHT, ModItems.IMPLEMENTER, ModItems.HEARTSTEEL, ModItems.ECLIPSE,
		ModItems.BANSHEES_VEIL);

	/**
	 * Indexed by the ordinal of a modifier's operation, so its order must follow that enum's
	 * constants: ordinal 0 prints "(added)", 1 "(x base)" and 2 "(x total)".
	 */
	private static final List<String> OPERATIONS = List.of("(added)", "(x base)", "(x total)");

	private ExampleRun() {
	}

	/**
	 * Builds the whole run in one straight sequence, in this order: equipment is attached before
	 * the client joins, one tick runs before the starting health is printed, and the frame is
	 * rendered only after both hits and twenty more ticks.
	 */
	public static void main(String[] args) throws IOException {
		MinecraftServer server = new MinecraftServer(Files.createTempDirectory("lol_e-example"));
		server.start();
		class_3222 player = server.addPlayer("Player");
		LolEquipmentInventory slots = new LolEquipmentInventory();
		// At most six names are used; further arguments are ignored, and name i goes into slot i.
		for (int i = 0; i < Math.min(args.length, 6); i++) {
			class_1792 item = class_7923.field_41178.method_63535(BelriNorMod.id(args[i]));
			// A lookup result equal to class_1802.field_8162 is treated as an unknown name, and
			// the run exits with status 2 before any ticking.
			if (item == class_1802.field_8162) {
				System.err.println("unknown item: " + args[i]);
				System.exit(2);
			}
			slots.method_5447(i, new class_1799(item));
		}
		// Attached only after every slot is filled, so the player never carries a half-built set.
		player.setAttached(LolMod.LOL_EQUIPMENT, slots);
		class_3218 world = server.method_30002();
		class_1642 zombie = class_1299.field_6051.method_5883(world);
		// The zombie stands 1.5 blocks along x from the player's spot, close enough for the two
		// hits that follow.
		zombie.method_5814(1.5, 0, 0);
		world.method_8649(zombie);
		class_310 client = class_310.method_1551();
		client.joinWorld(player);
		tick(server, client, 1);
		System.out.println("worn: " + String.join(", ", args));
		System.out.println("start: player " + health(player) + ", zombie " + health(zombie));

		// Reads the attribute's current value, with every modifier applied, and uses it as the
		// damage amount, so the printed number is exactly what was dealt.
		float zombieAttack = (float) zombie.method_5996(class_5134.field_23721).method_6194();
		player.method_64397(world, world.method_48963().method_48812(zombie), zombieAttack);
		System.out.println("zombie hits player for " + zombieAttack + ": player " + health(player) + ", zombie " + health(zombie));
		// Ten ticks separate the two hits, so anything the mod starts when the player is hit has
		// run for half a second before the player strikes back.
		tick(server, client, 10);
		// Read after those ticks rather than at startup, so the player's attack includes any
		// modifier the mod added or changed in between.
		float attack = (float) player.method_5996(class_5134.field_23721).method_6194();
		zombie.method_64397(world, world.method_48963().method_48802(player), attack);
		System.out.println("player hits zombie for " + attack + ": player " + health(player) + ", zombie " + health(zombie));

		// Ten more ticks make twenty since the zombie's hit, which is what the "after 20 ticks"
		// label counts.
		tick(server, client, 10);
		// The frame is kept and read after the other prints, and all of them finish before the
		// server stops.
		class_310.Frame frame = client.render();
		System.out.println("after 20 ticks: player " + health(player) + ", zombie " + health(zombie));
		// Walks every attribute in class_5134.ALL. Each modifier line also prints the attribute's
		// total value, so a modifier of +0.30 (added) on a base of 20 shows "now 20.30" when it is
		// the only one.
		for (class_6880<class_1320> attribute : class_5134.ALL) {
			for (class_1322 modifier : player.method_5996(attribute).method_6195()) {
				System.out.printf("modifier %s on %s: %+.2f %s, %s now %.2f%n", modifier.comp_2447(), attribute.comp_349(),
					modifier.comp_2449(), OPERATIONS.get(modifier.comp_2450().ordinal()), attribute.comp_349(),
					player.method_5996(attribute).method_6194());
			}
		}
		for (ShieldData shield : ShieldManager.getShields(player)) {
			System.out.printf("shield from %s: %.2f / %.2f, %d ticks left%n", shield.getSourceItem(), shield.getCurrentShield(),
				shield.getMaxShield(), shield.getRemainingTicks());
		}
		for (class_1792 item : COOLDOWN_ITEMS) {
			CooldownDisplayData.Info info = CooldownDisplayData.get(item);
			if (info.state() != CooldownDisplayData.State.READY) {
				System.out.println("synced " + item + ": " + info.state() + ", " + info.remainingTicks() + " ticks");
			}
		}
		// All six slots are checked no matter how many names were given; empty stacks are skipped.
		for (int i = 0; i < 6; i++) {
			class_1799 stack = slots.method_5438(i);
			if (!stack.method_7960()) System.out.println("tooltip " + stack.method_7909() + ": " + stack.tooltipLines());
		}
		// %08X pads each colour to eight hex digits, so a colour whose top byte is zero still
		// prints at full width.
		frame.fills().forEach(fill -> System.out.printf("HUD fill (%d,%d)-(%d,%d) #%08X%n", fill.x1(), fill.y1(), fill.x2(), fill.y2(), fill.color()));
		frame.items().forEach(item -> System.out.println("HUD item " + item.stack() + " at " + item.x() + "," + item.y()));
		for (Map.Entry<?, List<class_4597.class_4598.Vertex>> layer : frame.vertices().entrySet()) {
			System.out.println("world render: " + layer.getValue().size() + " vertices in " + layer.getKey());
		}
		frame.texts().forEach(text -> System.out.printf("world render: text %s #%08X at %s%n", text.text(), text.color(), text.position()));
		frame.entities().forEach(e -> System.out.printf("entity %s drawn with mix colour #%08X%n", e.entity().method_5477().getString(), e.mixColor()));
		frame.particles().forEach(p -> System.out.println("client particle " + p.type() + " x" + p.count()));
		server.stop();
	}

	/**
	 * In each round the server ticks first and then the client, so the client always processes the
	 * state of the server tick that has just run.
	 */
	private static void tick(MinecraftServer server, class_310 client, int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tick();
			client.tick();
		}
	}

	/**
	 * Current health over maximum with two decimals, so a player at 13.5 of 20 prints
	 * "13.50/20.00".
	 */
	private static String health(class_1309 entity) {
		return String.format("%.2f/%.2f", entity.method_6032(), entity.method_6063());
	}
}
