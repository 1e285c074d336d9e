/*
 * Tracks a per-player effect that turns on when the player takes damage and lasts 160 ticks from
 * the latest hit, followed by a 500-tick cooldown. Both onPlayerDamage overloads first call
 * isEffectActive, which starts the cooldown of an effect that has run out, and then refuse to
 * reactivate during cooldown. The class_1657 overload also shortens the cooldowns of several other
 * trackers, and of this one, by fixed tick amounts. The maps are plain HashMaps shared by all
 * players.
 */
package belriNor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;

public class ImplementerTracker {
    // 记录每个玩家最后一次受到伤害的游戏刻
    private static final Map<UUID, Long> LAST_DAMAGE_TIME = new HashMap<>();
    // 记录玩家是否处于效果激活状态
    private static final Map<UUID, Boolean> EFFECT_ACTIVE = new HashMap<>();
    // 记录每个玩家的效果冷却开始时间
    private static final Map<UUID, Long> COOLDOWN_START = new HashMap<>();

    private static final int EFFECT_TIMEOUT = 160;       // 8秒受伤后停止（游戏刻）
    private static final int COOLDOWN_DURATION = 500;     // 25秒冷却时间（游戏刻）

    //
     // 记录玩家受到伤害，刷新效果持续时间

    public static void onPlayerDamage(UUID playerId, long currentTick) {
        // An effect that has run out starts its cooldown here
        isEffectActive(playerId, currentTick);
        // 如果正在冷却中，不能触发效果
        if (isOnCooldown(playerId, currentTick)) {
            return;
        }

        // 激活效果并刷新受伤时间
        EFFECT_ACTIVE.put(playerId, true);
        // Each hit outside cooldown sets the effect active and restarts its 160-tick window, so
        // steady damage keeps the effect running.
        LAST_DAMAGE_TIME.put(playerId, currentTick);
    }

    //
     // 记录玩家受到伤害（玩家版本），同时刷新效果并减少所有被动CD
   
    public static void onPlayerDamage(class_1657 player, long currentTick) {
        UUID playerId = player.method_5667();
        
        // 记录激活前的状态用于判断
        // This comes before the cooldown check, so an effect that has run out starts its cooldown here.
        boolean wasActive = isEffectActive(playerId, currentTick);

        // 如果正在冷却中，不能触发效果
        if (isOnCooldown(playerId, currentTick)) {
            return;
        }

        // 激活效果并刷新受伤时间
        EFFECT_ACTIVE.put(playerId, true);
        LAST_DAMAGE_TIME.put(playerId, currentTick);
        
        // 如果效果是激活状态（刚被激活或已在激活状态中受伤），减少所有被动CD 25%
        if (wasActive || isEffectActive(playerId, currentTick)) {
            reduceAllCooldownsBy25Percent(player, currentTick);
        }
    }

    //
     // 减少玩家所有被动装备道具CD 25%
    
    private static void reduceAllCooldownsBy25Percent(class_1657 player, long currentTick) {
        // Each amount is a fixed tick count passed to that tracker's reduceCooldown; for
        // ImmortalShieldbowTracker this moves the cooldown start back so the cooldown ends that
        // many ticks sooner, and with no running cooldown it changes nothing.
        UUID playerId = player.method_5667();
        
        // 减少各个追踪器的CD（按各自冷却时间的25%换算为ticks）
        ZhonyaTracker.reduceCooldown(playerId, 60);
        
        SteraksTracker.reduceCooldown(playerId, 100);
        
        MawTracker.reduceCooldown(playerId, 100);
        
        HorizonFocusTracker.reduceCooldown(playerId, 90);
        
        // Immortal Shieldbow: 400 ticks * 0.25 = 100
        ImmortalShieldbowTracker.reduceCooldown(playerId, 100);
        
        LudensEchoTracker.reduceCooldown(playerId, 75);
        
        ProtoplasmicBeltTracker.reduceCooldown(playerId, 120);
        
        EdgeOfNightTracker.reduceCooldown(playerId, 90);
        
        // 自身: 500 ticks * 0.25 = 125
        reduceCooldown(playerId, 125);
        
        EclipseTracker.reduceCooldown(playerId, 60);
    }

