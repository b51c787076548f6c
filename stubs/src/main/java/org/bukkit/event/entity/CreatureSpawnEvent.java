// Stand-in for Bukkit's CreatureSpawnEvent: a creature spawning, and why.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class CreatureSpawnEvent extends Event {
    private final Entity entity;
    private final SpawnReason spawnReason;

    /**
     * Only two reasons here; Bukkit's SpawnReason has many more.
     */
    public enum SpawnReason {
        NATURAL, SPAWNER_EGG
    }

    public CreatureSpawnEvent(Entity spawnee, SpawnReason spawnReason) {
        entity = spawnee;
        this.spawnReason = spawnReason;
    }

    public Entity getEntity() {
        return entity;
    }

    public SpawnReason getSpawnReason() {
        return spawnReason;
    }
}
