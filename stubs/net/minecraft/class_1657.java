// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): a named living entity with exhaustion. Its damage and
// tick pass on to LivingEntity's, so both classes' hooks run on a player.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
	private final String name;
	private float exhaustion;

	protected class_1657(class_1937 world, String name) {
		super(class_1299.field_6097, world);
		this.name = name;
		method_5996(class_5134.field_23721).method_6192(1.0);
		method_5996(class_5134.field_23719).method_6192(0.1);
	}

	@Override
	protected void method_6074(class_3218 world, class_1282 source, float amount) {
		super.method_6074(world, source, amount);
	}

	@Override
	public void method_5773() {
		super.method_5773();
	}

	/** addExhaustion */
	public void method_7322(float exhaustion) {
		this.exhaustion += exhaustion;
	}

	public float getExhaustion() {
		return exhaustion;
	}

	@Override
	public class_2561 method_5477() {
		return class_2561.method_43470(name);
	}
}
