package belriNor.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Per-entity render flags passed from the client caches to rendering. The belriNor$ prefix
 * keeps these names apart from other methods on the implementing type.
 */
@Environment(EnvType.CLIENT)
public interface FrozenHeartRenderStateAccess {
    boolean belriNor$isFrozenHeartAffected();
    void belriNor$setFrozenHeartAffected(boolean affected);
    boolean belriNor$isZhonyaInvincible();
    void belriNor$setZhonyaInvincible(boolean invincible);
    boolean belriNor$isEdgeOfNightReady();
    void belriNor$setEdgeOfNightReady(boolean ready);
}
