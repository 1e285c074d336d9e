/*
 * Tracks, per player, whether sprinting is active or ended fewer than 20 ticks ago. tick must run
 * every tick to refresh the stored flag, and isEmpowered only reads what the last tick computed,
 * returning false for a player never ticked.
 */
package belriNor.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 三相之力 疾跑追踪器
 * 疾跑中及疾跑结束后20 ticks内处于empowered状态
 */
public class TriForceTracker {
    private static final int LINGER_TICKS = 20;

    private static class SprintState {
        boolean wasSprinting;
        long sprintEndTick;
        boolean empowered;
    }

    private static final Map<UUID, SprintState> states = new ConcurrentHashMap<>();

    /**
     * 每tick调用，更新疾跑状态，返回是否empowered
     */
    public static boolean tick(UUID playerId, boolean isSprinting, long currentTick) {
        SprintState state = states.computeIfAbsent(playerId, k -> new SprintState());

        if (isSprinting) {
            state.wasSprinting = true;
            state.empowered = true;
        } else {
            if (state.wasSprinting) {
                // Example: last sprinting tick 100, first non-sprinting tick 101 records 101;
                // ticks 101 to 120 stay empowered and tick 121 does not.
                state.sprintEndTick = currentTick;
                state.wasSprinting = false;
            }
            state.empowered = (currentTick - state.sprintEndTick) < LINGER_TICKS;
        }

        return state.empowered;
    }

    /**
     * 检查玩家是否处于empowered状态
     * @param playerId 玩家UUID
     * @return true 如果处于empowered状态
     */
    public static boolean isEmpowered(UUID playerId) {
        SprintState state = states.get(playerId);
        return state != null && state.empowered;
    }

    public static void removePlayer(UUID playerId) {
        states.remove(playerId);
    }
}
