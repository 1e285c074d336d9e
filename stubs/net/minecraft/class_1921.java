// Stand-in for Minecraft's RenderLayer (intermediary class_1921): a named kind of geometry vertices are drawn into.
package net.minecraft;

public class class_1921 {
	private final String name;

	public class_1921(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
