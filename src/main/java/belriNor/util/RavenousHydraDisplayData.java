/*
 * Holds one shared pair of values, extra lifesteal and remaining seconds, in static fields. update
 * writes them, the getters read them, and clear resets both to zero. The pair is not kept per
 * player, so the last update wins.
 */
package belriNor.util;

/**
 * 渴血之勇者效果數據 - 供 HUD 渲染使用
 */
public class RavenousHydraDisplayData {

    // 額外的吸血百分比 (用於顯示)
    private static float extraLifestealPercent = 0.0f;
    // 剩餘秒數 (用於顯示)
    private static int remainingSeconds = 0;

    /**
     * 更新顯示數據
     */
    public static void update(float extraLifesteal, int seconds) {
        extraLifestealPercent = extraLifesteal;
        remainingSeconds = seconds;
    }

    /**
     * 獲取額外吸血百分比
     */
    public static float getExtraLifestealPercent() {
        return extraLifestealPercent;
    }

    /**
     * 獲取剩餘秒數
     */
    public static int getRemainingSeconds() {
        return remainingSeconds;
    }

    /**
     * 清除數據
     */
    public static void clear() {
        extraLifestealPercent = 0.0f;
        remainingSeconds = 0;
    }
}
