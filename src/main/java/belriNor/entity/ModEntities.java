/*
 * Registers the two bolt entity types in the entity-type registry under ids built by
 * BelriNorMod.id, using identical builder settings. Registration runs in the static field
 * initializers, so it happens when this class is first initialized.
 */
package belriNor.entity;

import belriNor.BelriNorMod;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

public class ModEntities {
    public static final class_1299<HurricaneBoltEntity> HURRICANE_BOLT = register("hurricane_bolt",
        class_1299.class_1300.<HurricaneBoltEntity>method_5903(HurricaneBoltEntity::new, class_1311.field_17715)
            .method_17687(0.3125F, 0.3125F)
            .method_27299(4)
            .method_27300(1)
    );

    public static final class_1299<LudensBoltEntity> LUDENS_BOLT = register("ludens_bolt",
        class_1299.class_1300.<LudensBoltEntity>method_5903(LudensBoltEntity::new, class_1311.field_17715)
            .method_17687(0.3125F, 0.3125F)
            .method_27299(4)
            .method_27300(1)
    );

    /**
     * Builds a registry key from the name, hands it to the builder's build call and registers the
     * result; the cast to T is unchecked, so each field's type must match its builder.
     */
    private static <T extends class_1299<?>> T register(String name, class_1299.class_1300<?> builder) {
        class_5321<class_1299<?>> key = class_5321.method_29179(class_7923.field_41177.method_46765(), BelriNorMod.id(name));
        return (T) class_2378.method_39197(class_7923.field_41177, key, builder.method_5905(key));
    }

    /**
     * Calling this empty method forces class initialization, which runs both registrations.
     */
    public static void register() {
        // Ensure class is loaded
    }
}
