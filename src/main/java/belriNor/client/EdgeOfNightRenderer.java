/*
 * Draws three shield glyphs circling each player whose Edge of Night shield is marked ready in
 * ClientEdgeOfNightData. tick advances one shared rotation angle per client tick, and
 * renderShields places every icon relative to the camera using that angle, so all players' rings
 * turn in step. Each icon gets its own matrix push and pop, nested inside a push and pop for each
 * player, which keeps transforms from leaking between icons or players.
 */
package belriNor.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;

import org.joml.Quaternionf;

@Environment(EnvType.CLIENT)
public class EdgeOfNightRenderer {

    private static final float RADIUS = 1.0F;
    /**
     * Radians added per client tick; at 0.02, a full turn takes about 314 ticks, roughly 15.7
     * seconds at 20 ticks per second.
     */
    private static final float ROTATION_SPEED = 0.02F;
    private static final int ICON_COUNT = 3;
    private static final float VERTICAL_OFFSET = 1.0F; // Height above player's feet

    // Icon rendering
    private static final float ICON_SCALE = 0.09F;
    private static final int SHIELD_COLOR = 0xCC8A2BE2; // Shield color (80% alpha)

    // Shield symbol (using text)
    private static final String SHIELD_SYMBOL = "🛡";

    // Animation state
    private static float rotationAngle = 0.0F;

    public static void tick() {
        rotationAngle += ROTATION_SPEED;
        // Subtracting one full turn keeps the angle within 0 to 2π, so float precision does not
        // degrade as it keeps growing.
        if (rotationAngle >= Math.PI * 2) {
            rotationAngle -= (float) (Math.PI * 2);
        }
    }

    public static float getRotationAngle() {
        return rotationAngle;
    }

    public static void renderShields(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        // Without a loaded world there are no players to draw, for example on the title screen.
        if (client.field_1687 == null) return;

        class_4597 consumers = context.consumers();
        class_4587 matrices = context.matrices();
        class_243 cameraPos = client.field_1773.method_19418().method_71156();

        for (class_742 player : client.field_1687.method_18456()) {
            if (!ClientEdgeOfNightData.isShieldReady(player.method_5667())) {
                continue;
            }

            // Player positions are taken relative to the camera position, because this pass draws
            // in camera-relative space.
            double x = player.method_23317() - cameraPos.field_1352;
            double y = player.method_23318() - cameraPos.field_1351;
            double z = player.method_23321() - cameraPos.field_1350;

            renderShieldSymbols(matrices, consumers, x, y, z);
        }
    }

    private static void renderShieldSymbols(class_4587 matrices, class_4597 consumers,
                                            double x, double y, double z) {
        matrices.method_22903();
        matrices.method_22904(x, y + VERTICAL_OFFSET, z);

        for (int i = 0; i < ICON_COUNT; i++) {
            // Icons are spaced a third of a turn apart; with rotationAngle at 0, they sit at 0,
            // 2.094 and 4.189 radians.
            float angle = rotationAngle + (i * (float)(Math.PI * 2) / ICON_COUNT);

            matrices.method_22903();

            // Position shield on circle
            float iconX = class_3532.method_15362(angle) * RADIUS;
            float iconZ = class_3532.method_15374(angle) * RADIUS;
            // Add slight vertical wave
            float iconY = class_3532.method_15374(angle * 2.0F) * 0.1F;

            matrices.method_46416(iconX, iconY, iconZ);

            // Calculate rotation to face center AND rotate symbol 90 degrees clockwise
            float facingAngle = (float) Math.toDegrees(angle) + 90.0F; // +90 = face center + rotate 90° CW
            // Turning by minus the angle in degrees, plus 90, about the vertical axis makes each
            // glyph follow its place on the ring; at angle 0, the turn is -90 degrees.
            Quaternionf rotation = new Quaternionf()
                    .rotateY((float) Math.toRadians(-facingAngle));
            matrices.method_22907(rotation);

            // Scale
            matrices.method_22905(ICON_SCALE, -ICON_SCALE, ICON_SCALE);

            // Render shield symbol
            renderShieldSymbol(matrices, consumers);

            matrices.method_22909();
        }

        matrices.method_22909();
    }

    private static void renderShieldSymbol(class_4587 matrices, class_4597 consumers) {
        class_310 client = class_310.method_1551();
        class_327 textRenderer = client.field_1772;

        // Center the symbol
        // Uses the measured width and the font line height so the glyph is centred on its orbit
        // point.
        float width = textRenderer.method_1727(SHIELD_SYMBOL);
        float height = textRenderer.field_2000;

        float x = -width / 2.0F;
        float y = -height / 2.0F;

        // Render with alpha for transparency
        textRenderer.method_27521(
                SHIELD_SYMBOL,
                x,
                y,
                SHIELD_COLOR,
                false,
                matrices.method_23760().method_23761(),
                consumers,
                class_327.class_6415.field_33993,
                0,
                0xF000F0 // Full brightness
        );
    }

}
