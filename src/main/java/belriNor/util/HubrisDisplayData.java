/*
 * Keeps a single shared stack value, not one per player, that update overwrites and clear sets
 * back to zero.
 */
package belriNor.util;

public class HubrisDisplayData {
    private static float stacks = 0.0F;

    public static void update(float value) { stacks = value; }
    public static float getStacks() { return stacks; }
    public static void clear() { stacks = 0.0F; }
}
