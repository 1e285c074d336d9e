/*
 * Per-player maps record the previous sprint state, an empowered flag and the tick a sprint ended.
 * tick must run every tick so that a true-to-false sprint change is seen, which sets empowered and
 * stores the end tick. consume clears empowered, and one static flag marks extra damage being
 * dealt.
 */
package belriNor.util;

import java.util.HashMap;
import java.util.UUID;

/**
 * 亡者的板甲：追踪奔跑状态、奔跑结束后的强化攻击与无敌时间
 */
public class DeadMansPlateTracker {

    private static final HashMap<UUID, Boolean> wasSprinting = new HashMap<>();
    private static final HashMap<UUID, Boolean> empowered = new HashMap<>();
    private static final HashMap<UUID, Long> sprintEndTick = new HashMap<>(); // 奔跑结束的tick
    private static boolean dealingExtraDamage = false;

    public static void tick(UUID uuid, boolean currentlySprinting, long currentTick) {
        boolean was = wasSprinting.getOrDefault(uuid, false);
        if (was && !currentlySprinting) {
            empowered.put(uuid, true);
            sprintEndTick.put(uuid, currentTick);
        }
        wasSprinting.put(uuid, currentlySprinting);
    }

    /** 奔跑中 + 结束后20 tick内 = 无敌状态 */
    public static boolean isInvincible(UUID uuid, long currentTick) {
        if (wasSprinting.getOrDefault(uuid, false)) return true;
        Long endTick = sprintEndTick.get(uuid);
        // With a sprint ending at 500, ticks 500 to 519 return true and 520 returns false.
        return endTick != null && (currentTick - endTick < 20);
    }

    public static boolean isEmpowered(UUID uuid) {
        return empowered.getOrDefault(uuid, false);
    }

    /**
     * Stores false rather than removing the entry, so isEmpowered keeps returning false until the
     * next sprint ends.
     */
    public static void consume(UUID uuid) {
        empowered.put(uuid, false);
    }

    public static boolean isDealingExtraDamage() {
        return dealingExtraDamage;
    }

    public static void setDealingExtraDamage(boolean value) {
        dealingExtraDamage = value;
    }

    public static void removePlayer(UUID uuid) {
        wasSprinting.remove(uuid);
        empowered.remove(uuid);
        sprintEndTick.remove(uuid);
    }
}
