/*
 * Counts hits a player takes and, after HITS_REQUIRED hits inside a DAMAGE_WINDOW_TICKS window,
 * turns on a per-player effect that lasts while the player keeps dealing damage. Five static maps
 * keyed by UUID hold the state. onDamageTaken feeds the count, onDamageDealt pushes the expiry
 * forward, and shouldHeal with markHealed allow one heal per activation. tick must run regularly
 * so that reset clears everything once EFFECT_DURATION_TICKS pass without damage dealt.
 */
package belriNor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ForceOfNatureTracker {

    // 受伤次数触发阈值
    public static final int HITS_REQUIRED = 8;
    // 受伤次数统计时间窗口（ticks）- 320 ticks = 16秒
    public static final int DAMAGE_WINDOW_TICKS = 320;
    // 效果持续时间（ticks）- 160 ticks = 8秒
    public static final int EFFECT_DURATION_TICKS = 160;

    // 记录每个玩家的受伤次数 (UUID -> 次数)
    private static final Map<UUID, Integer> hitCounts = new HashMap<>();

    // 记录每个玩家第一次受伤的时间 (UUID -> tick)，用于计算窗口
    private static final Map<UUID, Long> firstHitTick = new HashMap<>();

    // 记录每个玩家效果激活的时间 (UUID -> tick)，用于计算效果持续时间
    private static final Map<UUID, Long> effectStartTicks = new HashMap<>();

    // 记录每个玩家最后造成伤害的时间 (UUID -> tick)，用于判断效果是否结束
    private static final Map<UUID, Long> lastDamageDealtTicks = new HashMap<>();

    // 标记本次效果期间是否已回血（UUID -> boolean）
    private static final Map<UUID, Boolean> hasHealed = new HashMap<>();

    /**
     * 玩家受伤时调用
     * @param playerUUID 玩家UUID
     * @param currentTick 当前世界tick
     * @return 是否激活新的效果
     */
    public static boolean onDamageTaken(UUID playerUUID, long currentTick) {
        // 如果效果已激活，不再计数
        if (isEffectActive(playerUUID)) {
            // While active, hits taken are ignored, so the count stays at its activation value
            // until reset clears it.
            return false;
        }

        // 获取第一次受伤时间
        Long firstTick = firstHitTick.get(playerUUID);

        // 如果没有记录或者已经超过窗口时间，重新开始计数
        if (firstTick == null || (currentTick - firstTick) > DAMAGE_WINDOW_TICKS) {
            // The hit that opens a window counts as the first one. A later hit exactly 320 ticks
            // after it still falls inside the window, because the test is strictly greater.
            firstHitTick.put(playerUUID, currentTick);
            hitCounts.put(playerUUID, 1);
            return false;
        }

        // 在窗口内，增加计数
        int currentHits = hitCounts.getOrDefault(playerUUID, 0) + 1;
        hitCounts.put(playerUUID, currentHits);

        // 达到阈值，激活效果
        if (currentHits >= HITS_REQUIRED) {
            activateEffect(playerUUID, currentTick);
            return true;
        }

        return false;
    }

    /**
     * 激活效果
     */
    private static void activateEffect(UUID playerUUID, long currentTick) {
        effectStartTicks.put(playerUUID, currentTick);
        // Seeding the last-dealt tick with the activation tick gives the effect a full
        // EFFECT_DURATION_TICKS even if the player never deals damage.
        lastDamageDealtTicks.put(playerUUID, currentTick); // 初始化最后一击时间
        hasHealed.put(playerUUID, false); // 重置回血标记
    }

    /**
     * 玩家造成伤害时调用
     * @param playerUUID 玩家UUID
     * @param currentTick 当前tick
     */
    public static void onDamageDealt(UUID playerUUID, long currentTick) {
        if (isEffectActive(playerUUID)) {
            lastDamageDealtTicks.put(playerUUID, currentTick);
        }
    }

    /**
     * 检查是否应该回血（效果期间仅回血一次）
     * @param playerUUID 玩家UUID
     * @return 是否应该回血
     */
    public static boolean shouldHeal(UUID playerUUID) {
        if (!isEffectActive(playerUUID)) {
            return false;
        }
        // A missing flag reads as not yet healed, so calls return true from activation until
        // markHealed runs.
        return !hasHealed.getOrDefault(playerUUID, false);
    }

    /**
     * 标记已回血
     * @param playerUUID 玩家UUID
     */
    public static void markHealed(UUID playerUUID) {
        // Not guarded by isEffectActive. A flag set while inactive is overwritten with false by
        // the next activateEffect.
        hasHealed.put(playerUUID, true);
    }

    /**
     * 获取玩家当前受伤次数
     */
    public static int getHitCount(UUID playerUUID) {
        return hitCounts.getOrDefault(playerUUID, 0);
    }

    /**
     * 检查玩家效果是否激活
     */
    public static boolean isEffectActive(UUID playerUUID) {
        return effectStartTicks.containsKey(playerUUID);
    }

    /**
     * 检查效果是否已结束（最后一击后超过一定时间）
     * @param playerUUID 玩家UUID
     * @param currentTick 当前tick
     * @return 如果效果未激活或最后一击后超过EFFECT_DURATION_TICKS，返回true
     */
    public static boolean isEffectExpired(UUID playerUUID, long currentTick) {
        if (!isEffectActive(playerUUID)) {
            return true;
        }

        // Example: with damage last dealt at tick 1000, the effect holds through tick 1160, and at
        // 1161 the gap of 161 exceeds 160.
        Long lastDamageTick = lastDamageDealtTicks.get(playerUUID);
        if (lastDamageTick == null) {
            return true;
        }

        // 如果最后一击后超过EFFECT_DURATION_TICKS，效果结束
        return (currentTick - lastDamageTick) > EFFECT_DURATION_TICKS;
    }

    /**
     * 每tick调用，检查效果是否过期并重置
     * @return 如果效果刚过期返回true
     */
    public static boolean tick(UUID playerUUID, long currentTick) {
        // Returns true only on the call that performs the reset, so the caller can react once to
        // the end of the effect.
        if (isEffectActive(playerUUID) && isEffectExpired(playerUUID, currentTick)) {
            reset(playerUUID);
            return true;
        }
        return false;
    }

    /**
     * 重置玩家的所有记录
     */
    public static void reset(UUID playerUUID) {
        hitCounts.remove(playerUUID);
        firstHitTick.remove(playerUUID);
        effectStartTicks.remove(playerUUID);
        lastDamageDealtTicks.remove(playerUUID);
        hasHealed.remove(playerUUID);
    }

    /**
     * 玩家离开时清理数据
     */
    public static void removePlayer(UUID playerUUID) {
        reset(playerUUID);
    }

    /**
     * 清除所有记录
     */
    public static void clear() {
        hitCounts.clear();
        firstHitTick.clear();
        effectStartTicks.clear();
        lastDamageDealtTicks.clear();
        hasHealed.clear();
    }
}
