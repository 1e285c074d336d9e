/*
 * Holds, per player UUID, whether the Edge of Night shield is ready for display; the sync receiver
 * clears and refills it, and isShieldReady treats unknown players as not ready.
 */
package belriNor.client;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ClientEdgeOfNightData {
    private static final Map<java.util.UUID, Boolean> shieldReadyMap = new HashMap<>();

    public static void update(java.util.UUID playerId, boolean shieldReady) {
        shieldReadyMap.put(playerId, shieldReady);
    }

    public static void remove(java.util.UUID playerId) {
        shieldReadyMap.remove(playerId);
    }

    public static boolean isShieldReady(java.util.UUID playerId) {
        return shieldReadyMap.getOrDefault(playerId, false);
    }

    public static void clear() {
        shieldReadyMap.clear();
    }
}
