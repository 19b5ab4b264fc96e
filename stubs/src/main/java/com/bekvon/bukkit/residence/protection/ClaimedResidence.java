// Stand-in for Residence's ClaimedResidence, written for ResidenceSigns: a box in a world with its owner, rent and sale state.
package com.bekvon.bukkit.residence.protection;

import org.bukkit.Location;
import org.bukkit.World;

public class ClaimedResidence {
	String name;
	public String owner;
	private final World world;
	private final int[] corners;
	public boolean forRent, repeatable, autoRepeat, forSale;
	public int rentCost, rentDays, daysLeft, saleAmount;
	public String renter;

	public ClaimedResidence(String name, String owner, World world, int[] corners) {
		this.name = name;
		this.owner = owner;
		this.world = world;
		this.corners = corners;
	}

	public String getName() {
		return name;
	}

	public String getOwner() {
		return owner;
	}

	boolean contains(Location loc) {
		double[] at = { loc.getX(), loc.getY(), loc.getZ() };
		for (int i = 0; i < 3; i++) {
			if (at[i] < Math.min(corners[i], corners[i + 3]) || at[i] > Math.max(corners[i], corners[i + 3])) {
				return false;
			}
		}
		return loc.getWorld() == world;
	}
}
