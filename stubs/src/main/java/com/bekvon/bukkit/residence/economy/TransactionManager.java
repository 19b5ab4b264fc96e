// Stand-in for Residence's TransactionManager, written for ResidenceSigns: residences for sale and their buyers.
package com.bekvon.bukkit.residence.economy;

import com.bekvon.bukkit.residence.Residence;
import com.bekvon.bukkit.residence.protection.ClaimedResidence;

import org.bukkit.entity.Player;

/**
 * Sale state lives on each ClaimedResidence. Here removeFromSale ignores the player and the admin
 * flag and lifts any sale, whereas Residence first checks that the player owns it.
 */
public class TransactionManager {
	public void putForSale(String name, Player player, int amount, boolean resadmin) {
		ClaimedResidence res = Residence.get(name);
		if (Residence.refused(player, res == null ? "No residence " + name + "."
				: !resadmin && !res.owner.equalsIgnoreCase(player.getName()) ? "You do not own " + name + "."
				: res.forRent ? name + " is for rent." : null)) {
			return;
		}
		res.forSale = true;
		res.saleAmount = amount;
	}

	public boolean isForSale(String name) {
		return Residence.get(name) != null && Residence.get(name).forSale;
	}

	public int getSaleAmount(String name) {
		return Residence.get(name).saleAmount;
	}

	// The last check moves the price from buyer to owner; the buyer becomes the owner.
	public void buyPlot(String name, Player player, boolean resadmin) {
		ClaimedResidence res = Residence.get(name);
		if (Residence.refused(player, res == null || !res.forSale ? name + " is not for sale."
				: res.owner.equalsIgnoreCase(player.getName()) ? "You own " + name + "."
				: !Residence.pay(player.getName(), res.owner, res.saleAmount) ? "You cannot pay for " + name + "." : null)) {
			return;
		}
		res.owner = player.getName();
		res.forSale = false;
	}

	public void removeFromSale(Player player, String name, boolean resadmin) {
		if (isForSale(name)) {
			Residence.get(name).forSale = false;
		}
	}
}
