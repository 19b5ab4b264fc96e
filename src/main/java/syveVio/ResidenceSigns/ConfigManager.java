package syveVio.ResidenceSigns;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Reads the settings from config.yml in the data folder, writing the file with the defaults when it
 * is missing.
 */
public class ConfigManager {
	//Settings
	public String lang;
	public boolean UnrentOnRightClick;
	public boolean onSignBreak;

	//Initialise method
	public ConfigManager(ResidenceSigns plugin) {
		File configFile = new File(plugin.getDataFolder(), "config.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		lang = config.getString("lang", "English");
		UnrentOnRightClick = config.getBoolean("UnrentOnRightClick", true);
		onSignBreak = config.getBoolean("onSignBreak", true);

		//Write the defaults when there is no config yet
		if (!configFile.exists()) {
			config.set("lang", lang);
			config.set("UnrentOnRightClick", UnrentOnRightClick);
			config.set("onSignBreak", onSignBreak);
			try {
				config.save(configFile);
			} catch (IOException e) {
				plugin.log.info("Error when writing the config file.");
			}
		}
	}
}
