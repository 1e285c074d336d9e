/*
 * Holds one shared bonus percentage set by update; getTotalBonusPercent adds a fixed 8 to it.
 */
package belriNor.util;

public class BlackfireTorchDisplayData {
    private static float bonusPercent = 0f;

    public static void update(float percent) {
        bonusPercent = percent;
    }

    public static float getBonusPercent() {
        return bonusPercent;
    }

    public static float getTotalBonusPercent() {
        return 8f + bonusPercent;
    }
}
