// Stand-in for Bukkit's BlockState, written for ResidenceSigns: a snapshot of a block's type.
package org.bukkit.block;

import org.bukkit.Material;

public class BlockState {
	final Block block;
	private final Material type;

	BlockState(Block block) {
		this.block = block;
		this.type = block.getType();
	}

	// False, writing nothing, when the block's type has changed since the snapshot.
	public boolean update() {
		return block.getType() == type;
	}
}
