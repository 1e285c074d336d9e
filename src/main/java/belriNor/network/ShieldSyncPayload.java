/*
 * Carries a player's shield list from server to client, with an item identifier, a current amount
 * and a maximum per entry. The codec writes a count followed by each entry, and read consumes the
 * same fields in the same order. A change to either side must be mirrored in the other.
 */
package belriNor.network;

import java.util.ArrayList;
import java.util.List;

import belriNor.BelriNorMod;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * 从服务端同步护盾数据到客户端
 * 用于渲染护盾效果
 */
public record ShieldSyncPayload(List<ShieldSyncPayload.ShieldEntry> shields) implements class_8710 {
    
    public record ShieldEntry(class_2960 itemId, float currentShield, float maxShield) {}
    
    public static final class_8710.class_9154<ShieldSyncPayload> TYPE = new class_8710.class_9154<>(BelriNorMod.id("shield_sync"));
    
    public static final class_9139<class_9129, ShieldSyncPayload> CODEC = class_9139.method_56437(
        (buf, value) -> write(buf, value),
        buf -> read(buf)
    );
    
    /**
     * The layout is the count, then for each entry the identifier as a string followed by two
     * floats, current before max.
     */
    private static void write(class_9129 buf, ShieldSyncPayload payload) {
        buf.method_10804(payload.shields.size());
        for (ShieldEntry entry : payload.shields) {
            buf.method_10814(entry.itemId.toString());
            buf.method_52941(entry.currentShield);
            buf.method_52941(entry.maxShield);
        }
    }
    
    private static ShieldSyncPayload read(class_9129 buf) {
        // A negative count from a malformed buffer makes the ArrayList constructor throw. A count
        // of zero yields a payload with an empty list.
        int size = buf.method_10816();
        List<ShieldEntry> shields = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            class_2960 itemId = class_2960.method_60654(buf.method_19772());
            float current = buf.readFloat();
            float max = buf.readFloat();
            shields.add(new ShieldEntry(itemId, current, max));
        }
        return new ShieldSyncPayload(shields);
    }
    
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
