/*
 * Carries item effects into entity tinting on the client. After method_62355 fills a class_10042
 * render state from a class_1309, flags for Frozen Heart, Zhonya invincibility and Edge of Night
 * readiness are looked up by entity UUID and stored on the state. method_62484 later reads them
 * back from the state alone and may replace its integer result.
 */
package belriNor.mixin.client;

import belriNor.client.ClientEdgeOfNightData;
import belriNor.client.ClientFrozenHeartData;
import belriNor.client.ClientZhonyaData;
import belriNor.client.FrozenHeartRenderStateAccess;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10042;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_922.class)
public abstract class FrozenHeartRenderMixin {

    /**
     * TAIL placement writes the flags after the vanilla extraction has finished filling the state.
     */
    @Inject(
        method = "method_62355",
        at = @At("TAIL")
    )
    private void belriNor$markFrozenHeart(class_1309 entity, class_10042 state, float partialTick, CallbackInfo ci) {
        FrozenHeartRenderStateAccess access = (FrozenHeartRenderStateAccess)state;
        access.belriNor$setFrozenHeartAffected(ClientFrozenHeartData.isAffected(entity.method_5667()));
        access.belriNor$setZhonyaInvincible(ClientZhonyaData.isInvincible(entity.method_5667()));
        // Edge of Night readiness is only looked up for player entities; every other entity gets
        // an explicit false, so the flag is written on every call.
        if (entity instanceof class_1657 player) {
            access.belriNor$setEdgeOfNightReady(ClientEdgeOfNightData.isShieldReady(player.method_5667()));
        } else {
            access.belriNor$setEdgeOfNightReady(false);
        }
    }

    @Inject(
        method = "method_62484",
        at = @At("HEAD"),
        cancellable = true
    )
    private void belriNor$applyStatusTint(class_10042 state, CallbackInfoReturnable<Integer> cir) {
        FrozenHeartRenderStateAccess access = (FrozenHeartRenderStateAccess)state;
        // ゾーニャの無敵中は優先して金色で表示
        if (access.belriNor$isZhonyaInvincible()) {
            cir.setReturnValue(0xE6E6E61A);
            return;
        }
        // 凍結の心の影響中は青色で表示
        if (access.belriNor$isFrozenHeartAffected()) {
            // Setting a return value cancels the original method; when neither flag is set nothing
            // is overridden and the vanilla method computes its own result.
            cir.setReturnValue(0xE61A1AE6);
        }
    }
}
