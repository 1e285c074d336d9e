/*
 * Describes one chain effect for the client: an id string, the points the chain passes through,
 * and the time it expires. The codec writes the id, the expiry time, the point count, and then x,
 * y and z doubles for each point. read takes the values back in that order. This differs from the
 * record's component order, so the constructor call at the end of read puts them back in place.
 */
package belriNor.network;

import java.util.ArrayList;
import java.util.List;

import belriNor.BelriNorMod;

import net.minecraft.class_243;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * 从服务端同步静电小刀电弧链效果到客户端
 */
public record StatikkShivChainPayload(String chainId, List<class_243> positions, long expiryTime) 
    implements class_8710 {
    
    public static final class_8710.class_9154<StatikkShivChainPayload> TYPE = new class_8710.class_9154<>(
        BelriNorMod.id("statikk_shiv_chain")
    );
    
    public static final class_9139<class_9129, StatikkShivChainPayload> CODEC = class_9139.method_56437(
        (buf, payload) -> write(buf, payload),
        StatikkShivChainPayload::read
    );
    
    /**
     * 写入数据包
     */
    private static void write(class_9129 buf, StatikkShivChainPayload payload) {
        buf.method_10814(payload.chainId);
        buf.method_52974(payload.expiryTime);
        buf.method_10804(payload.positions.size());
        // Each point takes three doubles, 24 bytes in all. The three fields are written in the
        // same order that read passes them to the class_243 constructor.
        for (class_243 pos : payload.positions) {
            buf.method_52940(pos.field_1352);
            buf.method_52940(pos.field_1351);
            buf.method_52940(pos.field_1350);
        }
    }
    
    /**
     * 读取数据包
     */
    private static StatikkShivChainPayload read(class_9129 buf) {
        String chainId = buf.method_19772();
        // The expiry time must be read before the count to match the write order. Reading them the
        // other way round would misparse every following value.
        long expiryTime = buf.readLong();
        int size = buf.method_10816();
        
        List<class_243> positions = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            double x = buf.readDouble();
            double y = buf.readDouble();
            double z = buf.readDouble();
            positions.add(new class_243(x, y, z));
        }
        
        return new StatikkShivChainPayload(chainId, positions, expiryTime);
    }
    
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
