/*
 * Keeps two independent per-player charges. The sprint charge is armed when sprinting stops and
 * cleared when it resumes; the kill charge is set by onKill and stays until consumed. The consume
 * methods spend one charge each, returning true once and then false, consumeAll spends both, and
 * getBonusArmorPen adds 2 for each armed charge.
 */
package belriNor.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 游俠式的魄刺 疾跑和击杀追踪器
 */
public class YoujinShijiTracker {
    private static class PlayerState {
        boolean wasSprinting;
        boolean sprintEmpowered;    // 疾跑结束获得
        boolean killEmpowered;      // 击杀获得
    }

    private static final Map<UUID, PlayerState> states = new ConcurrentHashMap<>();

    /**
     * 每tick检查疾跑状态
     */
    public static void tick(UUID playerId, boolean isSprinting) {
        PlayerState state = states.computeIfAbsent(playerId, k -> new PlayerState());

        if (isSprinting) {
            // Resuming a sprint cancels an unspent sprint charge but never the kill charge.
            state.wasSprinting = true;
            state.sprintEmpowered = false;
        } else if (state.wasSprinting) {
            state.sprintEmpowered = true;
            state.wasSprinting = false;
        }
    }

    /**
     * 击杀生物时调用，获得蓄力
     */
    public static void onKill(UUID playerId) {
        // Creates the state if needed, so a kill counts even before the first tick; repeated kills
        // do not stack beyond one charge.
        PlayerState state = states.computeIfAbsent(playerId, k -> new PlayerState());
        state.killEmpowered = true;
    }

    /**
     * 检查是否有疾跑状态并消耗
     */
    public static boolean consumeSprintEmpowered(UUID playerId) {
        PlayerState state = states.get(playerId);
        if (state != null && state.sprintEmpowered) {
            state.sprintEmpowered = false;
            return true;
        }
        return false;
    }

    /**
     * 检查是否有击杀状态并消耗
     */
    public static boolean consumeKillEmpowered(UUID playerId) {
        PlayerState state = states.get(playerId);
        if (state != null && state.killEmpowered) {
            state.killEmpowered = false;
            return true;
        }
        return false;
    }

    /**
     * 检查是否有蓄力效果
     */
    public static boolean isEmpowered(UUID playerId) {
        PlayerState state = states.get(playerId);
        // True if either charge is armed; reading it spends nothing.
        return state != null && (state.sprintEmpowered || state.killEmpowered);
    }

    /**
     * 获取额外穿透百分比
     * 疾跑蓄力+2%，击杀蓄力+2%，可叠加
     */
    public static float getBonusArmorPen(UUID playerId) {
        // Example: both charges armed give 4.0, one gives 2.0, and an unknown player gets 0.
        float bonus = 0.0f;
        PlayerState state = states.get(playerId);
        if (state != null) {
            if (state.sprintEmpowered) bonus += 2.0f;
            if (state.killEmpowered) bonus += 2.0f;
        }
        return bonus;
    }

    /**
     * 消耗所有蓄力
     */
    public static void consumeAll(UUID playerId) {
        PlayerState state = states.get(playerId);
        if (state != null) {
            state.sprintEmpowered = false;
            state.killEmpowered = false;
        }
    }

    public static void removePlayer(UUID playerId) {
        states.remove(playerId);
    }
}
