/*
 * Keeps a per-player stack count and an equipped flag in two static concurrent maps, and mirrors
 * both into a text file in the world directory. init sets the file path and then loads it.
 * addStack, onDeath, reset and removePlayer rewrite the whole file straight away; setEquipped does
 * so only when the flag changes. The damage getters turn the stack count into percentages. Until
 * init runs, saveFile is null, so load and save do nothing and the data lives only in memory.
 */
package belriNor.util;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 梅貝的噬魂者 stack 追蹤系統
 * - 每層：+2% 攻擊力
 * - 最大 25 層
 * - 死亡時失去 20% stack（向上取整，至少 1 層）
 * - 數據持久化到存檔
 */
public class MejaisSoulstealerTracker {
    private static final int MAX_STACKS = 25;
    private static final float DAMAGE_PER_STACK = 0.02f; // 2% 攻擊力/層
    private static final float BASE_DAMAGE_BONUS = 0.02f; // 固定 2% 攻擊力加成
    private static final float BASE_HP_BONUS = 1.0f; // 固定 1 點生命值加成
    
    /**
     * A missing entry means zero stacks; load and onDeath never store a zero or negative count
     * here.
     */
    private static final Map<UUID, Integer> stacks = new ConcurrentHashMap<>();
    private static final Map<UUID, Boolean> equipped = new ConcurrentHashMap<>();
    
    private static Path saveFile;

    public static void init(Path worldDir) {
        saveFile = worldDir.resolve("mejais_soulstealer_data.txt");
        load();
    }

    public static void load() {
        stacks.clear();
        equipped.clear();
        
        // Both maps are already cleared, so a missing file starts every player from nothing.
        if (saveFile == null || !Files.exists(saveFile))
            return;
            
        try {
            for (String line : Files.readAllLines(saveFile)) {
                line = line.trim();
                if (line.isEmpty())
                    continue;
                    
                // Each record is "uuid,stacks,equipped", and lines with fewer than three fields
                // are skipped. A bad UUID or number throws, which ends the loop: records read
                // before it are kept and the rest of the file is ignored.
                String[] parts = line.split(",");
                if (parts.length >= 3) {
                    UUID uuid = UUID.fromString(parts[0]);
                    int stack = Integer.parseInt(parts[1]);
                    boolean equip = Boolean.parseBoolean(parts[2]);
                    
                    // Stored counts above 25 are clamped. A zero or negative count stores no stack
                    // entry, but the equipped flag is still kept.
                    if (stack > 0) {
                        stacks.put(uuid, Math.min(stack, MAX_STACKS));
                    }
                    equipped.put(uuid, equip);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void save() {
        if (saveFile == null)
            return;
            
        try {
            StringBuilder sb = new StringBuilder();
            // The key sets are joined so that a player with only stacks, or only the flag, is
            // still written.
            Set<UUID> allUuids = new HashSet<>();
            allUuids.addAll(stacks.keySet());
            allUuids.addAll(equipped.keySet());
            
            for (UUID uuid : allUuids) {
                int stack = stacks.getOrDefault(uuid, 0);
                boolean equip = equipped.getOrDefault(uuid, false);
                
                // Players with no stacks who are not equipped are left out, so the file holds only
                // records that carry state.
                if (stack > 0 || equip) {
                    sb.append(uuid).append(",")
                      .append(stack).append(",")
                      .append(equip)
                      .append("\n");
                }
            }
            
            Files.createDirectories(saveFile.getParent());
            Files.writeString(saveFile, sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取得目前層數
     */
    public static int getStacks(UUID uuid) {
        return stacks.getOrDefault(uuid, 0);
    }

    /**
     * 取得總攻擊力加成百分比（固定 2% + 每層 2%）
     */
    public static float getTotalDamageBonusPercent(UUID uuid) {
        // Example: 10 stacks give (0.02 + 10 × 0.02) × 100 = 22 percent; 0 stacks still give the
        // fixed 2 percent.
        int currentStacks = getStacks(uuid);
        // 基礎 2% + 每層 2%
        return (BASE_DAMAGE_BONUS + currentStacks * DAMAGE_PER_STACK) * 100.0f;
    }

    /**
     * 取得堆疊攻擊力加成百分比（僅來自層數）
     */
    public static float getStackedDamageBonusPercent(UUID uuid) {
        int currentStacks = getStacks(uuid);
        return currentStacks * DAMAGE_PER_STACK * 100.0f;
    }

    /**
     * 與 getTotalDamageBonusPercent 相同
     */
    public static float getDamageBonusPercent(UUID uuid) {
        return getTotalDamageBonusPercent(uuid);
    }

    /**
     * 增加一層
     */
    public static void addStack(UUID uuid) {
        // merge stores 1 for a new player; otherwise it adds one and clamps at 25. A call at the
        // cap still rewrites the file.
        stacks.merge(uuid, 1, (old, one) -> Math.min(old + one, MAX_STACKS));
        save();
    }

    /**
     * 死亡時失去 20% stack（向上取整，至少 1 層）
     * @param uuid 玩家 UUID
     */
    public static void onDeath(UUID uuid) {
        Integer current = stacks.get(uuid);
        if (current == null || current <= 0) return;
        
        // 計算失去的層數：20% 向上取整，至少 1 層
        int loss = Math.max(1, (int) Math.ceil(current * 0.2f));
        int remaining = current - loss;
        
        if (remaining <= 0) {
            stacks.remove(uuid);
        } else {
            stacks.put(uuid, remaining);
        }
        save();
    }

    public static void setEquipped(UUID uuid, boolean value) {
        Boolean old = equipped.get(uuid);
        // The file is written only on a real change; the first call for an unknown player always
        // writes, even with false.
        if (old == null || old != value) {
            equipped.put(uuid, value);
            save();
        }
    }

    public static boolean isEquipped(UUID uuid) {
        return equipped.getOrDefault(uuid, false);
    }

    /**
     * Does the same steps as removePlayer: both entries are dropped and the file is rewritten
     * without this player.
     */
    public static void reset(UUID uuid) {
        stacks.remove(uuid);
        equipped.remove(uuid);
        save();
    }

    public static void removePlayer(UUID uuid) {
        stacks.remove(uuid);
        equipped.remove(uuid);
        save();
    }

    public static int getMaxStacks() {
        return MAX_STACKS;
    }
}
