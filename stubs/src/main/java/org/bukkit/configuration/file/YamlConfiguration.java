// Stand-in for Bukkit's YamlConfiguration, written for ResidenceSigns: a missing or empty file loads empty.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	/**
	 * Every read error is dropped silently; Bukkit ignores only a missing file and logs the rest.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			config.load(reader);
		} catch (IOException e) {
		}
		return config;
	}

	public void load(Reader reader) {
		Map<String, Object> loaded = new Yaml().load(reader);
		if (loaded != null) {
			map = loaded;
		}
	}
}
