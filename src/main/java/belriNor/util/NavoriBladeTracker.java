/*
 * Shortens the cooldowns of eleven other item trackers each time the player takes damage. The
 * two-argument onDamage calls one private helper per tracker in a fixed order. Each helper asks
 * its tracker whether a cooldown is running, reads the remaining ticks at currentTick, and passes
 * 15 percent of that, rounded up, to the tracker's reduceCooldown. The class holds no state of its
 * own; every cooldown lives in the tracker it belongs to. The overload without a tick changes
 * nothing.
 */
package belriNor.util;

import java.util.UUID;

/**
 * 納芙麗斯巨刃 被動效果追蹤系統
 * - 每次受傷會減少各裝備剩餘冷卻時間 15%
 */
public class NavoriBladeTracker {
    
    /**
     * 不帶 tick 的版本：僅以反射查找各裝備的方法，不會實際減少冷卻
     */
    public static void onDamage(UUID playerUUID) {
        // The result of each lookup is thrown away, so this order has no effect on any tracker.
        lookUpCooldownMethods(playerUUID, belriNor.util.ZhonyaTracker.class);
        lookUpCooldownMethods(playerUUID, belriNor.util.MawTracker.class);
        lookUpCooldownMethods(playerUUID, belriNor.util.SteraksTracker.class);
        lookUpCooldownMethods(playerUUID, belriNor.util.HorizonFocusTracker.class);
        lookUpCooldownMethods(playerUUID, belriNor.util.ImmortalShieldbowTracker.class);
        lookUpCooldownMethods(playerUUID, belriNor.util.LudensEchoTracker.class);
        lookUpCooldownMethods(playerUUID, belriNor.util.ProtoplasmicBeltTracker.class);
        lookUpCooldownMethods(playerUUID, belriNor.util.EdgeOfNightTracker.class);
        lookUpCooldownMethods(playerUUID, belriNor.util.ImplementerTracker.class);
        lookUpCooldownMethods(playerUUID, belriNor.util.HeartsteelTracker.class);
        lookUpCooldownMethods(playerUUID, belriNor.util.EclipseTracker.class);
    }
    
    /**
     * 以反射查找 reduceCooldown / getRemainingCooldownTicks，查找結果未被使用
     */
    private static void lookUpCooldownMethods(UUID playerUUID, Class<?> trackerClass) {
        try {
            // getMethod throws when a tracker has no public method with this exact signature, and
            // the catch below ignores that.
            trackerClass.getMethod("reduceCooldown", UUID.class, long.class);
            trackerClass.getMethod("getRemainingCooldownTicks", UUID.class, long.class);
        } catch (Exception e) {
            // 忽略反射錯誤
        }
    }
    
    /**
     * 受傷時將各裝備的剩餘冷卻減少 15%（向上取整）
     */
    public static void onDamage(UUID playerUUID, long currentTick) {
        // 1. Zhonya - 減少 15%
        reduceZhonyaCooldown(playerUUID, currentTick);
        
        // 2. Maw - 減少 15%
        reduceMawCooldown(playerUUID, currentTick);
        
        // 3. Sterak's - 減少 15%
        reduceSteraksCooldown(playerUUID, currentTick);
        
        // 4. Horizon Focus - 減少 15%
        reduceHorizonCooldown(playerUUID, currentTick);
        
        // 5. Immortal Shieldbow - 減少 15%
        reduceShieldbowCooldown(playerUUID, currentTick);
        
        // 6. Luden's Echo - 減少 15%
        reduceLudensCooldown(playerUUID, currentTick);
        
        // 7. Protoplasmic Belt - 減少 15%
        reduceProtoplasmicBeltCooldown(playerUUID, currentTick);
        
        // 8. Edge of Night - 減少 15%
        reduceEdgeOfNightCooldown(playerUUID, currentTick);
        
        // 9. Implementer - 減少 15%
        reduceImplementerCooldown(playerUUID, currentTick);
        
        // 10. Heartsteel - 減少 15%
        reduceHeartsteelCooldown(playerUUID, currentTick);
        
        // 11. Eclipse - 減少 15%
        reduceEclipseCooldown(playerUUID, currentTick);
    }
    
    // ========== 各個裝備的冷卻減少 ==========
    
    private static void reduceZhonyaCooldown(UUID playerUUID, long currentTick) {
        // The guard keeps trackers with nothing running untouched. The cut is taken from what
        // remains, so repeated hits shrink it step by step. Example: 7 ticks left gives ceil(1.05)
        // = 2; 1 tick left gives ceil(0.15) = 1, so any running cooldown loses at least one tick.
        if (belriNor.util.ZhonyaTracker.isOnCooldown(playerUUID, currentTick)) {
            int remaining = belriNor.util.ZhonyaTracker.getRemainingCooldownTicks(playerUUID, currentTick);
            // The product is a double, so it is rounded up before the cast to the int that
            // reduceCooldown takes.
            int reduceBy = (int) Math.ceil(remaining * 0.15);
            belriNor.util.ZhonyaTracker.reduceCooldown(playerUUID, reduceBy);
        }
    }
    
    private static void reduceMawCooldown(UUID playerUUID, long currentTick) {
        // Uses the same guard, read and rounded-up 15 percent cut as the Zhonya helper; only the
        // target tracker differs.
        if (belriNor.util.MawTracker.isOnCooldown(playerUUID, currentTick)) {
            int remaining = belriNor.util.MawTracker.getRemainingCooldownTicks(playerUUID, currentTick);
            int reduceBy = (int) Math.ceil(remaining * 0.15);
            belriNor.util.MawTracker.reduceCooldown(playerUUID, reduceBy);
        }
    }
    
