/*
 * Two injections at the head of class_3222's method_6078, which receives a class_1282 source,
 * check the player's equipment independently, so a player with both items gets both effects:
 * Hubris stacks are cut through HubrisTracker with fixed arguments, and Mejai's Soulstealer is
 * notified through MejaisSoulstealerTracker, both keyed by the player's UUID.
 */
package belriNor.mixin;

import belriNor.util.EquipmentChecker;
import belriNor.util.HubrisTracker;
import belriNor.util.MejaisSoulstealerTracker;

import net.minecraft.class_1282;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public abstract class ServerPlayerMixin {

    @Inject(method = "method_6078", at = @At("HEAD"))
    private void belriNor$hubrisOnDeath(class_1282 source, CallbackInfo ci) {
        // Casting through Object is required because the mixin class is not statically a
        // class_3222; at runtime the method is merged into that class, so the cast holds.
        class_3222 player = (class_3222)(Object)this;
        if (EquipmentChecker.hasHubris(player)) {
            // 死亡時にスタックを減らす
            HubrisTracker.reduceStacksFromFile(player.method_5667(), 0.8f, 4.5f);
        }
    }

    @Inject(method = "method_6078", at = @At("HEAD"))
    private void belriNor$mejaisOnDeath(class_1282 source, CallbackInfo ci) {
        class_3222 player = (class_3222)(Object)this;
        if (EquipmentChecker.hasMejaisSoulstealer(player)) {
            MejaisSoulstealerTracker.onDeath(player.method_5667());
        }
    }
}
