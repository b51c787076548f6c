// Stand-in for Bukkit's Material: the materials the plug-ins, their config and their tests name.
package org.bukkit;

public enum Material {
    AIR, STONE, COBBLESTONE, GOLD_BLOCK, REDSTONE_BLOCK, TNT, FLINT_AND_STEEL, ENDER_PEARL, CHORUS_FRUIT, ENDER_CHEST
}