    private static void reduceSteraksCooldown(UUID playerUUID, long currentTick) {
        // Unlike the other helpers, this one is guarded by isUsed rather than isOnCooldown.
        if (belriNor.util.SteraksTracker.isUsed(playerUUID, currentTick)) {
            int remaining = belriNor.util.SteraksTracker.getRemainingCooldownTicks(playerUUID, currentTick);
            int reduceBy = (int) Math.ceil(remaining * 0.15);
            belriNor.util.SteraksTracker.reduceCooldown(playerUUID, reduceBy);
        }
    }
    
    private static void reduceHorizonCooldown(UUID playerUUID, long currentTick) {
        // Same steps as the Zhonya helper, applied to HorizonFocusTracker.
        if (belriNor.util.HorizonFocusTracker.isOnCooldown(playerUUID, currentTick)) {
            int remaining = belriNor.util.HorizonFocusTracker.getRemainingCooldownTicks(playerUUID, currentTick);
            int reduceBy = (int) Math.ceil(remaining * 0.15);
            belriNor.util.HorizonFocusTracker.reduceCooldown(playerUUID, reduceBy);
        }
    }
    
    private static void reduceShieldbowCooldown(UUID playerUUID, long currentTick) {
        // Same steps as the Zhonya helper, applied to ImmortalShieldbowTracker.
        if (belriNor.util.ImmortalShieldbowTracker.isOnCooldown(playerUUID, currentTick)) {
            int remaining = belriNor.util.ImmortalShieldbowTracker.getRemainingCooldownTicks(playerUUID, currentTick);
            int reduceBy = (int) Math.ceil(remaining * 0.15);
            belriNor.util.ImmortalShieldbowTracker.reduceCooldown(playerUUID, reduceBy);
        }
    }
    
    private static void reduceLudensCooldown(UUID playerUUID, long currentTick) {
        // Same steps as the Zhonya helper, applied to LudensEchoTracker.
        if (belriNor.util.LudensEchoTracker.isOnCooldown(playerUUID, currentTick)) {
            int remaining = belriNor.util.LudensEchoTracker.getRemainingCooldownTicks(playerUUID, currentTick);
            int reduceBy = (int) Math.ceil(remaining * 0.15);
            belriNor.util.LudensEchoTracker.reduceCooldown(playerUUID, reduceBy);
        }
    }
    
    private static void reduceProtoplasmicBeltCooldown(UUID playerUUID, long currentTick) {
        // This tracker uses different method names and returns long.
        if (belriNor.util.ProtoplasmicBeltTracker.isCoolingDown(playerUUID, currentTick)) {
            // While the belt effect is active, getRemainingCooldown returns a fixed 480, so a hit
            // then cuts ceil(72.0) = 72 ticks. reduceCooldown moves the trigger tick earlier, so
            // the active healing window shrinks by the same amount.
            long remaining = belriNor.util.ProtoplasmicBeltTracker.getRemainingCooldown(playerUUID, currentTick);
            // The cut stays a long here because this tracker's reduceCooldown takes a long.
            long reduceBy = (long) Math.ceil(remaining * 0.15);
            belriNor.util.ProtoplasmicBeltTracker.reduceCooldown(playerUUID, reduceBy);
        }
    }
    
    private static void reduceEdgeOfNightCooldown(UUID playerUUID, long currentTick) {
        // Same steps as the Zhonya helper, applied to EdgeOfNightTracker.
        if (belriNor.util.EdgeOfNightTracker.isOnCooldown(playerUUID, currentTick)) {
            int remaining = belriNor.util.EdgeOfNightTracker.getRemainingCooldownTicks(playerUUID, currentTick);
            int reduceBy = (int) Math.ceil(remaining * 0.15);
            belriNor.util.EdgeOfNightTracker.reduceCooldown(playerUUID, reduceBy);
        }
    }
    
    private static void reduceImplementerCooldown(UUID playerUUID, long currentTick) {
        // Same steps as the Zhonya helper, applied to ImplementerTracker.
        if (belriNor.util.ImplementerTracker.isOnCooldown(playerUUID, currentTick)) {
            int remaining = belriNor.util.ImplementerTracker.getRemainingCooldownTicks(playerUUID, currentTick);
            int reduceBy = (int) Math.ceil(remaining * 0.15);
            belriNor.util.ImplementerTracker.reduceCooldown(playerUUID, reduceBy);
        }
    }
    
    private static void reduceHeartsteelCooldown(UUID playerUUID, long currentTick) {
        // Same steps as the Zhonya helper, applied to HeartsteelTracker.
        if (belriNor.util.HeartsteelTracker.isOnCooldown(playerUUID, currentTick)) {
            int remaining = belriNor.util.HeartsteelTracker.getRemainingCooldownTicks(playerUUID, currentTick);
            int reduceBy = (int) Math.ceil(remaining * 0.15);
            belriNor.util.HeartsteelTracker.reduceCooldown(playerUUID, reduceBy);
        }
    }
    
    private static void reduceEclipseCooldown(UUID playerUUID, long currentTick) {
        // Same steps as the Zhonya helper, applied to EclipseTracker.
        if (belriNor.util.EclipseTracker.isOnCooldown(playerUUID, currentTick)) {
            int remaining = belriNor.util.EclipseTracker.getRemainingCooldownTicks(playerUUID, currentTick);
            int reduceBy = (int) Math.ceil(remaining * 0.15);
            belriNor.util.EclipseTracker.reduceCooldown(playerUUID, reduceBy);
        }
    }
}
