// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): a player on the integrated server, with its
// connection.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
	public final MinecraftServer server;
	public class_3244 field_13987;

	public class_3222(MinecraftServer server, class_3218 world, String name) {
		super(world, name);
		this.server = server;
	}

	@Override
	public void method_6078(class_1282 source) {
		super.method_6078(source);
	}
}
