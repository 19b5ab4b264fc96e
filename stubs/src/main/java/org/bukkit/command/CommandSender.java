// Stand-in for Bukkit's CommandSender, written for ResidenceSigns: a player or the console.
package org.bukkit.command;

public interface CommandSender {
	String getName();

	void sendMessage(String message);
}
