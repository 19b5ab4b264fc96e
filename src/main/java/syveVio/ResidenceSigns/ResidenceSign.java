package syveVio.ResidenceSigns;

import org.bukkit.Location;
import org.bukkit.block.Block;

/**
 * Holds one sign's sale or rent settings. A sign is identified only by the location of its block.
 */
public class ResidenceSign {
	//Instance Variables
	private ResidenceSigns plugin;
	private Block block;
	private int cost;
	private int days;
	private boolean repeat;
	private String type;
	private String resName;

	//Initialise method
	public ResidenceSign(String name, String type, int cost, int days, boolean repeat, Block block, ResidenceSigns plugin) {
		this.block = block;
		this.cost = cost;
		this.days = days;
		this.repeat = repeat;
		this.type = type;
		this.resName = name;
		this.plugin = plugin;
	}

	//Get cost
	public int getCost() {
		return cost;
	}

	//Get days
	public int getDays() {
		return days;
	}

	//Get type
	public String getType() {
		return type;
	}

	//Get residence name
	public String getResName() {
		return resName;
	}

	//Get repeat
	public boolean getRepeat() {
		return repeat;
	}

	//Get block
	public Block getBlock() {
		return block;
	}

	//Set residence name
	public void setName(String name) {
		resName = name;
	}

	//Checks if the object equals this sign
	@Override
	public boolean equals(Object o) {
		// Matches by block location, so a sign counts as equal to another sign, a Block or a
		// Location at the same spot. Any other type gives false.
		if (o instanceof ResidenceSign) {
			return ((ResidenceSign) o).getBlock().getLocation().equals(block.getLocation());
		} else if (o instanceof Block) {
			return ((Block) o).getLocation().equals(block.getLocation());
		} else if (o instanceof Location) {
			return ((Location) o).equals(block.getLocation());
		} else {
			return false;
		}
	}

}
