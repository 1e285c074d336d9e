// Stand-in for Minecraft's MutableText (intermediary class_5250): literal or translatable content with a style.
package net.minecraft;

import java.util.function.UnaryOperator;

public final class class_5250 implements class_2561 {
	private final String content;
	private final boolean translatable;
	private final Object[] args;
	private class_2583 style = class_2583.field_24360;

	class_5250(String content, boolean translatable, Object[] args) {
		this.content = content;
		this.translatable = translatable;
		this.args = args;
	}

	public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
		style = styleUpdater.apply(style);
		return this;
	}

	public class_2583 method_10866() {
		return style;
	}

	@Override
	public String getString() {
		return translatable ? class_2477.method_10517().format(content, args) : content;
	}

	@Override
	public String toString() {
		// Returns the plain text, unlike Minecraft, whose toString gives a debug form with content
		// and style.
		return getString();
	}
}
