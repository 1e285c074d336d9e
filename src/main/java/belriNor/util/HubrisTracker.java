/*
 * Tracks a float stack count and an equipped flag per player UUID, and mirrors both to a text file
 * in the world directory with one "uuid,stack,equipped" line each. init must run first, because
 * until it sets the file path, load, save and reduceStacksFromFile return without doing anything.
 * addStack, reduceStacks, setEquipped, reset and removePlayer each change the in-memory maps and
 * then rewrite the whole file through save. reduceStacksFromFile works the other way: it edits the
 * file line by line and then patches the in-memory stack for that one player.
 */
package belriNor.util;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class HubrisTracker {
    private static final Map<UUID, Float> stacks = new ConcurrentHashMap<>();
    private static final Map<UUID, Boolean> equipped = new ConcurrentHashMap<>();
    private static Path saveFile;

    public static void init(Path worldDir) {
        saveFile = worldDir.resolve("hubris_data.txt");
        load();
    }

    public static void load() {
        // Both maps are emptied before the file check, so a missing file leaves no players tracked
        // instead of keeping earlier data.
        stacks.clear();
        equipped.clear();
        if (saveFile == null || !Files.exists(saveFile)) return;
        try {
            for (String line : Files.readAllLines(saveFile)) {
                line = line.trim();
                if (line.isEmpty()) continue;
                String[] parts = line.split(",");
                // Lines with fewer than three fields are skipped; a bad UUID or number throws,
                // which ends the read and keeps only the lines parsed before it.
                if (parts.length >= 3) {
                    UUID uuid = UUID.fromString(parts[0]);
                    float stack = Float.parseFloat(parts[1]);
                    boolean equip = Boolean.parseBoolean(parts[2]);
                    // Zero or negative stacks are not stored, while the equipped flag is kept for
                    // every line that parses.
                    if (stack > 0) stacks.put(uuid, stack);
                    equipped.put(uuid, equip);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void save() {
        if (saveFile == null) return;
        try {
            StringBuilder sb = new StringBuilder();
            Set<UUID> allUuids = new HashSet<>();
            allUuids.addAll(stacks.keySet());
            allUuids.addAll(equipped.keySet());
            for (UUID uuid : allUuids) {
                float stack = stacks.getOrDefault(uuid, 0.0F);
                boolean equip = equipped.getOrDefault(uuid, false);
                // Players with no stacks who are not equipped are left out of the file; stack 0
                // with equipped true still writes a line.
                if (stack > 0 || equip) {
                    sb.append(uuid).append(",").append(stack).append(",").append(equip).append("\n");
                }
            }
            // Creates the world directory if needed, then overwrites the file in full on each
            // save.
            Files.createDirectories(saveFile.getParent());
            Files.writeString(saveFile, sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static float getStacks(UUID uuid) {
        return stacks.getOrDefault(uuid, 0.0F);
    }

    public static void addStack(UUID uuid, float amount) {
        stacks.merge(uuid, amount, Float::sum);
        save();
    }

    public static void reduceStacks(UUID uuid, float percentage, float minLoss) {
        Float current = stacks.get(uuid);
        if (current == null || current <= 0) return;
        // Loss is a fraction of the current stacks but never less than minLoss: with 10 stacks,
        // 0.2 and minLoss 3, loss is max(3, 2) = 3 and 7 remain; with 2 stacks the result is -1
        // and the entry is removed.
        float loss = Math.max(minLoss, current * percentage);
        float remaining = current - loss;
        if (remaining <= 0) {
            stacks.remove(uuid);
        } else {
            stacks.put(uuid, remaining);
        }
        save();
    }

    public static void reduceStacksFromFile(UUID uuid, float percentage, float minLoss) {
        // Reads from the file's lines, not the in-memory map, and writes every other player's line
        // back as it was; this player's in-memory stacks follow the new value, while the equipped
        // map is not touched.
        if (saveFile == null || !Files.exists(saveFile)) return;
        try {
            List<String> lines = Files.readAllLines(saveFile);
            StringBuilder sb = new StringBuilder();
            for (String line : lines) {
                String trimmed = line.trim();
                if (trimmed.isEmpty()) continue;
                String[] parts = trimmed.split(",");
                if (parts.length >= 3) {
                    if (parts[0].equals(uuid.toString())) {
                        float current = Float.parseFloat(parts[1]);
                        if (current > 0) {
                            float loss = Math.max(minLoss, current * percentage);
                            float remaining = current - loss;
                            if (remaining > 0) {
                                sb.append(parts[0]).append(",").append(remaining).append(",").append(parts[2]).append("\n");
                                stacks.put(uuid, remaining);
                            } else {
                                stacks.remove(uuid);
                                // 保留装备状态但层数为0
                                boolean equip = Boolean.parseBoolean(parts[2]);
                                // A player left at zero stacks keeps a line only when equipped; an
                                // unequipped one is dropped from the file.
                                if (equip) {
                                    sb.append(parts[0]).append(",").append(0.0F).append(",").append(parts[2]).append("\n");
                                }
                            }
                        } else {
                            sb.append(line).append("\n");
                        }
                        continue;
                    }
                }
                sb.append(line).append("\n");
            }
            Files.writeString(saveFile, sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setEquipped(UUID uuid, boolean value) {
        Boolean old = equipped.get(uuid);
        // Saves only when the flag actually changes or the player was not tracked yet, so repeated
        // calls with the same value do not rewrite the file.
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
        equipped.remove(uuid);
        save();
    }

    public static void removePlayer(UUID uuid) {
        stacks.remove(uuid);
        equipped.remove(uuid);
        save();  // 移除时也保存，清除文件中的记录
    }
}
