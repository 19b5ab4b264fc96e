// Stand-in for Bukkit's PluginDescriptionFile, written for ResidenceSigns: a plugin's plugin.yml.
package org.bukkit.plugin;

import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile extends YamlConfiguration {
	public String getName() {
		return getString("name");
	}

	public String getVersion() {
		return getString("version");
	}
}
