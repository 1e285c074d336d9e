// Stand-in for Fabric API's AttachmentType: the key of a value attached to an entity.
package net.fabricmc.fabric.api.attachment.v1;

import net.minecraft.class_2960;

public final class AttachmentType<A> {
	private final class_2960 id;

	AttachmentType(class_2960 id) {
		this.id = id;
	}

	public class_2960 identifier() {
		return id;
	}
}
