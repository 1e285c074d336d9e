/*
 * Tracks, per player UUID, a 60-tick invincibility window followed by a 240-tick cooldown, keeping
 * the tick each phase began in two static maps shared by all callers. Expiry is lazy: the queries
 * remove or move entries only when called with a tick past the end.
 */
package belriNor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ZhonyaTracker {
   private static final int INVINCIBLE_DURATION = 60;
   private static final int COOLDOWN_DURATION = 240;
   private static final Map<UUID, Long> INVINCIBLE_START = new HashMap<>();
   private static final Map<UUID, Long> COOLDOWN_START = new HashMap<>();

   public static void triggerInvincible(UUID playerId, long currentTick) {
      INVINCIBLE_START.put(playerId, currentTick);
      // Retriggering drops any pending cooldown.
      COOLDOWN_START.remove(playerId);
   }

   public static boolean isInvincible(UUID playerId, long currentTick) {
      Long start = INVINCIBLE_START.get(playerId);
      if (start == null) {
         return false;
      } else if (currentTick - start < INVINCIBLE_DURATION) {
         return true;
      } else {
         // Invincibility has expired: the cooldown starts where it ended, start plus 60 ticks,
         // so a late query does not lengthen the total lockout.
         INVINCIBLE_START.remove(playerId);
         COOLDOWN_START.put(playerId, start + INVINCIBLE_DURATION);
         return false;
      }
   }

   public static boolean isOnCooldown(UUID playerId, long currentTick) {
      Long start = COOLDOWN_START.get(playerId);
      if (start == null) {
         return false;
      } else if (currentTick - start < COOLDOWN_DURATION) {
         return true;
      } else {
         COOLDOWN_START.remove(playerId);
         return false;
      }
   }

   public static boolean canTrigger(UUID playerId, long currentTick) {
      // isInvincible must run first so that an expired window is moved into the cooldown map; for
      // example, triggered at tick 100 and checked at 170, the cooldown starts at 160 with 230
      // ticks left, so this returns false.
      return !isInvincible(playerId, currentTick) && !isOnCooldown(playerId, currentTick);
   }

   public static void reduceCooldown(UUID playerId, long ticks) {
      Long start = COOLDOWN_START.get(playerId);
      if (start != null) {
         // Moving the start earlier shortens what remains; with no cooldown recorded, even during
         // invincibility, nothing changes.
         COOLDOWN_START.put(playerId, start - ticks);
      }

   }

   public static int getRemainingInvincibleTicks(UUID playerId, long currentTick) {
      Long start = INVINCIBLE_START.get(playerId);
      if (start == null) {
         return 0;
      } else {
         // Past the window the difference goes negative and is clamped to 0.
         int remaining = (int)(INVINCIBLE_DURATION - (currentTick - start));
         return Math.max(0, remaining);
      }
   }

   public static int getRemainingCooldownTicks(UUID playerId, long currentTick) {
      Long start = COOLDOWN_START.get(playerId);
      if (start == null) {
         return 0;
      } else {
         // Reports 0 until isInvincible has recorded the cooldown start, even after the window has
         // ended.
         int remaining = (int)(COOLDOWN_DURATION - (currentTick - start));
         return Math.max(0, remaining);
      }
   }

   public static void removePlayer(UUID playerId) {
      INVINCIBLE_START.remove(playerId);
      COOLDOWN_START.remove(playerId);
   }

   public static void clear() {
      INVINCIBLE_START.clear();
      COOLDOWN_START.clear();
   }
}
