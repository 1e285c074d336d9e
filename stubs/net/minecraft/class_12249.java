// Stand-in for Minecraft's RenderLayers (intermediary class_12249): the layer the mod draws its chains into.
package net.minecraft;

public final class class_12249 {
	private static final class_1921 DEBUG_QUADS = new class_1921("debug_quads");

	private class_12249() {
	}

	/** Untextured position-colour quads. */
	public static class_1921 method_76023() {
		return DEBUG_QUADS;
	}
}
