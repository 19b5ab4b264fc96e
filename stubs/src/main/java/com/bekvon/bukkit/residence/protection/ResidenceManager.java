// Stand-in for Residence's ResidenceManager, written for ResidenceSigns: residences by name, made and changed by the console.
package com.bekvon.bukkit.residence.protection;

import com.bekvon.bukkit.residence.Residence;
import com.bekvon.bukkit.residence.event.ResidenceDeleteEvent;
import com.bekvon.bukkit.residence.event.ResidenceRenameEvent;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Residences sit in a map keyed by the exact name. Removal always follows the delete event, unlike
 * Residence, where a cancelled delete event stops it.
 */
public class ResidenceManager {
	private final Map<String, ClaimedResidence> residences = new LinkedHashMap<String, ClaimedResidence>();

	public ClaimedResidence getByName(String name) {
		return residences.get(name);
	}

	public ClaimedResidence getByLoc(Location loc) {
		for (ClaimedResidence res : residences.values()) {
			if (res.contains(loc)) {
				return res;
			}
		}
		return null;
	}

	public Collection<ClaimedResidence> getResidences() {
		return residences.values();
	}

	public void create(String name, String owner, World world, int[] corners) {
		residences.putIfAbsent(name, new ClaimedResidence(name, owner, world, corners));
	}

	// The event is fired while the residence still exists.
	public void remove(String name) {
		ClaimedResidence res = residences.get(name);
		if (res != null) {
			Residence.fire(new ResidenceDeleteEvent(res));
			residences.remove(name);
		}
	}

	public void rename(String oldName, String newName) {
		ClaimedResidence res = residences.get(oldName);
		if (res != null && !residences.containsKey(newName)) {
			residences.remove(oldName);
			res.name = newName;
			residences.put(newName, res);
			Residence.fire(new ResidenceRenameEvent(oldName, newName));
		}
	}
}
