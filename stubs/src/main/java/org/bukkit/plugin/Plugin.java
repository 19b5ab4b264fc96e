// Stand-in for Bukkit's Plugin, written for ResidenceSigns: what PluginManager keeps by name.
package org.bukkit.plugin;

public interface Plugin {
}
