// Stand-in for Minecraft's VertexConsumer (intermediary class_4588): takes vertices one by one.
package net.minecraft;

import org.joml.Matrix4f;

public interface class_4588 {
	/** Starts a vertex at the position transformed by the matrix. */
	class_4588 method_22918(Matrix4f matrix, float x, float y, float z);

	/** The ARGB colour of the vertex just started. */
	class_4588 method_39415(int argb);
}
