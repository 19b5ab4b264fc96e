// Stand-in for Residence's ResidenceRentEvent, written for ResidenceSigns: a change to a residence's rent, with its cause.
package com.bekvon.bukkit.residence.event;

import com.bekvon.bukkit.residence.protection.ClaimedResidence;

import org.bukkit.event.Event;

public class ResidenceRentEvent extends Event {
	public enum RentEventType {
		RENT, UNRENT, RENTABLE, UNRENTABLE, RENT_EXPIRE
	}

	private final ClaimedResidence res;
	private final RentEventType cause;

	public ResidenceRentEvent(ClaimedResidence res, RentEventType cause) {
		this.res = res;
		this.cause = cause;
	}

	public ClaimedResidence getResidence() {
		return res;
	}

	public RentEventType getCause() {
		return cause;
	}
}
