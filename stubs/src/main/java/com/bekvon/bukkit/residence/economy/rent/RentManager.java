// Stand-in for Residence's RentManager, written for ResidenceSigns: rent listings and renters, kept on each residence.
package com.bekvon.bukkit.residence.economy.rent;

import com.bekvon.bukkit.residence.Residence;
import com.bekvon.bukkit.residence.event.ResidenceRentEvent;
import com.bekvon.bukkit.residence.event.ResidenceRentEvent.RentEventType;
import com.bekvon.bukkit.residence.protection.ClaimedResidence;

import org.bukkit.entity.Player;

public class RentManager {
	public boolean isForRent(String name) {
		return Residence.get(name) != null && Residence.get(name).forRent;
	}

	public boolean isRented(String name) {
		return getRentingPlayer(name) != null;
	}

	// Null when the residence is not rented.
	public String getRentingPlayer(String name) {
		return Residence.get(name) == null ? null : Residence.get(name).renter;
	}

	public int getCostOfRent(String name) {
		return Residence.get(name).rentCost;
	}

	public int getRentDays(String name) {
		return Residence.get(name).rentDays;
	}

	public boolean getRentableRepeatable(String name) {
		return Residence.get(name).repeatable;
	}

	public void setForRent(Player player, String name, int cost, int days, boolean repeatable, boolean resadmin) {
		ClaimedResidence res = Residence.get(name);
		if (Residence.refused(player, res == null ? "No residence " + name + "."
				: !resadmin && !res.owner.equalsIgnoreCase(player.getName()) ? "You do not own " + name + "."
				: res.forSale ? name + " is for sale." : null)) {
			return;
		}
		res.forRent = true;
		res.rentCost = cost;
		res.rentDays = days;
		res.repeatable = repeatable;
		fire(res, RentEventType.RENTABLE);
	}

	// The last check moves the rent from renter to owner.
	public void rent(Player player, String name, boolean repeat, boolean resadmin) {
		ClaimedResidence res = Residence.get(name);
		if (Residence.refused(player, res == null || !res.forRent ? name + " is not for rent."
				: res.renter != null ? name + " is already rented."
				: res.owner.equalsIgnoreCase(player.getName()) ? "You own " + name + "."
				: !Residence.pay(player.getName(), res.owner, res.rentCost) ? "You cannot pay the rent of " + name + "." : null)) {
			return;
		}
		res.renter = player.getName();
		res.autoRepeat = repeat;
		res.daysLeft = res.rentDays;
		fire(res, RentEventType.RENT);
	}

	public void unrent(Player player, String name, boolean resadmin) {
		ClaimedResidence res = Residence.get(name);
		if (Residence.refused(player, res == null || res.renter == null ? name + " is not rented."
				: !resadmin && !player.getName().equalsIgnoreCase(res.renter) && !player.getName().equalsIgnoreCase(res.owner)
				? "You neither rent nor own " + name + "." : null)) {
			return;
		}
		removeFromRent(name);
	}

	// Ends the rent and keeps the listing.
	public void removeFromRent(String name) {
		ClaimedResidence res = Residence.get(name);
		if (res != null && res.renter != null) {
			res.renter = null;
			fire(res, RentEventType.UNRENT);
		}
	}

	// Ends the rent and the listing.
	public void removeRentable(String name) {
		ClaimedResidence res = Residence.get(name);
		if (res != null && res.forRent) {
			res.renter = null;
			res.forRent = false;
			fire(res, RentEventType.UNRENTABLE);
		}
	}

	// A rent whose days are used up fires RENT_EXPIRE while the renter is still set, then goes on
	// if the renter chose repeat and pays again, else ends.
	public void passDays(int days) {
		for (int day = 0; day < days; day++) {
			for (ClaimedResidence res : Residence.getResidenceManager().getResidences()) {
				if (res.renter != null && --res.daysLeft <= 0) {
					fire(res, RentEventType.RENT_EXPIRE);
					if (res.autoRepeat && Residence.pay(res.renter, res.owner, res.rentCost)) {
						res.daysLeft = res.rentDays;
					} else {
						res.renter = null;
					}
				}
			}
		}
	}

	private void fire(ClaimedResidence res, RentEventType cause) {
		Residence.fire(new ResidenceRentEvent(res, cause));
	}
}
