/*
 * Keeps chain effects in a static map keyed by chain id, each holding a list of points and an
 * expiry time. addChain replaces any earlier effect with the same id. getActiveChains first drops
 * every entry whose expiry is at or before System.currentTimeMillis(), so expiry must be an
 * absolute wall-clock time in milliseconds, then returns the map's live values view.
 */
package belriNor.client;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;

@Environment(EnvType.CLIENT)
public class StatikkShivClientData {
    private static final Map<String, ChainEffect> activeChains = new HashMap<>();

    @Environment(EnvType.CLIENT)
    public static class ChainEffect {
        public final List<class_243> positions;
        public final long expiryTime;

        public ChainEffect(List<class_243> positions, long expiryTime) {
            this.positions = positions;
            this.expiryTime = expiryTime;
        }
    }

    public static void addChain(String chainId, List<class_243> positions, long expiryTime) {
        activeChains.put(chainId, new ChainEffect(positions, expiryTime));
    }

    public static Collection<ChainEffect> getActiveChains() {
        long now = System.currentTimeMillis();
        // Expired entries are only purged here, so stale chains stay in the map until the next
        // read.
        activeChains.entrySet().removeIf(entry -> entry.getValue().expiryTime <= now);
        return activeChains.values();
    }

    public static void clear() {
        activeChains.clear();
    }
}
