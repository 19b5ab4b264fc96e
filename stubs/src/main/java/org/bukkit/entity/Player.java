// Stand-in for Bukkit's Player, written for ResidenceSigns: what a player is sent is printed as [name] message.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final PrintStream out;

	public Player(String name, PrintStream out) {
		this.name = name;
		this.out = out;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}
}
