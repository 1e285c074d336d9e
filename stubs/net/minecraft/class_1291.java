// Stand-in for Minecraft's StatusEffect (intermediary class_1291): an effect kind and whether it helps or harms.
package net.minecraft;

public class class_1291 {
	private final String name;
	private final class_4081 category;

	public class_1291(String name, class_4081 category) {
		this.name = name;
		this.category = category;
	}

	public class_4081 method_18792() {
		return category;
	}

	@Override
	public String toString() {
		return name;
	}
}