    //
     // 检查玩家的效果是否当前激活（在8秒受伤时间内）

    public static boolean isEffectActive(UUID playerId, long currentTick) {
    Boolean active = EFFECT_ACTIVE.get(playerId);
    if (active == null || !active) return false;
    // When the window has run out, the cooldown is dated from the expiry tick, not from this call:
    // a last hit at 1000 checked at 1300 gives a cooldown start of 1160, which ends at 1660.
    Long lastDamage = LAST_DAMAGE_TIME.get(playerId);
    if (lastDamage == null) {
        return false;
    }

    // 检查是否超过8秒受伤时间
    if (currentTick - lastDamage >= EFFECT_TIMEOUT) {
        // 进入冷却状态, from the tick the effect ran out
        deactivateEffect(playerId, lastDamage + EFFECT_TIMEOUT);
        return false;
    }

    return true;
}

    //
     // 停用效果并进入冷却
    
    private static void deactivateEffect(UUID playerId, long expiryTick) {
        // The flag is set to false rather than removed, so an ended effect stays false until the
        // next hit outside cooldown sets it again.
        EFFECT_ACTIVE.put(playerId, false);
        COOLDOWN_START.put(playerId, expiryTick);
    }

    //
     // 检查玩家是否处于冷却中
   
    public static boolean isOnCooldown(UUID playerId, long currentTick) {
        Long cooldownStart = COOLDOWN_START.get(playerId);
        if (cooldownStart == null) {
            return false;
        }

        // 如果冷却时间已过，删除冷却记录并允许重新使用
        if (currentTick - cooldownStart >= COOLDOWN_DURATION) {
            COOLDOWN_START.remove(playerId);
            return false;
        }

        return true;
    }

    //
     // 减少冷却时间

    public static void reduceCooldown(UUID playerId, long ticks) {
        // Only shifts an existing cooldown start earlier; with none recorded nothing changes.
        Long cooldownStart = COOLDOWN_START.get(playerId);
        if (cooldownStart != null) {
            COOLDOWN_START.put(playerId, cooldownStart - ticks);
        }
    }

    //
     // 获取剩余效果持续时间（游戏刻）
     
    public static int getRemainingEffectTicks(UUID playerId, long currentTick) {
        // Calling isEffectActive first can end the effect and start its cooldown, so this getter
        // may change state.
        if (!isEffectActive(playerId, currentTick)) {
            return 0;
        }

        Long lastDamage = LAST_DAMAGE_TIME.get(playerId);
        if (lastDamage == null) {
            return 0;
        }

        int remaining = (int) (EFFECT_TIMEOUT - (currentTick - lastDamage));
        return Math.max(0, remaining);
    }

    //
     // 获取剩余冷却时间（游戏刻）
     
    public static int getRemainingCooldownTicks(UUID playerId, long currentTick) {
        Long cooldownStart = COOLDOWN_START.get(playerId);
        if (cooldownStart == null) {
            return 0;
        }

        // An expired cooldown is not removed here; the result is only clamped at 0.
        int remaining = (int) (COOLDOWN_DURATION - (currentTick - cooldownStart));
        return Math.max(0, remaining);
    }

    //
     // 清除玩家的所有追踪数据
   
    public static void removePlayer(UUID playerId) {
        LAST_DAMAGE_TIME.remove(playerId);
        EFFECT_ACTIVE.remove(playerId);
        COOLDOWN_START.remove(playerId);
    }

    //
     // 清除所有数据
  
    public static void clear() {
        LAST_DAMAGE_TIME.clear();
        EFFECT_ACTIVE.clear();
        COOLDOWN_START.clear();
    }
}
