// Stand-in for Vault's Permission, written for ResidenceSigns: nodes granted per player; the console has all.
package net.milkbowl.vault.permission;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Permission {
	private final Map<String, Set<String>> nodes = new HashMap<String, Set<String>>();

	public boolean has(CommandSender sender, String node) {
		return !(sender instanceof Player) || nodes.getOrDefault(sender.getName(), new HashSet<String>()).contains(node);
	}

	public void grant(String player, String node) {
		nodes.computeIfAbsent(player, p -> new HashSet<String>()).add(node);
	}
}
