// Stand-in for Minecraft's EntityRenderer (intermediary class_897): fills a render state from an entity and submits it.
package net.minecraft;

public abstract class class_897<T extends class_1297, S extends class_10017> {
	protected class_897(class_5617.class_5618 context) {
	}

	/** createRenderState */
	public abstract S method_55269();

	/** updateRenderState */
	public void method_62354(T entity, S state, float tickDelta) {
		state.entityType = entity.method_5864();
		state.x = entity.method_23317();
		state.y = entity.method_23318();
		state.z = entity.method_23321();
		state.width = entity.method_17681();
		state.height = entity.method_17682();
		state.age = entity.age;
		state.onFire = entity.method_5809();
	}

	/** render: submits the state, not tinted. */
	public void method_3936(S state, class_4587 matrices, class_11659 queue, class_12075 cameraState) {
		queue.submitEntity(state, -1);
	}
}
