/*
 * Keeps the list of residence signs in memory and stores it in a YAML file. Every add or remove
 * rewrites the whole file through `saveSignData`, which numbers the entries from 0 in list order.
 * `loadSignData` rebuilds the list at startup. Any saved sign whose block is no longer a sign is
 * placed again as a sign post, and if its residence exists its four lines are refilled from
 * Residence's rent or sale state, using the `lManager` texts. Lookups and removals find a sign by
 * its block location through `ResidenceSign.equals`.
 */
package syveVio.ResidenceSigns;

import com.bekvon.bukkit.residence.Residence;
import com.bekvon.bukkit.residence.economy.TransactionManager;
import com.bekvon.bukkit.residence.economy.rent.RentManager;
import com.bekvon.bukkit.residence.protection.ClaimedResidence;
import com.bekvon.bukkit.residence.protection.ResidenceManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ResidenceSignsDataHandler {
	//Instance variables
	private ResidenceSigns plugin;
	/**
	 * The order of this list sets the numeric keys written by `saveSignData`.
	 */
	private ArrayList<ResidenceSign> signList = new ArrayList<ResidenceSign>();
	private FileConfiguration signConfig;

	//Get signlist
	public ArrayList<ResidenceSign> getSignList() {
		// Returns the live list; changes made through it are saved only at the next save call.
		return signList;
	}

	//Initialise method
	public ResidenceSignsDataHandler(ResidenceSigns plugin) {
		this.plugin = plugin;
	}

	//Gets a sign by a block 
	public ResidenceSign getSign(Block block) {
		// Linear search. `ResidenceSign.equals` accepts a `Block` and compares locations, so any
		// block object at the same position matches. The first match is returned, or null if there
		// is none.
		for (ResidenceSign rSign : signList) {
			if (rSign.equals(block)) {
				return rSign;
			}
		}
		return null;
	}

	//Adds a sign of residence and applies settings
	public void addResidenceSign(String resName, String type, int cost, int days, boolean repeat, Block block) throws IOException {
		signList.add(new ResidenceSign(resName, type, cost, days, repeat, block, plugin));
		// Rewrites the entire data file after each addition.
		saveSignData(plugin.getSignDataFile());
	}

	//Removes sign by a block
	public boolean removeSign(Block block) {
		for (ResidenceSign rSign : signList) {
			if (rSign.equals(block)) {
				// Returning right after the removal means the for-each never continues over the
				// changed list.
				signList.remove(rSign);
				saveSignData(plugin.getSignDataFile());
				return true;
			}
		}
		return false;
	}

	//Removes sign by a sign
	public boolean removeSign(ResidenceSign sign) {
		// `remove` uses `ResidenceSign.equals`, so it removes the first sign at the same location;
		// the file is saved even when nothing was removed.
		boolean removed = signList.remove(sign);
		saveSignData(plugin.getSignDataFile());
		return removed;
	}

	//Loads ALL sign data
	public void loadSignData(File file) {
		signConfig = YamlConfiguration.loadConfiguration(file);
		// This is null when the file has no "signs" section, as in a fresh empty file; `getKeys`
		// then throws and the outer catch ends the load with no signs.
		ConfigurationSection signs = signConfig.getConfigurationSection("signs");
		try {
			// The top-level keys are the indexes "0", "1" and so on written by `saveSignData`.
			Set<String> keys = signs.getKeys(false);
			List<?> loc;
			if (keys == null) {
				return;
			}
			for (String key : keys) {
				try {
					//get data from yml file
					loc = signConfig.getList("signs." + key + ".loc");
					String worldname = (String) loc.get(0);
					World world = plugin.getServer().getWorld(worldname);
					// A malformed entry makes a cast fail, and the catch for each key skips only
					// that sign.
					int x = ((Integer) loc.get(1)).intValue();
					int y = ((Integer) loc.get(2)).intValue();
					int z = ((Integer) loc.get(3)).intValue();
					int cost = signConfig.getInt("signs." + key + ".cost");
					String resName = signConfig.getString("signs." + key + ".resName");
					String type = signConfig.getString("signs." + key + ".type");
					// Defaults to 0 days when the entry has no "days" value.
					int days = signConfig.getInt("signs." + key + ".days", 0);
					boolean repeat = signConfig.getBoolean("signs." + key + ".repeat"); 
					Block block = new Location(world, x, y, z).getBlock();

					if (block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN || block.getType() == Material.SIGN) {
						ResidenceSign rSign = new ResidenceSign(resName, type, cost, days, repeat, block, plugin);
						signList.add(rSign);
					} else {
						// The block is turned back into a sign post so the saved sign stays in the
						// world.
						block.setType(Material.SIGN_POST); //Restore the missing sign block as a sign post
						ResidenceSign rSign = new ResidenceSign(resName, type, cost, days, repeat, block, plugin);

						//get managers
						ResidenceManager manager = Residence.getResidenceManager();
						ClaimedResidence res = manager.getByName(resName);
						RentManager rManager = Residence.getRentManager();
						TransactionManager tManager = Residence.getTransactionManager();

						//If there is a residence with that name, set signs correctly.
						if (res != null) {
							Sign signState = (Sign) block.getState();
							// The type is matched case-insensitively against the localized Rent
							// text; any other type is shown as a buy sign.
							if (type.equalsIgnoreCase(plugin.lManager.Rent)) {

								//get sign information
								String line0;
								// The rent terms go on one line; cost 100, days 7 and repeat true
								// give "100/7/true".
								String line1 = ChatColor.WHITE + "" + cost +  "/" + days + "/" + repeat;
								String line2 = resName;
								String line3;

								//get rent info
								if (rManager.isRented(resName)) {
									line0 = ChatColor.DARK_BLUE + plugin.lManager.Rented;
									line3 = ChatColor.RED + rManager.getRentingPlayer(resName);
								} else {
									line0 = ChatColor.DARK_BLUE + plugin.lManager.Rent;
									line3 = ChatColor.GREEN + plugin.lManager.Available;
								}

								//change lines
								signState.setLine(0, line0);
								signState.setLine(1, line1);
								signState.setLine(2, line2);
								signState.setLine(3, line3);
								// `update` pushes the changed lines from this state copy to the
								// block in the world.
								signState.update();

							}
							else { //AKA Buy
								//get sign information
								String line0;
								String line1 = ChatColor.YELLOW + "" + cost;
								String line2 = resName;
								String line3;

								//get transaction info
								line0 = ChatColor.DARK_BLUE + plugin.lManager.For_Sale;
								// The sign shows Available while Residence still lists the
								// residence for sale, otherwise Sold.
								if (tManager.isForSale(resName)) {
									line3 = ChatColor.GREEN + plugin.lManager.Available;
								} else {
									line3 = ChatColor.RED + plugin.lManager.Sold;
								}

								//change lines
								signState.setLine(0, line0);
								signState.setLine(1, line1);
								signState.setLine(2, line2);
								signState.setLine(3, line3);
								signState.update();
							}
						}
						// The sign is tracked even when no residence of that name exists, in which
						// case it stays a blank sign post.
						signList.add(rSign);
					}
					
				} catch (Exception e) {
					System.out.println("[ResidenceSigns] Error when loading sign data at key : " + key+", Skipping.");
				}
			}
		} catch (Exception e) { }
	}

	//Saves all residence sign data
	public void saveSignData(File file) {
		int signNum = 0;
		// Deleting the file first means `loadConfiguration` starts empty, so entries of removed
		// signs disappear. For example, after the sign at key 1 of three is removed, the other two
		// are saved as keys 0 and 1.
		file.delete();
		FileConfiguration signConfig = YamlConfiguration.loadConfiguration(file);

		//Goes through each sign in memory, adding it to the config
		for (ResidenceSign rSign : signList) {
			String key = "signs." + signNum + ".";
			signConfig.set(key + "resName", rSign.getResName());
			signConfig.set(key + "type", rSign.getType());
			signConfig.set(key + "cost", rSign.getCost());
			signConfig.set(key + "days", rSign.getDays());
			signConfig.set(key + "repeat", rSign.getRepeat());
			// Stored as an array in the same world, x, y, z order that `loadSignData` reads back.
			Object[] loc = new Object[4];
			loc[0] = rSign.getBlock().getWorld().getName();
			loc[1] = rSign.getBlock().getX();
			loc[2] = rSign.getBlock().getY();
			loc[3] = rSign.getBlock().getZ();
			signConfig.set(key + "loc", loc);
			signNum++;
		}

		try {
			signConfig.save(file);
		} catch (IOException e) {

		}
	}

}
