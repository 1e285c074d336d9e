// Stand-in for Minecraft's TextRenderer (intermediary class_327): a fixed-width font that records what it draws.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_327 {
	/** fontHeight */
	public final int field_2000 = 9;
	private final List<Draw> draws = new ArrayList<>();

	/** One string drawn: where the call put it, its ARGB colour, and its origin after the matrix. */
	public record Draw(String text, float x, float y, int color, class_243 position) {
	}

	/** Width in pixels: 6 per character. */
	public int method_1727(String text) {
		return text.codePointCount(0, text.length()) * 6;
	}

	/** draw: records the text and returns the x after it. */
	public int method_27521(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
			class_4597 consumers, class_6415 layerType, int backgroundColor, int light) {
		Vector3f pos = matrix.transformPosition(x, y, 0.0f, new Vector3f());
		draws.add(new Draw(text, x, y, color, new class_243(pos.x, pos.y, pos.z)));
		return (int) x + method_1727(text);
	}

	/** The strings drawn since the last clear. */
	public List<Draw> draws() {
		return Collections.unmodifiableList(draws);
	}

	public void clear() {
		draws.clear();
	}

	/** TextLayerType */
	public enum class_6415 {
		field_33993
	}
}
