// Stand-in for Vault's Economy, written for ResidenceSigns: a balance per player name.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {
	private final Map<String, Double> balances = new HashMap<String, Double>();

	public double getBalance(String player) {
		return balances.getOrDefault(player, 0.0);
	}

	public void setBalance(String player, double amount) {
		balances.put(player, amount);
	}

	// Moves the amount when the payer has it; false, moving nothing, when not.
	public boolean pay(String from, String to, double amount) {
		if (getBalance(from) < amount) {
			return false;
		}
		setBalance(from, getBalance(from) - amount);
		setBalance(to, getBalance(to) + amount);
		return true;
	}
}
