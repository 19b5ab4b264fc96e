// Stand-in for the Residence plugin's entry point, written for ResidenceSigns: its managers, and what they share.
package com.bekvon.bukkit.residence;

import com.bekvon.bukkit.residence.economy.TransactionManager;
import com.bekvon.bukkit.residence.economy.rent.RentManager;
import com.bekvon.bukkit.residence.protection.ClaimedResidence;
import com.bekvon.bukkit.residence.protection.ResidenceManager;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Managers are static fields that stay null until start is called, unlike the Residence plugin,
 * which builds them when the server enables it.
 */
public class Residence {
	private static Server server;
	private static ResidenceManager residenceManager;
	private static RentManager rentManager;
	private static TransactionManager transactionManager;

	public static void start(Server host) {
		server = host;
		residenceManager = new ResidenceManager();
		rentManager = new RentManager();
		transactionManager = new TransactionManager();
	}

	public static ResidenceManager getResidenceManager() {
		return residenceManager;
	}

	public static RentManager getRentManager() {
		return rentManager;
	}

	public static TransactionManager getTransactionManager() {
		return transactionManager;
	}

	public static ClaimedResidence get(String name) {
		return residenceManager.getByName(name);
	}

	public static void fire(Event event) {
		server.getPluginManager().callEvent(event);
	}

	public static boolean pay(String from, String to, int amount) {
		return server.getServicesManager().getRegistration(Economy.class).getProvider().pay(from, to, amount);
	}

	// Tells the player why a call is refused; false when there is no reason.
	public static boolean refused(Player player, String why) {
		if (why != null) {
			player.sendMessage(why);
		}
		return why != null;
	}
}
