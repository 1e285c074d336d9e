// Stand-in for Minecraft's ClientWorld (intermediary class_638): the client's copy of the world the player is in.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
	public class_638(class_5321<class_1937> dimension) {
		super(dimension, true);
	}

	@Override
	public List<class_742> method_18456() {
		List<class_742> players = new ArrayList<>();
		for (class_1297 entity : entities()) {
			if (entity instanceof class_742 player && !entity.isRemoved()) players.add(player);
		}
		return players;
	}
}
