// Stand-in for the equipment mod's inventory: six slots of item stacks, empty until filled.
package lol.inventory;

import java.util.Arrays;

import net.minecraft.class_1263;
import net.minecraft.class_1799;

public class LolEquipmentInventory implements class_1263 {
	private final class_1799[] slots = new class_1799[6];

	public LolEquipmentInventory() {
		Arrays.fill(slots, class_1799.field_8037);
	}

	@Override
	public int method_5439() {
		return slots.length;
	}

	@Override
	public class_1799 method_5438(int slot) {
		return slot >= 0 && slot < slots.length ? slots[slot] : class_1799.field_8037;
	}

	@Override
	public void method_5447(int slot, class_1799 stack) {
		slots[slot] = stack;
	}
}
