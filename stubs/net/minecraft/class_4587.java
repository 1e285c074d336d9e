// Stand-in for Minecraft's MatrixStack (intermediary class_4587): a stack of position matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
	private final Deque<class_4665> stack = new ArrayDeque<>();

	public class_4587() {
		stack.push(new class_4665(new Matrix4f()));
	}

	/** push */
	public void method_22903() {
		stack.push(new class_4665(new Matrix4f(stack.peek().position)));
	}

	/** pop */
	public void method_22909() {
		if (stack.size() == 1) throw new IllegalStateException("pop without a matching push");
		stack.pop();
	}

	public class_4665 method_23760() {
		return stack.peek();
	}

	/** True when every push has been popped. */
	public boolean isEmpty() {
		return stack.size() == 1;
	}

	public void method_22904(double x, double y, double z) {
		method_46416((float) x, (float) y, (float) z);
	}

	public void method_46416(float x, float y, float z) {
		stack.peek().position.translate(x, y, z);
	}

	public void method_22905(float x, float y, float z) {
		stack.peek().position.scale(x, y, z);
	}

	public void method_22907(Quaternionf rotation) {
		stack.peek().position.rotate(rotation);
	}

	/** Entry: one level of the stack. */
	public static final class class_4665 {
		/**
		 * Only the position matrix is kept here, while Minecraft's entry also holds a normal
		 * matrix that scale and rotate update.
		 */
		private final Matrix4f position;

		class_4665(Matrix4f position) {
			this.position = position;
		}

		public Matrix4f method_23761() {
			return position;
		}
	}
}
