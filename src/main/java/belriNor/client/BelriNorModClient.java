/*
 * Client setup: registers renderers for two projectile entities, receivers for six
 * server-to-client payloads, world-render and tick hooks, and a HUD element for shield bars. Each
 * receiver schedules its work with execute, so the static caches change on the client thread where
 * the render hooks read them. Most payloads replace a whole cache. The cooldown payload fans one
 * packet out to many per-item display holders, turning int states into enum values through
 * stateFromInt.
 */
package belriNor.client;

import java.util.UUID;

import belriNor.BelriNorMod;
import belriNor.client.renderer.HurricaneBoltRenderer;
import belriNor.client.renderer.LudensBoltRenderer;
import belriNor.entity.ModEntities;
import belriNor.item.ModItems;
import belriNor.network.CooldownSyncPayload;
import belriNor.network.EdgeOfNightSyncPayload;
import belriNor.network.FrozenHeartSyncPayload;
import belriNor.network.ShieldSyncPayload;
import belriNor.network.StatikkShivChainPayload;
import belriNor.network.ZhonyaSyncPayload;
import belriNor.util.BlackfireTorchDisplayData;
import belriNor.util.CooldownDisplayData;
import belriNor.util.HeartsteelDisplayData;
import belriNor.util.HubrisDisplayData;
import belriNor.util.MejaisSoulstealerDisplayData;
import belriNor.util.RavenousHydraDisplayData;
import belriNor.util.TitansIreDisplayData;
import belriNor.util.UnendingDespairDisplayData;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;

@Environment(EnvType.CLIENT)
public class BelriNorModClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		// Register projectile renderers
		EntityRendererRegistry.register(ModEntities.HURRICANE_BOLT, HurricaneBoltRenderer::new);
		EntityRendererRegistry.register(ModEntities.LUDENS_BOLT, LudensBoltRenderer::new);

		ClientPlayNetworking.registerGlobalReceiver(
			ShieldSyncPayload.TYPE,
			(payload, context) -> context.client().execute(() ->
				ClientShieldData.update(payload.shields())
			)
		);

		ClientPlayNetworking.registerGlobalReceiver(
			FrozenHeartSyncPayload.TYPE,
			(payload, context) -> context.client().execute(() ->
				ClientFrozenHeartData.update(payload.affectedEntities())
			)
		);

		ClientPlayNetworking.registerGlobalReceiver(
			ZhonyaSyncPayload.TYPE,
			(payload, context) -> context.client().execute(() ->
				ClientZhonyaData.update(payload.invinciblePlayers())
			)
		);

		// One packet carries a state and a remaining value for many items at once; each pair goes
		// to CooldownDisplayData under that item, while stack and bonus values go to their own
		// holders.
		ClientPlayNetworking.registerGlobalReceiver(
			CooldownSyncPayload.TYPE,
			(payload, context) -> context.client().execute(() -> {
				// States arrive as ints and are mapped by stateFromInt; remaining values are
				// passed on unchanged, in whatever unit the server sends.
				CooldownDisplayData.update(ModItems.ZHONYAS_HOURGLASS, stateFromInt(payload.zhonyaState()), payload.zhonyaRemaining());
				CooldownDisplayData.update(ModItems.MAW_OF_MALMORTIUS, stateFromInt(payload.mawState()), payload.mawRemaining());
				CooldownDisplayData.update(ModItems.STERAKS_GAGE, stateFromInt(payload.steraksState()), payload.steraksRemaining());
				CooldownDisplayData.update(ModItems.HORIZON_FOCUS, stateFromInt(payload.horizonState()), payload.horizonRemaining());
				HubrisDisplayData.update(payload.hubrisStacks());
				CooldownDisplayData.update(ModItems.IMMORTAL_SHIELDBOW, stateFromInt(payload.shieldbowState()), payload.shieldbowRemaining());
				CooldownDisplayData.update(ModItems.LUDENS_ECHO, stateFromInt(payload.ludensState()), payload.ludensRemaining());
				CooldownDisplayData.update(ModItems.PROTOPLASMIC_BELT, stateFromInt(payload.protoplasmicBeltState()), payload.protoplasmicBeltRemaining());
				CooldownDisplayData.update(ModItems.EDGE_OF_NIGHT, stateFromInt(payload.edgeOfNightState()), payload.edgeOfNightRemaining());
				CooldownDisplayData.update(ModItems.IMPLEMENTER, stateFromInt(payload.implementerState()), payload.implementerRemaining());
				CooldownDisplayData.update(ModItems.HEARTSTEEL, stateFromInt(payload.heartsteelState()), payload.heartsteelRemaining());
				HeartsteelDisplayData.update(payload.heartsteelStacks());
				RavenousHydraDisplayData.update(payload.ravenousHydraExtraLifesteal(), payload.ravenousHydraRemainingSeconds());
				UnendingDespairDisplayData.update(payload.unendingDespairReduction());
				MejaisSoulstealerDisplayData.update(payload.mejaisStackedPercent(), payload.mejaisTotalPercent());
				CooldownDisplayData.update(ModItems.ECLIPSE, stateFromInt(payload.eclipseState()), payload.eclipseRemaining());
				TitansIreDisplayData.update(payload.titansIreBonusAttack());
				CooldownDisplayData.update(ModItems.BANSHEES_VEIL, stateFromInt(payload.bansheesVeilState()), payload.bansheesVeilRemaining());
				BlackfireTorchDisplayData.update(payload.blackfireTorchBonusPercent());
			})
		);

		ClientPlayNetworking.registerGlobalReceiver(
			EdgeOfNightSyncPayload.TYPE,
			(payload, context) -> context.client().execute(() -> {
				// The payload lists only players whose shield is ready, so the map is cleared
				// first; anyone missing from this packet then reads as not ready instead of
				// keeping a stale true.
				ClientEdgeOfNightData.clear();
				for (UUID playerId : payload.playersWithShieldReady()) {
					ClientEdgeOfNightData.update(playerId, true);
				}
			})
		);

		// Chains are added under their id with an expiry time rather than replacing earlier ones,
		// so several can be held at once.
		ClientPlayNetworking.registerGlobalReceiver(
			StatikkShivChainPayload.TYPE,
			(payload, context) -> context.client().execute(() ->
				StatikkShivClientData.addChain(payload.chainId(), payload.positions(), payload.expiryTime())
			)
		);

		// Both world hooks draw at END_MAIN; the shield renderer takes the whole context for its
		// buffers, while the chain renderer needs only the matrix stack.
		WorldRenderEvents.END_MAIN.register(context -> StatikkShivRenderer.renderChains(context.matrices()));

		// Render Edge of Night shields around players
		WorldRenderEvents.END_MAIN.register(context -> EdgeOfNightRenderer.renderShields(context));

		// Update shield rotation on client tick
		ClientTickEvents.END_CLIENT_TICK.register(client -> EdgeOfNightRenderer.tick());

		// Register HUD elements
		HudElementRegistry.attachElementAfter(
			VanillaHudElements.HEALTH_BAR,
			BelriNorMod.id("shield_bars"),
			new ShieldHudElement()
		);
	}

	/**
	 * Maps the wire value to a display state: 1 is ACTIVE, 2 is COOLDOWN, and 0 or any unknown
	 * value, such as 7, falls back to READY, so a bad value never throws.
	 */
	private static CooldownDisplayData.State stateFromInt(int v) {
		return switch (v) {
			case 1 -> CooldownDisplayData.State.ACTIVE;
			case 2 -> CooldownDisplayData.State.COOLDOWN;
			default -> CooldownDisplayData.State.READY;
		};
	}
}
