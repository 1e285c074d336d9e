/*
 * Gives every class_10042 three client-only boolean flags behind the FrozenHeartRenderStateAccess
 * interface. FrozenHeartRenderMixin can then cast any render state to that interface, set the
 * flags during extraction and read them back when picking a tint.
 */
package belriNor.mixin.client;

import belriNor.client.FrozenHeartRenderStateAccess;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10042;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * class_10042（LivingEntityRenderState）に凍結の心の影響状態を保持するフィールドを追加
 */
@Environment(EnvType.CLIENT)
@Mixin(class_10042.class)
public class LivingEntityRenderStateMixin implements FrozenHeartRenderStateAccess {

    @Unique
    private boolean belriNor$frozenHeartAffected = false;

    @Unique
    private boolean belriNor$zhonyaInvincible = false;

    @Unique
    private boolean belriNor$edgeOfNightReady = false;

    @Override
    public boolean belriNor$isFrozenHeartAffected() {
        return this.belriNor$frozenHeartAffected;
    }

    @Override
    public void belriNor$setFrozenHeartAffected(boolean affected) {
        this.belriNor$frozenHeartAffected = affected;
    }

    @Override
    public boolean belriNor$isZhonyaInvincible() {
        return belriNor$zhonyaInvincible;
    }

    @Override
    public void belriNor$setZhonyaInvincible(boolean invincible) {
        this.belriNor$zhonyaInvincible = invincible;
    }

    @Override
    public boolean belriNor$isEdgeOfNightReady() {
        return belriNor$edgeOfNightReady;
    }

    @Override
    public void belriNor$setEdgeOfNightReady(boolean ready) {
        this.belriNor$edgeOfNightReady = ready;
    }
}
