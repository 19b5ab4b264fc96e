// Stand-in for Residence's ResidenceDeleteEvent, written for ResidenceSigns: a residence is about to be deleted.
package com.bekvon.bukkit.residence.event;

import com.bekvon.bukkit.residence.protection.ClaimedResidence;

import org.bukkit.event.Event;

public class ResidenceDeleteEvent extends Event {
	private final ClaimedResidence res;

	public ResidenceDeleteEvent(ClaimedResidence res) {
		this.res = res;
	}

	public ClaimedResidence getResidence() {
		return res;
	}
}
