/*
 * Keeps one static damage-reduction value for display. update overwrites it, clear sets it back to
 * 0, and getReduction returns the last value.
 */
package belriNor.util;

/**
 * 客户端显示数据缓存（无尽绝望）
 */
public class UnendingDespairDisplayData {
    private static float damageReductionPercent = 0.0f;

    public static void update(float reductionPercent) {
        damageReductionPercent = reductionPercent;
    }

    public static float getReduction() {
        return damageReductionPercent;
    }

    public static void clear() {
        damageReductionPercent = 0.0f;
    }
}
