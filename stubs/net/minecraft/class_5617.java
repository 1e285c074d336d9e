// Stand-in for Minecraft's EntityRendererFactory (intermediary class_5617) and its Context.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
	class_897<T, ?> create(class_5618 context);

	/** Context: what renderers are made with. */
	class class_5618 {
		private final class_327 textRenderer;

		public class_5618(class_327 textRenderer) {
			this.textRenderer = textRenderer;
		}

		public class_327 textRenderer() {
			return textRenderer;
		}
	}
}
