// Stand-in for Bukkit's Material, written for ResidenceSigns: SIGN is the item, the others are blocks.
package org.bukkit;

public enum Material {
	AIR, SIGN, SIGN_POST, WALL_SIGN
}
