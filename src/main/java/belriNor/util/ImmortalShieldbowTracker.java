/*
 * Runs a timed state per player using three maps: whether the effect is active, the tick of its
 * last refresh, and the tick its cooldown began. tick, called every game tick, activates or
 * refreshes the effect while HP is below 35%, then calls isActive and isOnCooldown for what they
 * change. isActive ends the effect 160 ticks after the last refresh and starts the 400-tick
 * cooldown, and isOnCooldown drops a cooldown once it has passed. onDamageDealt refreshes only an
 * effect that is already active.
 */
package belriNor.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 不朽之盾
 * 风暴脉冲被动：当手持者HP<35%时激活"风暴脉冲"效果。
 * 最后一次输出伤害后8秒若无攻击，风暴脉冲结束，20秒内不可再次触发。
 */
public class ImmortalShieldbowTracker {

    // 风暴脉冲持续时间：8秒 = 160游戏刻
    private static final int TIMEOUT_TICKS = 160;
    // 风暴脉冲结束后的冷却时间：20秒 = 400游戏刻
    private static final int COOLDOWN_TICKS = 400;

    // 记录每个玩家最后一次造成伤害的时间（游戏刻）
    private static final Map<UUID, Long> lastDamageTick = new ConcurrentHashMap<>();
    // 标记每个玩家的风暴脉冲是否处于激活状态
    private static final Map<UUID, Boolean> activeFlag = new ConcurrentHashMap<>();
    // 冷却开始时间
    private static final Map<UUID, Long> cooldownStart = new ConcurrentHashMap<>();

    /**
     * 尝试激活风暴脉冲。
     * 条件：不在CD中；已激活时刷新持续时间。
     * @param playerId 玩家UUID
     * @param currentTick 当前游戏刻
     * @return 是否成功激活
     */
    public static boolean tryActivate(UUID playerId, long currentTick) {
        // The cooldown check comes first, so during cooldown there is no activation or refresh,
        // even with low HP.
        if (isOnCooldown(playerId, currentTick)) return false;
        if (isActive(playerId, currentTick)) {
            // 已激活时更新最后伤害刻（持续触发）
            lastDamageTick.put(playerId, currentTick);
            return true;
        }
        activeFlag.put(playerId, true);
        lastDamageTick.put(playerId, currentTick);
        return true;
    }

    /**
     * 玩家每次造成伤害时调用，刷新风暴脉冲持续时间。
     */
    public static void onDamageDealt(UUID playerId, long currentTick) {
        if (isActive(playerId, currentTick)) {
            lastDamageTick.put(playerId, currentTick);
        }
    }

    /**
     * 判断风暴脉冲是否处于激活状态。
     * 只要"现在 - 最后一次攻击"< 8秒，就视为激活。
     */
    public static boolean isActive(UUID playerId, long currentTick) {
        Boolean active = activeFlag.get(playerId);
        Long lastTick = lastDamageTick.get(playerId);
        if (active == null || !active) return false;
        if (lastTick == null) return false;
        // 超过8秒未攻击，停用并进入CD
        if (currentTick - lastTick >= TIMEOUT_TICKS) {
            activeFlag.remove(playerId);
            lastDamageTick.remove(playerId);
            cooldownStart.put(playerId, currentTick);
            return false;
        }
        return true;
    }

    /** 判断是否在CD中 */
    public static boolean isOnCooldown(UUID playerId, long currentTick) {
        Long start = cooldownStart.get(playerId);
        if (start == null) return false;
        if (currentTick - start < COOLDOWN_TICKS) return true;
        cooldownStart.remove(playerId);
        return false;
    }

    /** 是否可以触发（未激活且不在CD中） */
    public static boolean canTrigger(UUID playerId, long currentTick) {
        // Both calls may change state: an effect past its timeout is ended and its cooldown
        // started, so this is not a pure query.
        return !isActive(playerId, currentTick) && !isOnCooldown(playerId, currentTick);
    }

    /** 获取风暴脉冲剩余持续时间（游戏刻） */
    public static int getRemainingActiveTicks(UUID playerId, long currentTick) {
        Long lastTick = lastDamageTick.get(playerId);
        if (lastTick == null) return 0;
        // After a timeout the last refresh tick has been removed, so this returns 0; a refresh at
        // tick 1000 read at tick 1100 gives 60.
        int remaining = (int)(TIMEOUT_TICKS - (currentTick - lastTick));
        return Math.max(0, remaining);
    }

    /** 获取剩余CD时间（游戏刻） */
    public static int getRemainingCooldownTicks(UUID playerId, long currentTick) {
        Long start = cooldownStart.get(playerId);
        if (start == null) return 0;
        // An expired cooldown is not pruned here; the result is only clamped at 0.
        int remaining = (int)(COOLDOWN_TICKS - (currentTick - start));
        return Math.max(0, remaining);
    }

    /**
     * 被动入口：由外部每游戏刻调用。
     * @param playerId 玩家UUID
     * @param currentTick 当前游戏刻
     * @param hpPercent 当前HP百分比（0.0~1.0）
     */
    public static void tick(UUID playerId, long currentTick, float hpPercent) {
        // HP<35%且可触发时，激活风暴脉冲
        if (hpPercent < 0.35f) {
            tryActivate(playerId, currentTick);
        }
        // 检查超时
        isActive(playerId, currentTick);
        isOnCooldown(playerId, currentTick);
    }

    /** 减少CD */
    public static void reduceCooldown(UUID playerId, long ticks) {
        Long start = cooldownStart.get(playerId);
        if (start != null) {
            // Moving the start earlier shortens the cooldown: a start of 1000 reduced by 100 ends
            // the cooldown at tick 1300 instead of 1400. A player with no cooldown is left
            // unchanged.
            cooldownStart.put(playerId, start - ticks);
        }
    }

    public static void removePlayer(UUID playerId) {
        lastDamageTick.remove(playerId);
        activeFlag.remove(playerId);
        cooldownStart.remove(playerId);
    }
}
