// Stand-in for Minecraft's DustParticleEffect (intermediary class_2390): a coloured dust particle.
package net.minecraft;

public record class_2390(int color, float scale) implements class_2394 {
	@Override
	public String toString() {
		return String.format("dust #%06X x%.1f", color, scale);
	}
}
