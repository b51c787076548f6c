// Stand-in for Bukkit's EntityExplodeEvent: an entity (TNT, a creeper) exploding.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Has no blockList, unlike Bukkit's.
 */
public class EntityExplodeEvent extends Event {
    private final Entity entity;

    public EntityExplodeEvent(Entity what) {
        entity = what;
    }

    public Entity getEntity() {
        return entity;
    }
}
