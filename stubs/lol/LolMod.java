// Stand-in for the equipment mod (package lol) that gives each player six equipment slots.
package lol;

import lol.inventory.LolEquipmentInventory;
import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.class_2960;

public final class LolMod {
	/** The player's equipment slots, attached to the player entity. */
	public static final AttachmentType<LolEquipmentInventory> LOL_EQUIPMENT =
		AttachmentRegistry.create(class_2960.method_60655("lol", "equipment"));

	private LolMod() {
	}
}
