// Stand-in for Minecraft's ParticleTypes (intermediary class_2398): the two particles the mod shows on the client.
package net.minecraft;

public final class class_2398 {
	public static final class_2400 field_28013 = new class_2400("snowflake");
	public static final class_2400 field_11249 = new class_2400("witch");

	private class_2398() {
	}
}
