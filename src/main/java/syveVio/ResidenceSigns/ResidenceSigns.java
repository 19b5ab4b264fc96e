/*
 * Runs the plugin's startup, shutdown and `/rs` command. On enable it creates the data folder, its
 * `Language` subfolder and an empty `signs.yml`, builds the managers, registers the listener and
 * loads the saved signs. It then copies any missing bundled language files and, when Vault is
 * installed, hooks Vault's permission and economy services. The `dataHandler`, `lManager`, `perms`
 * and `econ` fields are shared with the other classes. Disabling saves the signs, and the reload
 * command relies on that by disabling and then re-enabling the plugin.
 */
package syveVio.ResidenceSigns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class ResidenceSigns extends JavaPlugin {
	/**
	 * Uses the server's shared "Minecraft" logger, so every message adds its own
	 * "[ResidenceSigns]" prefix by hand.
	 */
	Logger log = Logger.getLogger("Minecraft");
	String dir = "plugins" + File.separator + "ResidenceSigns"; 
	File dataFolder;
	File langFolder;
	File signDataFile;
	FileConfiguration config = null;
	ConfigManager cManager;
	/**
	 * Stays null unless Vault is present and a permission provider is registered; `onCommand`
	 * checks for null before using it.
	 */
	public Permission perms = null;
	PluginManager pm;
	LanguageManager lManager;
	ResidenceSignsDataHandler dataHandler;
	public static int rentRSId = -1;
	public ResidenceSignsListener listener;
	/**
	 * Stays null unless Vault is present and an economy provider is registered.
	 */
	public Economy econ = null;

	public File getSignDataFile() {
		return signDataFile;
	}

	public ResidenceSignsDataHandler getDataHandler() {
		return dataHandler;
	}

	@Override
	public void onDisable() {
		// Writes the in-memory sign list back to `signs.yml`; this also runs during a reload.
		dataHandler.saveSignData(signDataFile);
		log.info("[ResidenceSigns] Disabled.");
	}

	@Override
	public void onEnable() {
		//Data folder dir
		dataFolder = getDataFolder();

		//Define language folder
		langFolder = new File(dataFolder, "Language");

		//Data file dir
		signDataFile = new File(dataFolder, "signs.yml");

		//Create data folder
		if(!dataFolder.isDirectory()) {
			// `mkdirs` also creates any missing parent folders, unlike the `mkdir` used for the
			// language folder below.
			dataFolder.mkdirs();
		}

		//Create language folder
		if(!langFolder.exists()) {
			langFolder.mkdir();
		}
		
		//Create data yml
		if(!signDataFile.exists()) {
			try {
				// An empty file is enough here; `loadSignData` then finds no "signs" section and
				// loads nothing.
				signDataFile.createNewFile();
			} catch (IOException e1) {
			}
		}

		//Register listener and config
		cManager = new ConfigManager(this);
		lManager = new LanguageManager(this);
		pm = this.getServer().getPluginManager();
		dataHandler = new ResidenceSignsDataHandler(this);
		listener = new ResidenceSignsListener(this);
		pm.registerEvents(listener, this);

		//Load data
		// Loading comes after lManager is created, because restored signs are written using its
		// texts.
		dataHandler.loadSignData(signDataFile);

		// Only files that don't exist yet are written, so language files already on disk are kept.
		checkLanguageFiles();

		//Check for vault
		Plugin p = pm.getPlugin("Vault");
		// Vault is detected only by its plugin name; the setup methods' results are ignored, so a
		// missing provider just leaves `perms` or `econ` null.
		if (p != null) {
			setupPermissions();
			setupEconomy();
		}

		//Final output
		log.info("[ResidenceSigns] Successfully Enabled.");
	}

	/*-------------------------------------------------------------------*\
      onCommand - receives and handles all of the plugin's commands
	 \*-------------------------------------------------------------------*/
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("rs")) {
			// With no arguments the command prints the version from the plugin description.
			if (args.length == 0) {
				sender.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + " Version: " + this.getDescription().getVersion());
				sender.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + " Created By: SampleAuthor");
				return true;
			}

			else if(args.length == 1) {
				// Reload is accepted only from a player; anything else falls through to `return
				// false`, which makes Bukkit show the command's usage.
				if (args[0].equalsIgnoreCase("reload") && (sender instanceof Player)) {
					//Permissions are only available when Vault is installed
					if (perms != null && perms.has(sender, "rs.admin")) {
						// Disabling runs `onDisable`, which saves the signs; enabling reruns
						// `onEnable`, which builds a new data handler and reloads `signs.yml`.
						setEnabled(false);
						setEnabled(true);
						sender.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + " Successfully Reloaded.");
						return true;
					}
				}
			}
		}
		return false; 
	}

	//Setup permissions
	private boolean setupPermissions() {
		// The registration is null when no plugin provides a Vault `Permission` service.
		RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.permission.Permission.class);
		if (permissionProvider != null) {
			perms = permissionProvider.getProvider();
		}
		return (perms != null);
	}    

	//Setup economy
	private boolean setupEconomy()
	{
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
		if (economyProvider != null) {
			econ = economyProvider.getProvider();
		}

		return (econ != null);
	}

	//Check to make sure all language files exist
	private void checkLanguageFiles() {
		// Each of the six languages is checked separately, so only the missing ones are copied.
		File languageFile = new File(langFolder, "Turkish.yml");
		if (!languageFile.exists()) {
			writeLanguageFile(languageFile, "Turkish");
		}

		languageFile = new File(langFolder, "Brazil.yml");
		if (!languageFile.exists()) {
			writeLanguageFile(languageFile, "Brazil");
		}

		languageFile = new File(langFolder, "French.yml");
		if (!languageFile.exists()) {
			writeLanguageFile(languageFile, "French");
		}

		languageFile = new File(langFolder, "German.yml");
		if (!languageFile.exists()) {
			writeLanguageFile(languageFile, "German");
		}

		languageFile = new File(langFolder, "Spanish.yml");
		if (!languageFile.exists()) {
			writeLanguageFile(languageFile, "Spanish");
		}

		languageFile = new File(langFolder, "Polish.yml");
		if (!languageFile.exists()) {
			writeLanguageFile(languageFile, "Polish");
		}
	}

	//Write the language file to main dir
	private void writeLanguageFile(File languageFile, String language) {
		try {
			// If creation fails the copy is still tried, because `FileOutputStream` can create the
			// file itself.
			languageFile.createNewFile();
		} catch(Exception e) {
			log.info("Error creating " + languageFile + " file.");
		}

		// The resource is looked up at the jar root by language name, for example "/French.yml".
		InputStream myInput = this.getClass().getResourceAsStream("/" + language + ".yml");
		try {
			FileOutputStream myOutput = new FileOutputStream(languageFile);

			//transfer bytes from the input file to the output file
			byte[] buffer = new byte[2000];
			// Copies in chunks of at most 2000 bytes until `read` returns -1; a 4500-byte resource
			// is written as 2000, 2000 and 500 bytes.
			int length;
			while((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			//Close the streams
			myOutput.close();
			myInput.close();
		} catch (FileNotFoundException e) {
			// Thrown when the target file can't be opened for writing.
			log.info("Could not find file in folder!");
		}
		catch (IOException e) {
			log.info("Error when writing the " + language + " file.");
		}
	}

}
