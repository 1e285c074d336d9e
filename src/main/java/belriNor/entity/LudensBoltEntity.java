/*
 * Defines a bolt that flies along a given direction at 1.0 per update, trailing purple dust, and
 * bursts when it touches a block or overlaps a living non-owner entity. The burst damages every
 * living entity other than the owner within 3 units of the bolt. Damage is credited to the owner
 * when that player is in the level, and LudensEchoTracker is called for each target first. Running
 * out of age or going more than 30 units from its start discards it with no burst. Owner id,
 * damage, age, velocity and start point are saved and restored.
 */
package belriNor.entity;

import java.util.UUID;

import belriNor.util.LudensEchoTracker;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_2945;
import net.minecraft.class_3218;

public class LudensBoltEntity extends class_1297 {
    private UUID ownerUUID;
    private float damage = 0f;
    private int lifetime = 0;
    private static final int MAX_LIFETIME = 60;
    private static final double SPEED = 1.0;
    /**
     * Straight-line distance from startPos beyond which the bolt is dropped; at SPEED 1.0 this
     * trips on the 31st update, well before MAX_LIFETIME.
     */
    private static final double MAX_DISTANCE = 30.0;
    /**
     * Serves both as half-width of the search box and as the spherical damage cutoff.
     */
    private static final float EXPLOSION_RADIUS = 3.0f;

    private class_243 velocity;
    /**
     * Spawn point for the distance limit; when null that check is skipped.
     */
    private class_243 startPos;
    private static final int PURPLE_COLOR = 0x800080;
    private static final int WHITE_COLOR = 0xFFFFFF;

    public LudensBoltEntity(class_1299<?> entityType, class_1937 level) {
        super(entityType, level);
    }

