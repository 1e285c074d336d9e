/*
 * Renders every active chain from StatikkShivClientData as jagged lightning, joining each
 * consecutive pair of points with a bolt. drawLightningBolt bends a bolt into 13 points that are
 * offset sideways along two axes perpendicular to it. It makes each camera-relative piece into an
 * 8-sided tube through drawCylinder, colored alternately yellow and white. Every tube is written
 * as triangles into the single consumer fetched at the start of renderChains.
 */
package belriNor.client;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_12249;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_9848;

import org.joml.Matrix4f;

@Environment(EnvType.CLIENT)
public class StatikkShivRenderer {

    private static final int YELLOW = 0xFFFF00;
    private static final int WHITE = 0xFFFFFF;
    /**
     * The alpha is 220 out of 255, about 86 percent opacity, and is shared by both colors.
     */
    private static final int ALPHA = 220;

    /**
     * Gives 12 pieces per bolt and 13 points, with sideways offsets of up to 0.12 blocks.
     */
    private static final int ZIGZAG_SEGMENTS = 12;
    private static final double ZIGZAG_AMPLITUDE = 0.12;

    private static final int CYLINDER_SIDES = 8;
    private static final float CYLINDER_RADIUS = 0.05f;

    public static void renderChains(class_4587 poseStack) {
        class_310 mc = class_310.method_1551();
        class_4597.class_4598 bufferSource = mc.method_22940().method_23000();
        class_4588 consumer = bufferSource.method_73477(class_12249.method_76023());

        // The camera position is subtracted from every vertex later, so geometry is built relative
        // to the camera.
        class_243 cameraPos = mc.field_1773.method_19418().method_71156();

        for (StatikkShivClientData.ChainEffect chain : StatikkShivClientData.getActiveChains()) {
            List<class_243> positions = chain.positions;

            // Only consecutive points are joined, so a chain with fewer than two points draws
            // nothing, and an empty list gives a loop bound of -1.
            for (int i = 0; i < positions.size() - 1; i++) {
                class_243 start = positions.get(i);
                class_243 end = positions.get(i + 1);

                drawLightningBolt(poseStack, consumer, cameraPos, start, end);
            }
        }
    }

    private static void drawLightningBolt(class_4587 poseStack, class_4588 consumer,
                                          class_243 cameraPos, class_243 start, class_243 end) {
        // This matrix from the current pose entry is applied to every vertex of the bolt.
        Matrix4f matrix = poseStack.method_23760().method_23761();

        class_243 dir = end.method_1020(start);
        class_243 normalized = dir.method_1029();
        class_243 up = new class_243(0, 1, 0);
        class_243 perp1;
        // When the bolt is within the 0.99 threshold of straight up or down, its product with the
        // up vector is close to zero, so a fixed x axis is used as the first side axis.
        if (Math.abs(normalized.method_1026(up)) > 0.99) {
            perp1 = new class_243(1, 0, 0);
        } else {
            perp1 = normalized.method_1036(up).method_1029();
        }
        class_243 perp2 = normalized.method_1036(perp1).method_1029();

        // Zigzag points along the segment, alternating between the two perpendicular axes
        class_243[] points = new class_243[ZIGZAG_SEGMENTS + 1];
        for (int i = 0; i <= ZIGZAG_SEGMENTS; i++) {
            double t = i / (double) ZIGZAG_SEGMENTS;
            class_243 base = start.method_1019(dir.method_1021(t));
            // sin(i * pi / 2) cycles 0, 1, 0, -1, so even points, including both ends at i = 0 and
            // 12, stay on the straight line. Odd points with the negated sign alternate: i = 1
            // moves -0.12 along perp1, i = 3 moves +0.12 along perp2, then i = 5 repeats perp1 at
            // -0.12.
            double offset = ZIGZAG_AMPLITUDE * Math.sin(i * Math.PI / 2.0);
            class_243 offsetDir = (i % 4 < 2) ? perp1 : perp2;
            double sign = (i % 2 == 0) ? 1 : -1;
            points[i] = base.method_1019(offsetDir.method_1021(offset * sign));
        }

        for (int i = 0; i < ZIGZAG_SEGMENTS; i++) {
            class_243 p1 = points[i];
            class_243 p2 = points[i + 1];

            // The subtraction happens in double before the cast to float, which keeps precision at
            // large world coordinates.
            float x1 = (float)(p1.field_1352 - cameraPos.field_1352);
            float y1 = (float)(p1.field_1351 - cameraPos.field_1351);
            float z1 = (float)(p1.field_1350 - cameraPos.field_1350);
            float x2 = (float)(p2.field_1352 - cameraPos.field_1352);
            float y2 = (float)(p2.field_1351 - cameraPos.field_1351);
            float z2 = (float)(p2.field_1350 - cameraPos.field_1350);

            float dx = x2 - x1, dy = y2 - y1, dz = z2 - z1;
            float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Near-zero pieces are skipped so that normalising below does not divide by almost
            // zero.
            if (len < 0.001f) continue;

            float nx = dx / len, ny = dy / len, nz = dz / len;

            // Even pieces are yellow and odd pieces white, with each 0xRRGGBB channel split out
            // and scaled to 0 to 1 for the packed color.
            int color = (i % 2 == 0) ? YELLOW : WHITE;
            int argb = class_9848.method_61318(
                    ALPHA / 255f,
                    ((color >> 16) & 0xFF) / 255f,
                    ((color >> 8) & 0xFF) / 255f,
                    (color & 0xFF) / 255f
            );

            drawCylinder(consumer, matrix, x1, y1, z1, nx, ny, nz, len, CYLINDER_RADIUS, argb);
        }
    }

