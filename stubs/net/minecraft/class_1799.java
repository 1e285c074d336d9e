// Stand-in for Minecraft's ItemStack (intermediary class_1799): one item and a count.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_1799 {
	public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);
	private final class_1792 item;
	/**
	 * Final here, so a stack never changes size; Minecraft's ItemStack changes its count through
	 * setCount, increment and decrement.
	 */
	private final int count;

	public class_1799(class_1935 item) {
		this(item, 1);
	}

	public class_1799(class_1935 item, int count) {
		this.item = item.method_8389();
		this.count = count;
	}

	public class_1792 method_7909() {
		return method_7960() ? class_1802.field_8162 : item;
	}

	public boolean method_7960() {
		return item == class_1802.field_8162 || count <= 0;
	}

	public boolean method_31574(class_1792 item) {
		return method_7909() == item;
	}

	public int method_7947() {
		return count;
	}

	/** The tooltip lines the item adds (the host's getTooltip), as plain strings. */
	public List<String> tooltipLines() {
		List<class_2561> lines = new ArrayList<>();
		method_7909().method_67187(this, class_1792.class_9635.field_51353, class_10712.field_56318, lines::add, class_1836.field_41070);
		List<String> plain = new ArrayList<>();
		for (class_2561 line : lines) plain.add(line.getString());
		return plain;
	}

	@Override
	public String toString() {
		return count + " " + method_7909();
	}
}
