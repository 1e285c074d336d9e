// Stand-in for Minecraft's EntityAttributeInstance (intermediary class_1324): a base value and modifiers keyed by id.
package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1324 {
	private final class_6880<class_1320> attribute;
	private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
	private final Runnable onUpdate;
	private double baseValue;

	public class_1324(class_6880<class_1320> attribute, Runnable onUpdate) {
		this.attribute = attribute;
		this.onUpdate = onUpdate;
		this.baseValue = attribute.comp_349().method_6169();
	}

	public class_1322 method_6199(class_2960 id) {
		return modifiers.get(id);
	}

	public void method_26835(class_1322 modifier) {
		if (modifiers.putIfAbsent(modifier.comp_2447(), modifier) != null) {
			throw new IllegalArgumentException("Modifier is already applied on this attribute!");
		}
		onUpdate.run();
	}

	public boolean method_6200(class_2960 id) {
		boolean removed = modifiers.remove(id) != null;
		if (removed) onUpdate.run();
		return removed;
	}

	public double method_6201() {
		return baseValue;
	}

	public void method_6192(double baseValue) {
		this.baseValue = baseValue;
		// The callback runs even when the value is unchanged; Minecraft's setBaseValue skips it
		// then.
		onUpdate.run();
	}

	public Collection<class_1322> method_6195() {
		return Collections.unmodifiableCollection(modifiers.values());
	}

	/** Base plus the added values, plus base-multiplied parts, then each total multiplier, clamped. */
	public double method_6194() {
		double added = baseValue;
		for (class_1322 m : modifiers.values()) {
			if (m.comp_2450() == class_1322.class_1323.field_6328) added += m.comp_2449();
		}
		double value = added;
		for (class_1322 m : modifiers.values()) {
			if (m.comp_2450() == class_1322.class_1323.field_6330) value += added * m.comp_2449();
		}
		for (class_1322 m : modifiers.values()) {
			if (m.comp_2450() == class_1322.class_1323.field_6331) value *= 1.0 + m.comp_2449();
		}
		return attribute.comp_349().method_6165(value);
	}
}