    private static void drawCylinder(class_4588 consumer, Matrix4f matrix,
                                     float startX, float startY, float startZ,
                                     float dirX, float dirY, float dirZ, float length, float radius,
                                     int color) {

        // This builds the same kind of side axes as in drawLightningBolt, but for the unit
        // direction of this single piece.
        class_243 dir = new class_243(dirX, dirY, dirZ);
        class_243 up = new class_243(0, 1, 0);
        class_243 perp1;
        if (Math.abs(dir.method_1026(up)) > 0.99) {
            perp1 = new class_243(1, 0, 0);
        } else {
            perp1 = dir.method_1036(up).method_1029();
        }
        class_243 perp2 = dir.method_1036(perp1).method_1029();

        float[][] startVertices = new float[CYLINDER_SIDES][3];
        float[][] endVertices = new float[CYLINDER_SIDES][3];

        for (int i = 0; i < CYLINDER_SIDES; i++) {
            // Eight points at 45-degree steps form a ring of radius 0.05 around each end of the
            // piece.
            float angle = (float) (2.0 * Math.PI * i / CYLINDER_SIDES);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            startVertices[i][0] = startX + (float)(perp1.field_1352 * cos + perp2.field_1352 * sin) * radius;
            startVertices[i][1] = startY + (float)(perp1.field_1351 * cos + perp2.field_1351 * sin) * radius;
            startVertices[i][2] = startZ + (float)(perp1.field_1350 * cos + perp2.field_1350 * sin) * radius;

            // The far end is start plus the unit direction times length, which matches p2 from the
            // caller.
            float endX = startX + dirX * length;
            float endY = startY + dirY * length;
            float endZ = startZ + dirZ * length;
            endVertices[i][0] = endX + (float)(perp1.field_1352 * cos + perp2.field_1352 * sin) * radius;
            endVertices[i][1] = endY + (float)(perp1.field_1351 * cos + perp2.field_1351 * sin) * radius;
            endVertices[i][2] = endZ + (float)(perp1.field_1350 * cos + perp2.field_1350 * sin) * radius;
        }

        // Two triangles per side face
        for (int i = 0; i < CYLINDER_SIDES; i++) {
            // next wraps from 7 back to 0, so the last face closes the tube. The ends get no caps.
            int next = (i + 1) % CYLINDER_SIDES;

            // Each side face is a quad split into the triangles (start i, start next, end next)
            // and (start i, end next, end i), and every vertex gets the transformed position and
            // the piece's color.
            consumer.method_22918(matrix, startVertices[i][0], startVertices[i][1], startVertices[i][2])
                    .method_39415(color);
            consumer.method_22918(matrix, startVertices[next][0], startVertices[next][1], startVertices[next][2])
                    .method_39415(color);
            consumer.method_22918(matrix, endVertices[next][0], endVertices[next][1], endVertices[next][2])
                    .method_39415(color);

            consumer.method_22918(matrix, startVertices[i][0], startVertices[i][1], startVertices[i][2])
                    .method_39415(color);
            consumer.method_22918(matrix, endVertices[next][0], endVertices[next][1], endVertices[next][2])
                    .method_39415(color);
            consumer.method_22918(matrix, endVertices[i][0], endVertices[i][1], endVertices[i][2])
                    .method_39415(color);
        }
    }
}
