/*
 * Keeps per-player stack totals, a cooldown start tick and an equipped flag in concurrent maps,
 * and writes them to heartsteel_data.txt in the directory given to init. Until init runs, load
 * only empties the maps and save does nothing. Every change made through addStack, setEquipped,
 * reset or removePlayer rewrites the whole file. Cooldown checks and reduceCooldown change memory
 * only.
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
 * 心之钢层数追踪器
 * - 跟踪每个玩家的心之钢层数和冷却状态
 * - 支持数据持久化保存
 */
public class HeartsteelTracker {
    private static final int COOLDOWN_DURATION = 200; // 10秒

    private static final Map<UUID, Float> stacks = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> cooldownStart = new ConcurrentHashMap<>();
    private static final Map<UUID, Boolean> equipped = new ConcurrentHashMap<>();
    private static Path saveFile;

    public static void init(Path worldDir) {
        saveFile = worldDir.resolve("heartsteel_data.txt");
        load();
    }

    public static void load() {
        stacks.clear();
        cooldownStart.clear();
        equipped.clear();
        if (saveFile == null || !Files.exists(saveFile)) return;
        try {
            // Lines with fewer than four fields are skipped. An unparsable line ends the load for
            // the rest of the file, because the catch sits outside the loop.
            for (String line : Files.readAllLines(saveFile)) {
                line = line.trim();
                if (line.isEmpty()) continue;
                // 格式: uuid,stacks,cooldownStart,equipped
                String[] parts = line.split(",");
                if (parts.length >= 4) {
                    UUID uuid = UUID.fromString(parts[0]);
                    float stack = Float.parseFloat(parts[1]);
                    long cdStart = Long.parseLong(parts[2]);
                    boolean equip = Boolean.parseBoolean(parts[3]);
                    // Zero stacks and a zero cooldown start are left out, which matches the
                    // defaults that save writes for missing entries.
                    if (stack > 0) stacks.put(uuid, stack);
                    if (cdStart > 0) cooldownStart.put(uuid, cdStart);
                    equipped.put(uuid, equip);
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    public static void save() {
        if (saveFile == null) return;
        try {
            StringBuilder sb = new StringBuilder();
            Set<UUID> allUuids = new HashSet<>();
            allUuids.addAll(stacks.keySet());
            allUuids.addAll(equipped.keySet());
            for (UUID uuid : allUuids) {
                float stack = stacks.getOrDefault(uuid, 0f);
                long cdStart = cooldownStart.getOrDefault(uuid, 0L);
                boolean equip = equipped.getOrDefault(uuid, false);
                // A player with no stacks who is not equipped is dropped, so a cooldown alone is
                // not persisted.
                if (stack > 0 || equip) {
                    sb.append(uuid).append(",").append(stack).append(",").append(cdStart).append(",").append(equip).append("\n");
                }
            }
            Files.createDirectories(saveFile.getParent());
            Files.writeString(saveFile, sb.toString());
        } catch (Exception e) { e.printStackTrace(); }
    }

    public static float getStacks(UUID uuid) {
        return stacks.getOrDefault(uuid, 0f);
    }

    public static void addStack(UUID uuid, float amount, long currentTick) {
        // Stacks accumulate as floats, so adding 1.5 to 2.0 stores 3.5. Every gain restarts the
        // cooldown at currentTick.
        stacks.merge(uuid, amount, Float::sum);
        cooldownStart.put(uuid, currentTick);
        save();
    }

    public static boolean isOnCooldown(UUID uuid, long currentTick) {
        Long start = cooldownStart.get(uuid);
        if (start == null) return false;
        // Example: a start at 1000 holds through tick 1199. At 1200 the entry is removed, and
        // getRemainingCooldownTicks returns 0 from then on.
        if (currentTick - start < COOLDOWN_DURATION) return true;
        cooldownStart.remove(uuid);
        return false;
    }

    public static int getRemainingCooldownTicks(UUID uuid, long currentTick) {
        Long start = cooldownStart.get(uuid);
        if (start == null) return 0;
        int remaining = (int)(COOLDOWN_DURATION - (currentTick - start));
        return Math.max(0, remaining);
    }

    /**
     * 减少冷却时间
     * @param uuid 玩家UUID
     * @param ticks 减少的tick数
     */
    public static void reduceCooldown(UUID uuid, long ticks) {
        Long start = cooldownStart.get(uuid);
        // Moving the start back by ticks shortens what remains by the same amount. With start
        // 1000, a reduction of 50 at tick 1100 leaves 200 − 150 = 50 ticks.
        if (start != null) {
            // 通过前移开始时间来减少冷却
            cooldownStart.put(uuid, start - ticks);
        }
    }

    public static void setEquipped(UUID uuid, boolean value) {
        Boolean old = equipped.get(uuid);
        // Saves only when the flag actually changes, so calling this every tick does not rewrite
        // the file.
        if (old == null || old != value) {
            equipped.put(uuid, value);
            save();
        }
    }

    public static boolean isEquipped(UUID uuid) {
        return equipped.getOrDefault(uuid, false);
    }

    public static void reset(UUID uuid) {
        stacks.remove(uuid);
        cooldownStart.remove(uuid);
        equipped.remove(uuid);
        save();
    }

    public static void removePlayer(UUID uuid) {
        stacks.remove(uuid);
        cooldownStart.remove(uuid);
        equipped.remove(uuid);
        save();
    }
}
