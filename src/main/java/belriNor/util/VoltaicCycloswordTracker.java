/*
 * Arms a per-player charge when a player stops sprinting. Unlike TriForceTracker it has no time
 * limit, but starting to sprint again or calling consume clears it; tick returns the flag after
 * its update.
 */
package belriNor.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 电刃风暴 疾跑追踪器
 */
public class VoltaicCycloswordTracker {
    private static class SprintState {
        boolean wasSprinting;
        boolean empowered;
    }

    private static final Map<UUID, SprintState> states = new ConcurrentHashMap<>();

    /**
     * 每tick调用，更新疾跑状态
     */
    public static boolean tick(UUID playerId, boolean isSprinting) {
        SprintState state = states.computeIfAbsent(playerId, k -> new SprintState());

        // Example: true then false arms it, and further false calls keep it; a later true clears
        // it, and the next stop re-arms it.
        if (isSprinting) {
            state.wasSprinting = true;
            state.empowered = false;
        } else if (state.wasSprinting) {
            state.empowered = true;
            state.wasSprinting = false;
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

    public static void consume(UUID playerId) {
        SprintState state = states.get(playerId);
        if (state != null) {
            state.empowered = false;
        }
    }

    public static void removePlayer(UUID playerId) {
        states.remove(playerId);
    }
}
