/*
 * Client-side set of entity UUIDs currently marked by Frozen Heart; each update replaces the whole
 * set with the server's list, so an entity drops out as soon as a sync omits it.
 */
package belriNor.client;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ClientFrozenHeartData {
    private static final Set<UUID> AFFECTED_ENTITIES = new HashSet<>();

    public static void update(Set<UUID> entities) {
        AFFECTED_ENTITIES.clear();
        AFFECTED_ENTITIES.addAll(entities);
    }

    public static boolean isAffected(UUID entityId) {
        return AFFECTED_ENTITIES.contains(entityId);
    }

    public static void clear() {
        AFFECTED_ENTITIES.clear();
    }
}
