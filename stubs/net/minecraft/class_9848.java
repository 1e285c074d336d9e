// Stand-in for Minecraft's ColorHelper (intermediary class_9848).
package net.minecraft;

public final class class_9848 {
	private class_9848() {
	}

	/** Packs channels given as 0..1 floats into an ARGB int. */
	public static int method_61318(float alpha, float red, float green, float blue) {
		return channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
	}

	private static int channel(float value) {
		return Math.round(Math.max(0f, Math.min(1f, value)) * 255f);
	}
}
