/*
 * Stores two integers set by update and read back by the getters; both fields are static, so every
 * caller shares them, and clear resets both to 0.
 */
package belriNor.util;

/**
 * Holds Mejai's Soulstealer display data.
 */
public class MejaisSoulstealerDisplayData {

    private static int stackedPercent = 0;
    private static int totalPercent = 0;

    public static void update(int stacked, int total) {
        stackedPercent = stacked;
        totalPercent = total;
    }

    public static int getStackedPercent() {
        return stackedPercent;
    }

    public static int getTotalPercent() {
        return totalPercent;
    }

    public static void clear() {
        stackedPercent = 0;
        totalPercent = 0;
    }
}
