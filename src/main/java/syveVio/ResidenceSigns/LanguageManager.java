package syveVio.ResidenceSigns;

import java.io.File;
import java.lang.reflect.Field;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds the sign labels and messages. English is built in; for another language each text is read
 * from Language/<lang>.yml under its field name, and what is missing there stays English.
 */
public class LanguageManager {
	//Sign labels
	public String Rent = "[Rent]";
	public String Rented = "[Rented]";
	public String For_Sale = "[ForSale]";
	public String Available = "Available";
	public String Sold = "Sold";

	//Messages, shown straight after the plugin's name
	public String Already_Rented = " This residence is already rented.";
	public String Already_For_Rent = " This residence is already for rent.";
	public String Already_For_Sale = " This residence is already for sale.";
	public String Invalid_Arguments = " Invalid arguments.";
	public String Unable_To_Rent = " Unable to rent out this residence.";
	public String No_Permission_Create = " You do not have permission to create this sign.";
	public String No_Amount = " No amount given.";
	public String Sign_Created = " Sign created.";
	public String Sign_Destroyed = " Sign destroyed.";
	public String Not_Owner = " You are not the owner of this residence.";
	public String Not_Renter = " You are not the renter of this residence.";
	public String No_Longer_For_Rent = " is no longer for rent.";
	public String Evicted = " has been evicted";

	//Initialise method
	public LanguageManager(ResidenceSigns plugin) {
		if (plugin.cManager.lang.equalsIgnoreCase("English")) {
			return;
		}

		FileConfiguration langConfig = YamlConfiguration.loadConfiguration(new File(plugin.langFolder, plugin.cManager.lang + ".yml"));
		for (Field field : LanguageManager.class.getFields()) {
			try {
				field.set(this, langConfig.getString(field.getName(), (String) field.get(this)));
			} catch (IllegalAccessException e) {
			}
		}
	}
}
