// Stand-in for Bukkit's Listener, written for ResidenceSigns: a class holding @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
