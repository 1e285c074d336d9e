/*
 * Empowers a player on the tick they stop sprinting, unless a COOLDOWN_DURATION cooldown is
 * running. tick compares this call's sprint state with the one stored by the previous call.
 * consume clears the empowerment and starts the cooldown, and reduceCooldown moves that start
 * back. A single static dealingExtraDamage flag, shared by all players, is set and read through
 * its accessors.
 */
package belriNor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 追踪地平线之焦的疾行增益与冷却状态
 */
public class HorizonFocusTracker {

    // 冷却时间：18秒 = 360 tick
    private static final int COOLDOWN_DURATION = 360;

    // 玩家疾行状态：UUID -> 上一tick是否疾行
    private static final Map<UUID, Boolean> wasSprinting = new HashMap<>();

    // 玩家增益状态：UUID -> 是否已获得增益（停止疾行时激活）
    private static final Map<UUID, Boolean> empowered = new HashMap<>();

    // 冷却状态：UUID -> 冷却开始时间
    private static final Map<UUID, Long> COOLDOWN_START = new HashMap<>();

    // 当前是否正在造成额外伤害
    private static boolean dealingExtraDamage = false;

    public static boolean isDealingExtraDamage() {
        return dealingExtraDamage;
    }

    public static void setDealingExtraDamage(boolean value) {
        dealingExtraDamage = value;
    }

    /**
     * 检查疾行状态变化，停止疾行时获得增益
     */
    public static void tick(UUID uuid, boolean currentlySprinting, long currentTick) {
        // A player with no earlier record counts as not sprinting, so their first call never
        // empowers.
        boolean was = wasSprinting.getOrDefault(uuid, false);

        // 检测停止疾行的瞬间
        if (was && !currentlySprinting && !isOnCooldown(uuid, currentTick)) {
            // 激活增益
            empowered.put(uuid, true);
        }

        // Stored after the check so the next call compares against this state. A sprint that
        // starts and stops between two calls is never seen.
        wasSprinting.put(uuid, currentlySprinting);
    }

    /**
     * 检查玩家是否拥有增益
     */
    public static boolean isEmpowered(UUID uuid) {
        return empowered.getOrDefault(uuid, false);
    }

    /**
     * 消耗增益并开始冷却
     * @param uuid 玩家UUID
     * @param currentTick 当前世界tick
     */
    public static void consume(UUID uuid, long currentTick) {
        // 移除增益
        empowered.put(uuid, false);

        // 开始冷却
        COOLDOWN_START.put(uuid, currentTick);
    }

    /**
     * 检查玩家是否在冷却中
     */
    public static boolean isOnCooldown(UUID uuid, long currentTick) {
        Long start = COOLDOWN_START.get(uuid);
        if (start == null) {
            return false;
        }

        // 检查是否还在冷却时间内
        if (currentTick - start < COOLDOWN_DURATION) {
            // Example: consumed at tick 500, the cooldown holds through tick 859 and clears at
            // 860.
            return true;
        } else {
            // 冷却结束，移除记录
            COOLDOWN_START.remove(uuid);
            return false;
        }
    }

    /**
     * 获取剩余冷却时间（tick数）
     */
    public static int getRemainingCooldownTicks(UUID uuid, long currentTick) {
        Long start = COOLDOWN_START.get(uuid);
        if (start == null) {
            return 0;
        }

        // Math.max keeps the result at 0 once the time is up, including when reduceCooldown has
        // moved the start far back.
        int remaining = (int)(COOLDOWN_DURATION - (currentTick - start));
        return Math.max(0, remaining);
    }

    /**
     * 减少冷却时间
     * @param uuid 玩家UUID
     * @param ticks 减少的tick数
     */
    public static void reduceCooldown(UUID uuid, long ticks) {
        Long start = COOLDOWN_START.get(uuid);
        if (start != null) {
            // 通过前移开始时间来减少冷却
            COOLDOWN_START.put(uuid, start - ticks);
        }
    }

    /**
     * 玩家离开时清理数据
     */
    public static void removePlayer(UUID uuid) {
        wasSprinting.remove(uuid);
        empowered.remove(uuid);
        COOLDOWN_START.remove(uuid);
    }
}
