// Stand-in for Fabric Loader: the mixin service bootstrap that names StubMixinService.
package net.fabricmc.loader.stub;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public class StubMixinBootstrap implements IMixinServiceBootstrap {
	@Override
	public String getName() {
		return "Fabric Loader stand-in";
	}

	@Override
	public String getServiceClassName() {
		return StubMixinService.class.getName();
	}

	@Override
	public void bootstrap() {
	}
}
