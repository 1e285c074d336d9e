/*
 * Keeps each player's extra lifesteal as a float that grows by 0.15 per addStack, together with
 * the tick of the last damage dealt. The base 0.15 is always added on top. The reset after more
 * than 600 quiet ticks happens lazily, only when getLifestealPercent reads the data. addStack does
 * not record a damage tick; onDamage must be called separately for the timer to run.
 */
package belriNor.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 渴血之勇者 被動效果追蹤系統
 * - 基礎吸血 15%
 * - 可疊加額外吸血，每層 +15%
 * - 30 秒內沒有造成傷害則重置疊加
 */
public class RavenousHydraTracker {
    // 每個玩家的額外吸血百分比
    private static final Map<UUID, Float> lifestealStacks = new ConcurrentHashMap<>();
    // 每個玩家最後一次造成傷害的 tick
    private static final Map<UUID, Long> lastDamageTick = new ConcurrentHashMap<>();
    // 基礎吸血 15%，每層增量 15%
    private static final float BASE_LIFESTEAL = 0.15f;
    private static final float STACK_INCREMENT = 0.15f;
    // 重置時間：30 秒 = 600 ticks
    private static final long RESET_TICKS = 600;

    /**
     * 取得總吸血百分比（從層數記錄中）
     */
    public static float getLifestealPercent(UUID uuid, long currentTick) {
        Long lastTick = lastDamageTick.get(uuid);
        // Example: with the last damage at 1000, stacks still count at 1600 and are removed at
        // 1601. A player with stacks but no recorded damage tick keeps them.
        if (lastTick != null && currentTick - lastTick > RESET_TICKS) {
            lifestealStacks.remove(uuid);
            return BASE_LIFESTEAL;
        }
        return BASE_LIFESTEAL + lifestealStacks.getOrDefault(uuid, 0.0f);
    }

    /**
     * 紀錄造成傷害的時間
     */
    public static void onDamage(UUID uuid, long currentTick) {
        lastDamageTick.put(uuid, currentTick);
    }

    /**
     * 增加吸血層數
     */
    public static void addStack(UUID uuid) {
        lifestealStacks.merge(uuid, STACK_INCREMENT, Float::sum);
    }

    /**
     * 取得疊加層數（每層 15%）
     */
    public static int getStackCount(UUID uuid) {
        float stacks = lifestealStacks.getOrDefault(uuid, 0.0f);
        // Rounding absorbs the float drift from repeated adds. Example: three stacks sum to about
        // 0.45, and 0.45 / 0.15 rounds to 3.
        return Math.round(stacks / STACK_INCREMENT);
    }

    /**
     * 重置疊加
     */
    public static void reset(UUID uuid) {
        lifestealStacks.remove(uuid);
        lastDamageTick.remove(uuid);
    }

    /**
     * 取得目前總吸血百分比
     */
    public static float getTotalLifestealPercent(UUID uuid, long currentTick) {
        return getLifestealPercent(uuid, currentTick);
    }

    /**
     * 取得剩餘秒數
     */
    public static int getRemainingSeconds(UUID uuid, long currentTick) {
        Long lastTick = lastDamageTick.get(uuid);
        Float stacks = lifestealStacks.get(uuid);
        if (stacks == null || stacks <= 0 || lastTick == null) {
            return 0;
        }
        long elapsed = currentTick - lastTick;
        if (elapsed >= RESET_TICKS) {
            return 0;
        }
        long remainingTicks = RESET_TICKS - elapsed;
        // Example: at elapsed 590, the 10 remaining ticks give ceil(0.5) = 1 second; at elapsed 0,
        // the result is 30.
        return (int) Math.ceil(remainingTicks / 20.0);
    }

    /**
     * 取得額外吸血百分比（疊加部分）
     */
    public static float getExtraLifestealPercent(UUID uuid, long currentTick) {
        Long lastTick = lastDamageTick.get(uuid);
        if (lastTick != null && currentTick - lastTick > RESET_TICKS) {
            // Reports 0 once the window has passed, but unlike getLifestealPercent it leaves the
            // stored stacks in place.
            return 0.0f;
        }
        return lifestealStacks.getOrDefault(uuid, 0.0f);
    }
}
