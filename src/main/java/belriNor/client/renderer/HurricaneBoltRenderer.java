/*
 * Renderer for HurricaneBoltEntity that leaves state extraction and drawing entirely to class_897,
 * whose overridden methods here only call super. It creates its own empty render state type and
 * holds a texture id built through BelriNorMod.id. getTextureLocation returns that id no matter
 * which state it is given.
 */
package belriNor.client.renderer;

import belriNor.BelriNorMod;
import belriNor.entity.HurricaneBoltEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_5617;
import net.minecraft.class_897;

@Environment(EnvType.CLIENT)
public class HurricaneBoltRenderer extends class_897<HurricaneBoltEntity, HurricaneBoltRenderer.BoltRenderState> {
    private static final class_2960 TEXTURE = BelriNorMod.id("textures/entity/hurricane_bolt.png");

    public HurricaneBoltRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public BoltRenderState method_55269() {
        // A fresh state object is returned on each call, and it carries only what class_10017
        // defines.
        return new BoltRenderState();
    }

    @Override
    public void method_62354(HurricaneBoltEntity entity, BoltRenderState renderState, float tickProgress) {
        // Nothing beyond the superclass's fields is copied into the state.
        super.method_62354(entity, renderState, tickProgress);
    }

    @Override
    public void method_3936(BoltRenderState renderState, class_4587 matrices, class_11659 orderedRenderCommandQueue, class_12075 cameraState) {
        super.method_3936(renderState, matrices, orderedRenderCommandQueue, cameraState);
    }

    public class_2960 getTextureLocation(BoltRenderState renderState) {
        return TEXTURE;
    }

    /**
     * The class adds no fields, so it serves only as a distinct type parameter for this renderer.
     */
    @Environment(EnvType.CLIENT)
    public static class BoltRenderState extends class_10017 {
    }
}
