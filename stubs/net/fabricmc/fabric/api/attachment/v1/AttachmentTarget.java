// Stand-in for Fabric API's AttachmentTarget: something that holds attached values, here every entity.
package net.fabricmc.fabric.api.attachment.v1;

public interface AttachmentTarget {
	/** The attached value, or null when none is attached. */
	<A> A getAttached(AttachmentType<A> type);

	/** Attaches value (null removes it) and returns the previous one. */
	<A> A setAttached(AttachmentType<A> type, A value);
}
