// Stand-in for Minecraft's VertexConsumerProvider (intermediary class_4597): a vertex consumer per render layer, and
// its Immediate, which here records every vertex by layer.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface class_4597 {
	class_4588 method_73477(class_1921 layer);

	class class_4598 implements class_4597 {
		private final Map<class_1921, List<Vertex>> vertices = new LinkedHashMap<>();

		/** One vertex as drawn: its position after the matrix, and its ARGB colour (-1 until set). */
		public record Vertex(float x, float y, float z, int color) {
		}

		@Override
		public class_4588 method_73477(class_1921 layer) {
			return new LayerBuffer(vertices.computeIfAbsent(layer, key -> new ArrayList<>()));
		}

		/** The vertices drawn since the last clear, by layer in the order first used. */
		public Map<class_1921, List<Vertex>> vertices() {
			return Collections.unmodifiableMap(vertices);
		}

		public void clear() {
			vertices.clear();
		}

		private record LayerBuffer(List<Vertex> vertices) implements class_4588 {
			@Override
			public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
				Vector3f pos = matrix.transformPosition(x, y, z, new Vector3f());
				vertices.add(new Vertex(pos.x, pos.y, pos.z, -1));
				return this;
			}

			@Override
			public class_4588 method_39415(int argb) {
				if (vertices.isEmpty()) throw new IllegalStateException("colour given before any vertex");
				Vertex last = vertices.get(vertices.size() - 1);
				vertices.set(vertices.size() - 1, new Vertex(last.x(), last.y(), last.z(), argb));
				return this;
			}
		}
	}
}
