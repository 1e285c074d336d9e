// Stand-in for Minecraft's OrderedRenderCommandQueue (intermediary class_11659): what entity renderers submit in a
// frame, recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_11659 {
	private final List<Submission> submissions = new ArrayList<>();

	/** One entity drawn from its render state, with the ARGB colour its model is multiplied by (-1: none). */
	public record Submission(class_10017 state, int mixColor) {
	}

	public void submitEntity(class_10017 state, int mixColor) {
		submissions.add(new Submission(state, mixColor));
	}

	public List<Submission> submissions() {
		return Collections.unmodifiableList(submissions);
	}
}
