// Stand-in for Bukkit's Command, written for ResidenceSigns: a command declared in a plugin.yml.
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
