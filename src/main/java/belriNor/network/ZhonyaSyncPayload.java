/*
 * Sends a set of player UUIDs that the server counts as invulnerable. The encoder writes the count
 * and then each UUID. The decoder rebuilds them into a HashSet, so a UUID repeated in the stream
 * collapses to one entry, and a count of zero gives an empty set.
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
 * 中亚沙漏无敌状态同步数据包
 * 
 * 服务器向客户端发送哪些玩家处于无敌状态
 */
public record ZhonyaSyncPayload(Set<UUID> invinciblePlayers) implements class_8710 {
    
    public static final class_8710.class_9154<ZhonyaSyncPayload> TYPE = new class_8710.class_9154<>(
        class_2960.method_60655("lol_e", "zhonya_sync")
    );
    
    public static final class_9139<class_9129, ZhonyaSyncPayload> CODEC = class_9139.method_56437(
        (buf, payload) -> {
            buf.method_10804(payload.invinciblePlayers.size());
            // Set iteration order is unspecified, which doesn't matter here because the decoder
            // also collects the UUIDs into a set.
            for (UUID uuid : payload.invinciblePlayers) {
                buf.method_10797(uuid);
            }
        },
        (buf) -> {
            int size = buf.method_10816();
            Set<UUID> players = new HashSet<>();
            for (int i = 0; i < size; i++) {
                players.add(buf.method_10790());
            }
            return new ZhonyaSyncPayload(players);
        }
    );
    
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
