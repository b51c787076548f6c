// Stand-in for Bukkit's BlockDispenseEvent: a dispenser dispensing.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public class BlockDispenseEvent extends Event {
    private final Block block;

    public BlockDispenseEvent(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