    /**
     * Takes a direction, not a target point; it is normalized so only its orientation counts, e.g.
     * (0, 0, 5) gives velocity (0, 0, 1).
     */
    public LudensBoltEntity(class_1937 level, class_1657 owner, double x, double y, double z, double dirX, double dirY, double dirZ, float damage) {
        super(ModEntities.LUDENS_BOLT, level);
        this.method_5814(x, y, z);
        this.ownerUUID = owner.method_5667();
        this.damage = damage;
        this.startPos = new class_243(x, y, z);

        class_243 direction = new class_243(dirX, dirY, dirZ).method_1029();
        this.velocity = new class_243(direction.field_1352 * SPEED, direction.field_1351 * SPEED, direction.field_1350 * SPEED);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {}

    @Override
    public void method_5773() {
        super.method_5773();

        // Move
        if (velocity != null) {
            this.method_5814(this.method_23317() + velocity.field_1352, this.method_23318() + velocity.field_1351, this.method_23321() + velocity.field_1350);
        }

        // Spawn particles
        if (this.method_73183() instanceof class_3218 serverLevel) {
            serverLevel.method_65096(new class_2390(PURPLE_COLOR, 1.0f), this.method_23317(), this.method_23318(), this.method_23321(), 5, 0.1, 0.1, 0.1, 0.02);
        }

        // Check lifetime
        lifetime++;
        // Expiry here and at the distance check discards without calling explode, so only touching
        // a block or entity produces damage.
        if (lifetime > MAX_LIFETIME) {
            this.method_31472();
            return;
        }

        // Check max distance
        if (startPos != null && this.method_73189().method_1022(startPos) > MAX_DISTANCE) {
            this.method_31472();
            return;
        }

        // Check block collision
        if (!this.method_73183().method_18026(this.method_5829())) {
            onHitBlock();
            return;
        }

        // Check entity collision
        checkEntityCollision();
    }

    /**
     * Collects living entities overlapping the bolt's box, leaving out the owner by id, and passes
     * only the first to onHitEntity.
     */
    private void checkEntityCollision() {
        var entities = this.method_73183().method_8333(this, this.method_5829(),
            entity -> entity instanceof class_1309 && !entity.method_5667().equals(ownerUUID));

        for (class_1297 entity : entities) {
            onHitEntity((class_1309) entity);
            return;
        }
    }

    protected void onHitEntity(class_1309 entity) {
        // A null or dead target discards the bolt without a burst.
        if (entity == null || !entity.method_5805()) {
            this.method_31472();
            return;
        }

        // The struck entity gets no separate damage; it is hurt only if the burst's radius test
        // includes it.
        explode();
        this.method_31472();
    }

    /**
     * Particles and damage happen only on the server level; elsewhere this does nothing.
     */
    private void explode() {
        if (this.method_73183() instanceof class_3218 serverLevel) {
            // Massive explosion particles
            serverLevel.method_65096(
                new class_2390(PURPLE_COLOR, 2.5f),
                this.method_23317(), this.method_23318(), this.method_23321(),
                150, // Massive amount
                EXPLOSION_RADIUS, EXPLOSION_RADIUS, EXPLOSION_RADIUS,
                0.01 // Speed
            );

            // The owner is looked up once per burst and reused for every target's damage source.
            class_1657 owner = null;
            if (ownerUUID != null && this.method_73183().method_18470(ownerUUID) instanceof class_1657 player) {
                owner = player;
            }

            // Damage entities in the explosion radius
            var box = new class_238(this.method_23317() - EXPLOSION_RADIUS, this.method_23318() - EXPLOSION_RADIUS, this.method_23321() - EXPLOSION_RADIUS,
                                    this.method_23317() + EXPLOSION_RADIUS, this.method_23318() + EXPLOSION_RADIUS, this.method_23321() + EXPLOSION_RADIUS);

            // The cube of side 6 is a coarse first filter; the distance test below cuts it to a
            // sphere, so an entity offset (2.5, 2.5, 0) is in the box but, at about 3.54, takes no
            // damage.
            var nearbyEntities = this.method_73183().method_18467(class_1309.class, box);

            for (class_1309 target : nearbyEntities) {
                // Skips the owner; with no stored owner id nobody is skipped.
                if (ownerUUID != null && target.method_5667().equals(ownerUUID)) continue;

                // Check if in explosion radius
                if (target.method_73189().method_1022(this.method_73189()) <= EXPLOSION_RADIUS) {
                     class_1282 source = this.method_73183().method_48963().method_48831();
                     if (owner != null) source = this.method_73183().method_48963().method_48802(owner);

                     // Called with -1 for each target before that target takes damage.
                     LudensEchoTracker.triggerCooldown(target.method_5667(), -1L);

                     // Invulnerability frames are cleared so the burst damage is not cancelled.
                     target.field_6008 = 0;
                     if (serverLevel != null) target.method_64397(serverLevel, source, damage);
                }
            }
        }
    }

    protected void onHitBlock() {
        // Block contact bursts at the bolt's current position, which the move has already placed
        // inside the block's space.
        explode();
        this.method_31472();
    }

    @Override
    public boolean method_5809() {
        return false;
    }

    @Override
    public boolean method_5640(double distance) {
        return distance < 64 * 64;
    }

    @Override
    public boolean method_64397(class_3218 level, class_1282 source, float amount) {
        return false;
    }

    @Override
    protected void method_5749(class_11368 input) {
        this.damage = input.method_71423("Damage", 0f);
        this.lifetime = input.method_71424("Lifetime", 0);
        long msb = input.method_71425("OwnerUUID_MSB", 0L);
        long lsb = input.method_71425("OwnerUUID_LSB", 0L);
        if (msb != 0 || lsb != 0) {
            this.ownerUUID = new UUID(msb, lsb);
        }
        double vx = input.method_71422("VelX", 0.0);
        double vy = input.method_71422("VelY", 0.0);
        double vz = input.method_71422("VelZ", 0.0);
        if (vx != 0 || vy != 0 || vz != 0) {
            this.velocity = new class_243(vx, vy, vz);
        }
        double sx = input.method_71422("StartX", 0.0);
        double sy = input.method_71422("StartY", 0.0);
        double sz = input.method_71422("StartZ", 0.0);
        // A start at exactly the origin reads back as absent, which turns off the distance limit
        // for that bolt.
        if (sx != 0 || sy != 0 || sz != 0) {
            this.startPos = new class_243(sx, sy, sz);
        }
    }

    @Override
    protected void method_5652(class_11372 output) {
        output.method_71464("Damage", this.damage);
        output.method_71465("Lifetime", this.lifetime);
        if (ownerUUID != null) {
            output.method_71466("OwnerUUID_MSB", ownerUUID.getMostSignificantBits());
            output.method_71466("OwnerUUID_LSB", ownerUUID.getLeastSignificantBits());
        }
        if (velocity != null) {
            output.method_71463("VelX", velocity.field_1352);
            output.method_71463("VelY", velocity.field_1351);
            output.method_71463("VelZ", velocity.field_1350);
        }
        // The start point is written only when present; a bolt loaded without it has no distance
        // limit.
        if (startPos != null) {
            output.method_71463("StartX", startPos.field_1352);
            output.method_71463("StartY", startPos.field_1351);
            output.method_71463("StartZ", startPos.field_1350);
        }
    }
}
