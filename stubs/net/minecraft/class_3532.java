// Stand-in for Minecraft's MathHelper (intermediary class_3532).
package net.minecraft;

public final class class_3532 {
	private class_3532() {
	}

	public static float method_15362(float radians) {
		return (float) Math.cos(radians);
	}

	public static float method_15374(float radians) {
		return (float) Math.sin(radians);
	}
}
