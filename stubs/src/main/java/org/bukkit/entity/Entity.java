// Stand-in for Bukkit's Entity: its type, world, age in ticks and passengers.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;

public class Entity {
    private final World world;
    private final EntityType type;
    private final List<Entity> passengers = new ArrayList<Entity>();
    private int ticksLived;
    private boolean dead;

    public Entity(World world, EntityType type) {
        this.world = world;
        this.type = type;
    }

    public World getWorld() {
        return world;
    }

    public EntityType getType() {
        return type;
    }

    public int getTicksLived() {
        return ticksLived;
    }

    /**
     * Accepts any value, where Bukkit rejects one below 1 with an IllegalArgumentException.
     */
    public void setTicksLived(int value) {
        ticksLived = value;
    }

    public boolean addPassenger(Entity passenger) {
        return passengers.add(passenger);
    }

    public boolean isEmpty() {
        return passengers.isEmpty();
    }

    public void remove() {
        dead = true;
    }

    public boolean isDead() {
        return dead;
    }
}
