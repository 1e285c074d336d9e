/*
 * Client-side set of players the server reports as Zhonya-invincible; update replaces the whole
 * set each time, and isInvincible is false for any UUID not in the latest sync.
 */
package belriNor.client;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ClientZhonyaData {
    private static final Set<UUID> INVINCIBLE_PLAYERS = new HashSet<>();

    public static void update(Set<UUID> players) {
        INVINCIBLE_PLAYERS.clear();
        INVINCIBLE_PLAYERS.addAll(players);
    }

    public static boolean isInvincible(UUID playerId) {
        return INVINCIBLE_PLAYERS.contains(playerId);
    }

    public static void clear() {
        INVINCIBLE_PLAYERS.clear();
    }
}
