/*
 * Keeps the last shield list received from the server, starting empty; update swaps the reference
 * rather than copying, so getShields returns the payload's own list.
 */
package belriNor.client;

import java.util.Collections;
import java.util.List;

import belriNor.network.ShieldSyncPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ClientShieldData {
    private static List<ShieldSyncPayload.ShieldEntry> shields = Collections.emptyList();

    public static void update(List<ShieldSyncPayload.ShieldEntry> newShields) {
        shields = newShields;
    }

    public static List<ShieldSyncPayload.ShieldEntry> getShields() {
        return shields;
    }
}
