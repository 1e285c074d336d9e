/*
 * Defines a projectile that flies in a straight line from its spawn point toward a target point at
 * 0.8 per update, trailing gold dust, and strikes the first living non-owner entity it overlaps.
 * Each update moves it, counts its age, then checks for blocked space and then for overlapping
 * entities. It is discarded on expiry, on touching a block or after a hit. Damage is dealt while
 * HurricaneTracker's flag is raised. Damage, age, owner id and velocity are saved and restored so
 * a reloaded bolt keeps flying.
 */
package belriNor.entity;

import java.util.UUID;

import belriNor.util.HurricaneTracker;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_2945;
import net.minecraft.class_3218;

public class HurricaneBoltEntity extends class_1297 {
    /**
     * Identity of the spawning player, stored as an id and looked up again at hit time, so damage
     * is credited to the player only if that player can be found in the level then.
     */
    private UUID ownerUUID;
    private float damage = 0f;
    /**
     * Count of completed updates; the bolt is discarded once this exceeds MAX_LIFETIME, which at
     * 0.8 per move caps flight at 61 moves, about 48.8 units.
     */
    private int lifetime = 0;
    private static final int MAX_LIFETIME = 60;
    /**
     * Per-update displacement, fixed at construction; a bolt made through the two-argument
     * constructor has none until a load restores it, and without it the bolt does not move.
     */
    private class_243 velocity;

    public HurricaneBoltEntity(class_1299<?> entityType, class_1937 level) {
        super(entityType, level);
    }

    /**
     * Takes a target point rather than a direction: the spawn-to-target offset is normalized and
     * scaled to 0.8, so a target 10 units along x gives velocity (0.8, 0, 0) whatever the
     * distance.
     */
    public HurricaneBoltEntity(class_1937 level, class_1657 owner, double x, double y, double z, double targetX, double targetY, double targetZ, float damage) {
        super(ModEntities.HURRICANE_BOLT, level);
        this.method_5814(x, y, z);
        this.ownerUUID = owner.method_5667();
        this.damage = damage;

        // Calculate direction
        class_243 direction = new class_243(targetX - x, targetY - y, targetZ - z).method_1029();
        double speed = 0.8;
        this.velocity = new class_243(direction.field_1352 * speed, direction.field_1351 * speed, direction.field_1350 * speed);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        // No additional data
    }

    @Override
    public void method_5773() {
        super.method_5773();

        // Move
        if (velocity != null) {
            // Position is set directly before any check, so the block and entity tests below use
            // the new position.
            this.method_5814(this.method_23317() + velocity.field_1352, this.method_23318() + velocity.field_1351, this.method_23321() + velocity.field_1350);
        }

        // Spawn particles
        if (this.method_73183() instanceof class_3218 serverLevel) {
            serverLevel.method_65096(
                new class_2390(0xFFD700, 1.0f), // Gold
                this.method_23317(), this.method_23318(), this.method_23321(),
                3,
                0.1, 0.1, 0.1,
                0.02
            );
        }

        // Check lifetime
        lifetime++;
        // The age check sits after the move and before the collision checks, so on the 61st update
        // the bolt moves and emits dust but is discarded without hitting anything.
        if (lifetime > MAX_LIFETIME) {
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
     * Gathers living entities overlapping the bolt's box, excluding the owner by id (with no owner
     * id nothing is excluded), and hits only the first one returned, since the loop returns after
     * one pass.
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
        // A null or dead target uses up the bolt without particles or damage.
        if (entity == null || !entity.method_5805()) {
            this.method_31472();
            return;
        }

        // Spawn hit particles
        if (this.method_73183() instanceof class_3218 serverLevel) {
            serverLevel.method_65096(
                new class_2390(0xFFD700, 1.5f),
                entity.method_23317(), entity.method_23318() + entity.method_17682() / 2.0f, entity.method_23321(),
                5,
                0.2, 0.2, 0.2,
                0.05
            );
        }

        // Deal damage, attributed to the owner if they are online
        class_1282 source = this.method_73183().method_48963().method_48831();
        // Keeps the default source when no owner id is stored or the owner is not in the level.
        if (ownerUUID != null && this.method_73183().method_18470(ownerUUID) instanceof class_1657 player) {
            source = this.method_73183().method_48963().method_48802(player);
        }

        // Mark this damage as from Hurricane
        HurricaneTracker.setDealingHurricaneDamage(true);
        // The finally block lowers the flag even if the damage call throws, so later damage is not
        // marked as Hurricane damage.
        try {
            // Reset invulnerability frames so this damage is not cancelled
            entity.field_6008 = 0;

            // Damage is applied only on the server level; the bolt is discarded below either way.
            if (this.method_73183() instanceof class_3218 serverLevel) {
                entity.method_64397(serverLevel, source, damage);
            }
        } finally {
            HurricaneTracker.setDealingHurricaneDamage(false);
        }

        this.method_31472();
    }

    protected void onHitBlock() {
        if (this.method_73183() instanceof class_3218 serverLevel) {
            serverLevel.method_65096(
                new class_2390(0xFFD700, 1.0f),
                this.method_23317(), this.method_23318(), this.method_23321(),
                3, 0.1, 0.1, 0.1, 0.02
            );
        }
        this.method_31472();
    }

    @Override
    public boolean method_5809() {
        return false;
    }

    @Override
    public boolean method_5640(double distance) {
        // True only while the given value is below 4096, that is 64 squared.
        return distance < 64 * 64;
    }

    @Override
    public boolean method_64397(class_3218 level, class_1282 source, float amount) {
        // Returning false makes the bolt itself ignore all incoming damage.
        return false;
    }

    @Override
    protected void method_5749(class_11368 input) {
        this.damage = input.method_71423("Damage", 0f);
        this.lifetime = input.method_71424("Lifetime", 0);
        long msb = input.method_71425("OwnerUUID_MSB", 0L);
        long lsb = input.method_71425("OwnerUUID_LSB", 0L);
        // Both halves zero is read as no owner; save writes neither half when the owner is null,
        // so the zero defaults come back.
        if (msb != 0 || lsb != 0) {
            this.ownerUUID = new UUID(msb, lsb);
        }
        double vx = input.method_71422("VelX", 0.0);
        double vy = input.method_71422("VelY", 0.0);
        double vz = input.method_71422("VelZ", 0.0);
        // An all-zero velocity leaves the field null, so such a bolt stays in place until its age
        // runs out.
        if (vx != 0 || vy != 0 || vz != 0) {
            this.velocity = new class_243(vx, vy, vz);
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
    }
}
