// Stand-in for Bukkit's Action: what a player's interaction was.
package org.bukkit.event.block;

/**
 * Lacks Bukkit's LEFT_CLICK_BLOCK and PHYSICAL.
 */
public enum Action {
    LEFT_CLICK_AIR, RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
