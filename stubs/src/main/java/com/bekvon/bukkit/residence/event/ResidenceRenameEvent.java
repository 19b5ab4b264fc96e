// Stand-in for Residence's ResidenceRenameEvent, written for ResidenceSigns: a residence has been renamed.
package com.bekvon.bukkit.residence.event;

import com.bekvon.bukkit.residence.protection.ClaimedResidence;

import org.bukkit.event.Event;

public class ResidenceRenameEvent extends Event {
	private final String oldName, newName;

	public ResidenceRenameEvent(ClaimedResidence res, String oldName, String newName) {
		this.oldName = oldName;
		this.newName = newName;
	}

	public String getOldResidenceName() {
		return oldName;
	}

	public String getNewResidenceName() {
		return newName;
	}
}
