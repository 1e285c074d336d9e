/*
 * Holds one shared stack value for display; update replaces it and clear sets it to 0.
 */
package belriNor.util;

public class HeartsteelDisplayData {
    private static float stacks = 0;

    public static void update(float value) {
        stacks = value;
    }

    public static float getStacks() {
        return stacks;
    }

    public static void clear() {
        stacks = 0;
    }
}
