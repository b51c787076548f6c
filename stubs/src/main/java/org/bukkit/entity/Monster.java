// Stand-in for Bukkit's Monster: a hostile mob.
package org.bukkit.entity;

import org.bukkit.World;

public class Monster extends Entity {
    public Monster(World world, EntityType type) {
        super(world, type);
    }
}
