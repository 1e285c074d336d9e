// Stand-in for Minecraft's EntityAttribute (intermediary class_1320): a default value and the range a value is clamped to.
package net.minecraft;

public final class class_1320 {
	private final String name;
	private final double defaultValue;
	private final double min;
	private final double max;

	public class_1320(String name, double defaultValue, double min, double max) {
		this.name = name;
		this.defaultValue = defaultValue;
		this.min = min;
		this.max = max;
	}

	public double method_6169() {
		return defaultValue;
	}

	public double method_6165(double value) {
		return Math.max(min, Math.min(max, value));
	}

	@Override
	public String toString() {
		return name;
	}
}
