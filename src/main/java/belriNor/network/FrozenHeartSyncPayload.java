/*
 * Lists the UUIDs of entities affected by Frozen Heart as a count written with method_10804,
 * followed by one UUID per element. The format matches EdgeOfNightSyncPayload but is sent under
 * its own frozen_heart_sync id.
 */
package belriNor.network;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * 凍結の心の影響対象エンティティを同期するペイロード
 */
public record FrozenHeartSyncPayload(
    Set<UUID> affectedEntities
) implements class_8710 {
    public static final class_8710.class_9154<FrozenHeartSyncPayload> TYPE = 
        new class_8710.class_9154<>(class_2960.method_60655("lol_e", "frozen_heart_sync"));
    
    public static final class_9139<class_9129, FrozenHeartSyncPayload> CODEC = class_9139.method_56437(
        (buf, payload) -> write(buf, payload),
        buf -> read(buf)
    );

    /**
     * read relies on this count alone to know how many UUIDs follow, since nothing marks the end
     * of the list.
     */
    private static void write(class_9129 buf, FrozenHeartSyncPayload payload) {
        buf.method_10804(payload.affectedEntities.size());
        for (UUID uuid : payload.affectedEntities) {
            buf.method_10797(uuid);
        }
    }

    private static FrozenHeartSyncPayload read(class_9129 buf) {
        int size = buf.method_10816();
        // Entities are collected into a new mutable HashSet, whatever set type the sender used.
        Set<UUID> entities = new HashSet<>();
        for (int i = 0; i < size; i++) {
            entities.add(buf.method_10790());
        }
        return new FrozenHeartSyncPayload(entities);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
