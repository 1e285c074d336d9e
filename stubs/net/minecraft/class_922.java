// Stand-in for Minecraft's LivingEntityRenderer (intermediary class_922): renders any living entity, tinted by its mix
// colour.
package net.minecraft;

public class class_922<T extends class_1309, S extends class_10042, M> extends class_897<T, S> {
	public class_922(class_5617.class_5618 context) {
		super(context);
	}

	@Override
	@SuppressWarnings("unchecked")
	public S method_55269() {
		return (S) new class_10042();
	}

	@Override
	public void method_62354(T entity, S state, float tickDelta) {
		method_62355(entity, state, tickDelta);
	}

	/** updateRenderState of living entities (the non-bridge one). */
	public void method_62355(T entity, S state, float tickDelta) {
		super.method_62354(entity, state, tickDelta);
		state.health = entity.method_6032();
		state.maxHealth = entity.method_6063();
	}

	/** render: submits the state with its mix colour. */
	@Override
	public void method_3936(S state, class_4587 matrices, class_11659 queue, class_12075 cameraState) {
		queue.submitEntity(state, method_62484(state));
	}

	/** getMixColor: the ARGB colour the model is multiplied by, -1 for none. */
	protected int method_62484(S state) {
		return -1;
	}
}
