// Stand-in for Minecraft's EntityRenderState (intermediary class_10017): what a renderer takes from an entity to draw it.
package net.minecraft;

public class class_10017 {
	public class_1299<?> entityType;
	public double x;
	public double y;
	public double z;
	public float width;
	public float height;
	public int age;
	public boolean onFire;
}
