// Stand-in for Minecraft's Item (intermediary class_1792), with its Settings and TooltipContext.
package net.minecraft;

import java.util.function.Consumer;

public class class_1792 implements class_1935 {
	private final int maxCount;
	private final class_5321<class_1792> key;

	public class_1792(class_1793 settings) {
		this.maxCount = settings.maxCount;
		this.key = settings.key;
	}

	@Override
	public class_1792 method_8389() {
		return this;
	}

	public int method_7882() {
		return maxCount;
	}

	/** appendTooltip: items add their own lines here. */
	public void method_67187(class_1799 stack, class_9635 context, class_10712 displayComponent, Consumer<class_2561> textConsumer, class_1836 type) {
	}

	@Override
	public String toString() {
		return key == null ? "item" : key.method_29177().toString();
	}

	public static class class_1793 {
		private int maxCount = 64;
		private class_5321<class_1792> key;

		public class_1793 method_7889(int maxCount) {
			this.maxCount = maxCount;
			return this;
		}

		public class_1793 method_63686(class_5321<class_1792> key) {
			this.key = key;
			return this;
		}
	}

	/**
	 * Offers no methods here, unlike Minecraft's TooltipContext, which gives registries, tick rate
	 * and map state.
	 */
	public interface class_9635 {
		class_9635 field_51353 = new class_9635() {
		};
	}
}
