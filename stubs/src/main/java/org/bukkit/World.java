// Stand-in for Bukkit's World: a name and the entities spawned in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;

public class World {
    private final String name;
    private final List<Entity> entities = new ArrayList<Entity>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Entity> getEntities() {
        entities.removeIf(Entity::isDead);
        return new ArrayList<Entity>(entities);
    }

    /**
     * Bukkit's spawnEntity also takes the Location to spawn at; this stub keeps none.
     */
    public Entity spawnEntity(EntityType type) {
        Entity entity;
        switch (type) {
            case DROPPED_ITEM: entity = new Item(this, type); break;
            case ZOMBIE: case SKELETON: case CREEPER: entity = new Monster(this, type); break;
            default: entity = new Entity(this, type);
        }
        entities.add(entity);
        return entity;
    }
}
