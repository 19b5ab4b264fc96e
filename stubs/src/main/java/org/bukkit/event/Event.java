// Stand-in for Bukkit's Event, written for ResidenceSigns: what PluginManager.callEvent hands to listeners.
package org.bukkit.event;

public abstract class Event {
}
