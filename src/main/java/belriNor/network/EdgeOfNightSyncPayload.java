/*
 * Sends the set of player UUIDs whose Edge of Night shield is ready, encoded as a count followed
 * by each UUID. The receiver gets a fresh HashSet, so iteration order is not kept across the wire.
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
 * Edge of Night のシールド準備状態を同期するペイロード
 */
public record EdgeOfNightSyncPayload(
    Set<UUID> playersWithShieldReady
) implements class_8710 {
    public static final class_8710.class_9154<EdgeOfNightSyncPayload> TYPE = 
        new class_8710.class_9154<>(class_2960.method_60655("lol_e", "edge_of_night_sync"));
    
    public static final class_9139<class_9129, EdgeOfNightSyncPayload> CODEC = class_9139.method_56437(
        (buf, payload) -> write(buf, payload),
        buf -> read(buf)
    );

    private static void write(class_9129 buf, EdgeOfNightSyncPayload payload) {
        // An empty set writes only a zero count; each UUID goes through method_10797 and is read
        // back with method_10790.
        buf.method_10804(payload.playersWithShieldReady.size());
        for (UUID uuid : payload.playersWithShieldReady) {
            buf.method_10797(uuid);
        }
    }

    private static EdgeOfNightSyncPayload read(class_9129 buf) {
        // The count read first fixes how many UUIDs the loop consumes; any duplicates would
        // collapse in the HashSet.
        int size = buf.method_10816();
        Set<UUID> players = new HashSet<>();
        for (int i = 0; i < size; i++) {
            players.add(buf.method_10790());
        }
        return new EdgeOfNightSyncPayload(players);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
