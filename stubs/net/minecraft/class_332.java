// Stand-in for Minecraft's DrawContext (intermediary class_332): the HUD's 2D drawing, recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_332 {
	private final List<Fill> fills = new ArrayList<>();
	private final List<Item> items = new ArrayList<>();

	/** A filled rectangle from (x1, y1) to (x2, y2) in ARGB. */
	public record Fill(int x1, int y1, int x2, int y2, int color) {
	}

	/** A 16x16 item icon with its top left corner at (x, y). */
	public record Item(class_1799 stack, int x, int y) {
	}

	/** fill */
	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		fills.add(new Fill(x1, y1, x2, y2, color));
	}

	/** drawItem */
	public void method_51427(class_1799 stack, int x, int y) {
		items.add(new Item(stack, x, y));
	}

	public List<Fill> fills() {
		return Collections.unmodifiableList(fills);
	}

	public List<Item> items() {
		return Collections.unmodifiableList(items);
	}
}
