/*
 * Counts attacks per player and reports every fifth one: onAttack returns false for hits one to
 * four and true on the fifth, resetting the count to zero, so getAttackCount stays between 0 and
 * 4.
 */
package belriNor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HullbreakerTracker {
    private static final Map<UUID, Integer> attackCount = new HashMap<>();

    public static boolean onAttack(UUID playerId) {
        int count = attackCount.getOrDefault(playerId, 0) + 1;
        if (count >= 5) {
            attackCount.put(playerId, 0);
            return true;
        } else {
            attackCount.put(playerId, count);
            return false;
        }
    }

    public static int getAttackCount(UUID playerId) {
        return attackCount.getOrDefault(playerId, 0);
    }

    public static void removePlayer(UUID playerId) {
        attackCount.remove(playerId);
    }
}
