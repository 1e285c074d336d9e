/*
 * Stores each player's last damage tick, so callers can ask whether 160 ticks have passed since it
 * or how many whole seconds have.
 */
package belriNor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 狂徒铠甲CD追踪器
 * 记录上次受到伤害的时间，用于判定是否脱战
 */
public class WarmogTracker {
    // 玩家UUID -> 上次受到伤害的tick
    private static final Map<UUID, Long> lastDamageTick = new HashMap<>();

    // 脱战时间：8秒 = 160 ticks
    private static final int OUT_OF_COMBAT_TICKS = 160;

    /**
     * 记录玩家受到伤害
     */
    public static void recordDamage(UUID playerUUID, long currentTick) {
        lastDamageTick.put(playerUUID, currentTick);
    }

    /**
     * 检查玩家是否已脱战（8秒未受伤害）
     * @return true = 脱战；false = 仍在战斗中
     */
    public static boolean hasBeenUndamagedFor8Seconds(UUID playerUUID, long currentTick) {
        Long lastDamage = lastDamageTick.get(playerUUID);
        // A player with no record counts as out of combat, so removePlayer also puts the player
        // back out of combat.
        if (lastDamage == null) {
            // 从未受到过伤害，视为已脱战
            return true;
        }
        // Example: damaged at 100, tick 259 is still in combat and tick 260 is out.
        return (currentTick - lastDamage) >= OUT_OF_COMBAT_TICKS;
    }

    /**
     * 获取玩家自上次受伤害以来的秒数
     * @return 秒数，如果从未受伤则返回Integer.MAX_VALUE
     */
    public static int getSecondsSinceLastDamage(UUID playerUUID, long currentTick) {
        Long lastDamage = lastDamageTick.get(playerUUID);
        if (lastDamage == null) {
            return Integer.MAX_VALUE;
        }
        // Integer division at 20 ticks per second: 39 ticks read as 1.
        return (int)((currentTick - lastDamage) / 20);
    }

    /**
     * 移除玩家记录
     */
    public static void removePlayer(UUID playerUUID) {
        lastDamageTick.remove(playerUUID);
    }

    /**
     * 检查玩家是否有追踪记录
     */
    public static boolean hasPlayer(UUID playerUUID) {
        return lastDamageTick.containsKey(playerUUID);
    }
}
