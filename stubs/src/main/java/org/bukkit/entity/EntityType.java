// Stand-in for Bukkit's EntityType: the types the plug-ins and their tests name.
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM, ZOMBIE, SKELETON, CREEPER, COW, BOAT, MINECART, ARROW
}
