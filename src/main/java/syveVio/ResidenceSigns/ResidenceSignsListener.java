/*
 * Connects signs to Residence renting and selling, and keeps those signs in step with Residence
 * events. Sign creation checks the typed text against the residence's rent or sale state, rewrites
 * the sign and stores a record through the plugin's data handler, which is saved to the sign data
 * file. Breaking a registered sign removes its record and, if configured, withdraws the residence
 * from rent or sale. Left clicks refresh a sign from Residence state, right clicks rent, buy or
 * unrent, and delete, rename and rent events update or drop matching signs. The bySign flag is
 * shared between handlers so one rent event raised during a sign action is skipped.
 */
package syveVio.ResidenceSigns;

import com.bekvon.bukkit.residence.Residence;
import com.bekvon.bukkit.residence.economy.TransactionManager;
import com.bekvon.bukkit.residence.economy.rent.RentManager;
import com.bekvon.bukkit.residence.event.ResidenceDeleteEvent;
import com.bekvon.bukkit.residence.event.ResidenceRenameEvent;
import com.bekvon.bukkit.residence.event.ResidenceRentEvent;
import com.bekvon.bukkit.residence.protection.ClaimedResidence;
import com.bekvon.bukkit.residence.protection.ResidenceManager;

import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Listener for ResidenceSign specific events.
 */

public class ResidenceSignsListener implements Listener
{
	/**
	 * Plugin reference whose lManager texts, cManager settings, perms, econ and signDataFile are
	 * read by every handler below.
	 */
	public static ResidenceSigns rs;
	/**
	 * These three managers are fetched once at construction; onSignCreate and onSignPunch shadow
	 * them with locals fetched per event, while the other handlers use these fields.
	 */
	public ResidenceManager resManager = Residence.getResidenceManager();
	public RentManager rManager = Residence.getRentManager();
	public TransactionManager tManager = Residence.getTransactionManager();
	/**
	 * Set in the constructor and reassigned from the plugin on every sign punch.
	 */
	private ResidenceSignsDataHandler dataHandler;
	
	//Set while a sign action runs so that the rent event it fires is ignored by onResidenceRentEvent.
	private boolean bySign = false; 
    
	
	// Fetch Plugin
	public ResidenceSignsListener(ResidenceSigns plugin)
	{
		// The field is static, so each new listener replaces the plugin reference seen by all
		// instances.
		this.rs = plugin;
		this.dataHandler = plugin.getDataHandler();
	}
	
	/*
	 * Sign Create Event
	 */
	@EventHandler
    public void onSignCreate(SignChangeEvent e) throws NumberFormatException, IOException
    {
		// Locals with the same names as the fields, fetched fresh for this event.
		ResidenceManager resManager = Residence.getResidenceManager();
		RentManager rManager = Residence.getRentManager();
		TransactionManager tManager = Residence.getTransactionManager();
		Player p = e.getPlayer();
		
		// Defaults; every branch that registers a rent sign assigns price, days and repeatS before
		// using them.
		String price = "100";
		String days = "1";
		String repeatS = "false";
		Boolean repeat = false;
		
		
		// Raised before any rent call so that onResidenceRentEvent consumes the flag on the first
		// rent event fired meanwhile; each exit path lowers it again.
		bySign = true;
		Block block = e.getBlock();
		
		// Used only by the For Sale branch.
		int amount = 0; //This is for the for sale if statement.
		
		ClaimedResidence res;
		
		// A blank third line means the residence containing the sign's own block; otherwise the
		// third line is taken as a residence name.
		if(e.getLine(2).equalsIgnoreCase(""))
		{
			res = resManager.getByLoc(block.getLocation());
		}
		else
		{
			res = resManager.getByName(e.getLine(2));
		}
		
		// An unknown residence skips everything, leaving the sign as typed and unregistered.
		if (res != null)
		{
			String resName = res.getName();
			
			// The typed header has no colour code yet, so it is compared directly, ignoring case,
			// with the localized Rent text.
			if(e.getLine(0).equalsIgnoreCase(rs.lManager.Rent) && res != null)
			{
		        // Owner names are compared ignoring case; the rs.admin permission also allows it.
		        if (res.getOwner().equalsIgnoreCase(p.getName()) || rs.perms.has(p, "rs.admin"))
		        {
		        	// When Residence already has rent state, the sign mirrors it and the typed
		        	// second line is ignored.
		        	if (rManager.isForRent(resName) || rManager.isRented(resName))
		        	{
		        		// Rented case: header Rented and the renter's name in red on the fourth
		        		// line.
		        		if (rManager.isForRent(resName) && rManager.isRented(resName))
		        		{
		        			price = "" + rManager.getCostOfRent(resName);
		        			days = "" + rManager.getRentDays(resName);
		        			repeatS = "" + rManager.getRentableRepeatable(resName);
		        			p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Already_Rented);
		        			
		        			// The repeat value comes back as an object turned into text; only "t"
		        			// or "true", in any case, count as repeating.
		        			if(repeatS.equalsIgnoreCase("t") || repeatS.equalsIgnoreCase("true"))
		        			{
		        				repeat = true;
		        			}
		        			
		        			e.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rented);
							e.setLine(1, ChatColor.WHITE + price + "/" + days + "/" + repeat);
							e.setLine(2, resName);
							e.setLine(3, ChatColor.RED + rManager.getRentingPlayer(resName));
							// The record is stored under the Rent type even for a rented sign; the
							// header shown decides its handling later.
							rs.getDataHandler().addResidenceSign(resName, rs.lManager.Rent, Integer.parseInt(price), Integer.parseInt(days), repeat, block);
							this.dataHandler.saveSignData(rs.signDataFile);
							bySign = false;
		        			return;
		        		}
		        		
		        		// For rent but free: the sign shows the current price/days/repeat with
		        		// Available.
		        		if (rManager.isForRent(resName) && !rManager.isRented(resName))
		        		{
		        			price = "" + rManager.getCostOfRent(resName);
		        			days = "" + rManager.getRentDays(resName);
		        			repeatS = "" + rManager.getRentableRepeatable(resName);
		        			
		        			if(repeatS.equalsIgnoreCase("t") || repeatS.equalsIgnoreCase("true"))
		        			{
		        				repeat = true;
		        			}
		        			
		        			e.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rent);
		    				e.setLine(1, ChatColor.WHITE + price + "/" + days + "/" + repeat);
		    				e.setLine(2, resName);
		    				e.setLine(3, ChatColor.GREEN + rs.lManager.Available);
		    				p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Already_For_Rent);
		    				rs.getDataHandler().addResidenceSign(resName, rs.lManager.Rent, Integer.parseInt(price), Integer.parseInt(days), repeat, block);
		    				this.dataHandler.saveSignData(rs.signDataFile);
		    				bySign = false;
		    				return;
		        		}
		        	}
		        	else
		        	{
		        		// Not yet rentable, so the second line must supply price/days/repeat.
		        		if(!e.getLine(1).equalsIgnoreCase(""))
		        		{
		        			// For example "100/7/true" splits into "100", "7" and "true".
		        			String [] str = sortLineTwo(e.getLine(1));
		        			
	
		        			// "null" marks a failed split; price and days must be whole numbers of
		        			// zero or more, while the third part may be any text.
		        			if(str[0].equals("null") || str[1].equals("null") || str[2].equals("null")
		        					|| !isNonNegativeInt(str[0]) || !isNonNegativeInt(str[1]))
		        			{
		        				p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Invalid_Arguments);
		        				// The sign drops as an item, so no unregistered sign stays in
		        				// place.
		        				e.getBlock().breakNaturally();
		        				bySign = false;
		        				return;
		        			}
		        			else
		        			{
		        				price = str[0];
		        				days = str[1];
		        				repeatS = str[2];
		        				repeat = false;
		        			}
		        			
		        			if(repeatS.equalsIgnoreCase("t") || repeatS.equalsIgnoreCase("true"))
		        			{
		        				repeat = true;
		        			}
		        				        			
		        			// Whether Residence accepted the listing is checked afterwards through
		        			// isForRent rather than from this call.
		        			rManager.setForRent(p, resName, Integer.parseInt(price), Integer.parseInt(days), repeat, true);
		    				
		        			if(rManager.isForRent(resName))
		        			{
		        				e.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rent);
			        			e.setLine(1, ChatColor.WHITE + price + "/" + days + "/" + repeat);
			        			e.setLine(2, resName);
			        			e.setLine(3, ChatColor.GREEN + rs.lManager.Available);
			        			rs.getDataHandler().addResidenceSign(resName, rs.lManager.Rent, Integer.parseInt(price), Integer.parseInt(days), repeat, block);
			        			bySign = false;
			        			return;
		        			}
		        			else
		        			{
		        				p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Unable_To_Rent);
		        				e.getBlock().breakNaturally();
		        				bySign = false;
		        				return;
		        			}
		        		}
		        		else
		        		{
		        			p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Invalid_Arguments);
		        			e.getBlock().breakNaturally();
		        			bySign = false;
		        			return;
		        		}
		        	}	        	
		        } else { p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.No_Permission_Create); bySign = false;}
			}
			
		
			// Checked separately from the rent header, so a sign goes through only the branch its
			// header names.
			if(e.getLine(0).equalsIgnoreCase(rs.lManager.For_Sale) && res != null)
			{
				// A blank amount is accepted only when the residence is already for sale, taking
				// the amount from Residence.
				if (e.getLine(1).equalsIgnoreCase(""))
				{
					if (tManager.isForSale(resName))
					{
						e.setLine(0, ChatColor.DARK_BLUE + rs.lManager.For_Sale);
						e.setLine(1, ChatColor.YELLOW + "" + tManager.getSaleAmount(resName));
						e.setLine(2, resName);
						e.setLine(3, ChatColor.GREEN + rs.lManager.Available);
						rs.getDataHandler().addResidenceSign(resName, rs.lManager.For_Sale, tManager.getSaleAmount(resName), 0, false, block);
						this.dataHandler.saveSignData(rs.signDataFile);
						p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Already_For_Sale);
						bySign = false;
						return;
					}
					
					p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.No_Amount);
					e.getBlock().breakNaturally();
					bySign = false;
					return;
				}
				
				// Already for sale: any typed amount is ignored and Residence's own sale amount is
				// shown.
				if (tManager.isForSale(resName))
				{
					e.setLine(0, ChatColor.DARK_BLUE + rs.lManager.For_Sale );
					e.setLine(1, ChatColor.YELLOW + "" + tManager.getSaleAmount(resName));
					e.setLine(2, resName);
					e.setLine(3, ChatColor.GREEN + rs.lManager.Available);
					rs.getDataHandler().addResidenceSign(resName, rs.lManager.For_Sale, tManager.getSaleAmount(resName), 0, false, block);
					this.dataHandler.saveSignData(rs.signDataFile);
					p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Already_For_Sale);
					bySign = false;
					return;
				}
				
				// Only the owner or an rs.admin may list; for example "5000" on the second line
				// becomes the asking price.
				if (res.getOwner().equalsIgnoreCase(p.getName()) || rs.perms.has(p, "rs.admin"))
				{
					if (!isNonNegativeInt(e.getLine(1)))
					{
						p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Invalid_Arguments);
						e.getBlock().breakNaturally();
						bySign = false;
						return;
					}
					amount = Integer.parseInt(e.getLine(1));
					// The last argument passes whether the player holds residence.admin.
					tManager.putForSale(resName, p, amount, rs.perms.has(p, "residence.admin"));
					
					// If Residence did not list it, the sign stays as typed with no record and no
					// message.
					if (tManager.isForSale(resName))
					{
						e.setLine(0, ChatColor.DARK_BLUE + rs.lManager.For_Sale);
						e.setLine(1, ChatColor.YELLOW + "" + amount);
						e.setLine(2, resName);
						e.setLine(3, ChatColor.GREEN + rs.lManager.Available);
						rs.getDataHandler().addResidenceSign(resName, rs.lManager.For_Sale, amount, 0, false, block);
						this.dataHandler.saveSignData(rs.signDataFile);
						p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Sign_Created);
					}
				}
				else
				{
					// A player who is neither owner nor admin gets a message and the sign drops as
					// an item.
					p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Not_Owner);
					e.getBlock().breakNaturally();
				}
			}
		}
	
    	// Reached by paths that fall through, such as an unknown residence or a header that is
    	// neither Rent nor For Sale.
    	bySign = false;
    	return;
    }
    
	/*
	 * Sign Break Event
	 */
    @EventHandler
    public void onSignBreak(BlockBreakEvent e)
    {	
    	Block block = e.getBlock();
    	Player p = e.getPlayer();
    	ClaimedResidence res = null;
    	// Setting that decides whether breaking a sign also withdraws its residence from rent or
    	// sale.
    	boolean onSignBreak = rs.cManager.onSignBreak;
    	
    	// Only blocks with a stored sign record are handled; every other break passes untouched.
    	ResidenceSign resSign = dataHandler.getSign(block);
    	
    	if(resSign == null)
    	{
    		return;
    	}
    	
    	if (block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN) 
    	{        
    		Sign sign = ((Sign) block.getState());
            
            // Stored signs carry the dark blue colour code, so the header comparison includes it.
            if (sign.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + rs.lManager.Rent)) 
            {
            	// The residence is found by the name on the sign's third line.
            	res = resManager.getByName(sign.getLine(2));
            	String resName = res.getName();
            	
            	if (res.getOwner().equalsIgnoreCase(p.getName()) || rs.perms.has(p, "rs.admin"))
            	{
            		// With the setting off, only the sign record is removed and the residence
            		// stays for rent.
            		if(onSignBreak == true)
            		{
            			rManager.removeRentable(resName);
            			p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + " " + resName + rs.lManager.No_Longer_For_Rent);
            		}
            		
            		p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Sign_Destroyed);
            		// Record removed and the file saved, so the sign is forgotten after a restart
            		// as well.
            		rs.getDataHandler().removeSign(block);
            		this.dataHandler.saveSignData(rs.signDataFile);
            	}
            	else
            	{
            		// The break is cancelled and update writes the sign's state back so its text
            		// stays as shown.
            		e.setCancelled(true); 
            		Sign s = (Sign) block.getState();
            		p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Not_Owner);
            		s.update();
            		return;
            	}
            }
            else if (sign.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + rs.lManager.For_Sale)) 
            {
            	res = resManager.getByName(sign.getLine(2));
            	String resName = res.getName();
            	
            	if (res.getOwner().equalsIgnoreCase(p.getName()) || rs.perms.has(p, "rs.admin"))
            	{
            		if(onSignBreak == true)
            		{
            			// Withdraws the sale, passing whether the breaker holds residence.admin.
            			tManager.removeFromSale(p, resName, rs.perms.has(p, "residence.admin"));
            		}
            		
            		p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Sign_Destroyed);
            		rs.getDataHandler().removeSign(block);
            		this.dataHandler.saveSignData(rs.signDataFile);
            		return;
            	}
            	else
            	{
            		e.setCancelled(true); 
            		Sign s = (Sign) block.getState();
            		p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Not_Owner);
            		s.update();
            		return;
            	}
            } 
            else if (sign.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + rs.lManager.Rented)) 
            {
            	res = resManager.getByName(sign.getLine(2));
            	String resName = res.getName();
            	
            	if (res.getOwner().equalsIgnoreCase(p.getName()) || rs.perms.has(p, "rs.admin"))
            	{
            		if(onSignBreak == true)
            		{
            			// The renter is read before removeFromRent so the eviction message can
            			// still name them.
            			String rentingPlayer = rManager.getRentingPlayer(resName);
            			// Evicts the renter first, then removes the rentable listing.
            			rManager.removeFromRent(resName);
            			rManager.removeRentable(resName);
            			
            			// removeSign saves the sign file itself.
            			if(!rManager.isForRent(resName))
            			{
            				p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + " " + rentingPlayer + rs.lManager.Evicted + ", " + resName + " " + rs.lManager.No_Longer_For_Rent);
            				rs.getDataHandler().removeSign(block);
            				return;
            			}
            		}
            		
            		// Reached when the setting is off, or when the residence is still for rent
            		// after both removals.
            		p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Sign_Destroyed);
            		rs.getDataHandler().removeSign(block);
            		this.dataHandler.saveSignData(rs.signDataFile);
            	}
            	else
            	{
            		e.setCancelled(true); 
            		Sign s = (Sign) block.getState();
            		p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Not_Owner);
            		s.update();
            		return;
            	}
            }            
    	}
    }
    
    /*
     * Sign Punch Event
     */
    @EventHandler
    public void onSignPunch(PlayerInteractEvent e)
    {  	
    	// Managers fetched fresh per click, shadowing the fields.
    	ResidenceManager resManager = Residence.getResidenceManager();
		RentManager rManager = Residence.getRentManager();
		TransactionManager tManager = Residence.getTransactionManager();
    	Block block = e.getClickedBlock();
    	Player p = e.getPlayer();
    	Action action = e.getAction();
    	ClaimedResidence res = null;
    	// Refreshes the shared handler reference before the sign lookup.
    	dataHandler = rs.getDataHandler();
    	
    	// Raised before the action check; each return below lowers it first.
    	bySign = true;
    	
    	// Only clicks on a block go further, so the clicked block below is not needed for air
    	// clicks.
    	if (action != Action.LEFT_CLICK_BLOCK && action != Action.RIGHT_CLICK_BLOCK)
    	{	
    		bySign = false;
    		return;
    	}
    		
    	if ((block.getType() == Material.WALL_SIGN || block.getType() == Material.SIGN_POST))
    	{ 
    		// Clicks on signs without a stored record are ignored.
    		ResidenceSign rSign = rs.getDataHandler().getSign(block);
    		if(rSign == null)
    		{
    			bySign = false;
    			return;
    		}
    				
    		Sign s = ((Sign) block.getState());
    		
    		res = resManager.getByName(s.getLine(2));
    		
    		// A sign naming a residence that no longer exists has its record removed and saved,
    		// then drops as an item.
    		if(res == null)
    		{	
    			p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + "Residence no longer exists, removing Residence Sign.");
    			this.dataHandler.removeSign(rSign);
				this.dataHandler.saveSignData(rs.signDataFile);
    			block.breakNaturally();
    			bySign = false;
    			return;
    		}
    		else if(action == Action.LEFT_CLICK_BLOCK)
    		{
    			if(res != null)
    			{
    				String resName = res.getName();

    				if(rManager.isForRent(resName) && rManager.isRented(resName))
    				{
    					s.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rented);
    					s.setLine(1, ChatColor.WHITE + "" + rManager.getCostOfRent(resName) + "/" + rManager.getRentDays(resName) + "/" + rManager.getRentableRepeatable(resName));
    					s.setLine(2, resName);
    					s.setLine(3, ChatColor.RED + "" + rManager.getRentingPlayer(resName));
    					s.update();
    				}
    				else if(rManager.isForRent(resName) && !rManager.isRented(resName))
    				{
    					s.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rent);
    					s.setLine(1, ChatColor.WHITE + "" + rManager.getCostOfRent(resName) + "/" + rManager.getRentDays(resName) + "/" + rManager.getRentableRepeatable(resName));
    					s.setLine(2, resName);
    					s.setLine(3, ChatColor.GREEN + rs.lManager.Available);
    					s.update();
    				}
    			}
    			
    			bySign = false;
    			return;
    		}
	    	
    		// From here the click is a right click on a registered sign of an existing residence.
    		Sign sign = (Sign) block.getState();
	    	
	    	/*
	    	 * Code for flat localization
	    	*/
	        
	        	String lineZero = sign.getLine(0);
	        
	        	// When the configured language is not English, headers still in English are
	        	// rewritten to the localized text; all three checks use lineZero, read before any
	        	// rewrite.
	        	if((rs.cManager.lang.equalsIgnoreCase("English"))) { }
	        	else if (lineZero.equalsIgnoreCase(ChatColor.DARK_BLUE + "[Rent]"))
	        	{
	        		sign.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rent);
	        		sign.setLine(3, ChatColor.GREEN + rs.lManager.Available);
	        		sign.update();
	        	} 
	        		
	        	if((rs.cManager.lang.equalsIgnoreCase("English"))) { }
	        	else if (lineZero.equalsIgnoreCase(ChatColor.DARK_BLUE + "[Rented]"))
	        	{
	        		sign.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rented);
	        		sign.update();
	        	}		
	        	
	        	if((rs.cManager.lang.equalsIgnoreCase("English"))) { }
	        	else if (lineZero.equalsIgnoreCase(ChatColor.DARK_BLUE + "[ForSale]"))
	        	{
	        		sign.setLine(0, ChatColor.DARK_BLUE + rs.lManager.For_Sale);
	        		sign.setLine(3, ChatColor.GREEN + rs.lManager.Available);
	        		sign.update();
	        	}
	        		
		    	// The header is read again, so a sign rewritten just above already matches the
		    	// localized text.
		    	if (sign.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + rs.lManager.Rent)) //If it is a rent sign
	        	{
		        	res = resManager.getByName(sign.getLine(2));
		        	
			    	String resName = res.getName();
			    	String repeatS = "false";
			    	Boolean repeat = false;
			    // Fetch repeat data
			    	
			    	repeatS = "" + this.dataHandler.getSign(block).getRepeat();
			    	
			    	// Repeat comes from the stored sign record, not from the sign text.
			    	if(repeatS.equalsIgnoreCase("t") || repeatS.equalsIgnoreCase("true"))
			        {
			               repeat = true;
			        }
			    
			    	// Only a player who is not the owner can rent, and only while it is not
			    	// rented; owner clicks do nothing here.
			    	if (!rManager.isRented(resName) && !p.getName().equalsIgnoreCase(res.getOwner())) 
		        	{
			    		rManager.rent(p, resName, repeat, rs.perms.has(p, "residence.admin"));
		            	
		            	// The sign changes only if the rent went through, showing the new renter
		            	// in red.
		            	if (rManager.isRented(resName)) 
		            	{
		            		sign.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rented);
		            		sign.setLine(3, ChatColor.RED + p.getName());
		            		sign.update();
		            	}
		        	}
	        	} 
	        	else if (sign.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + rs.lManager.For_Sale)) //If it is a For Sale sign
	        	{	
		        	res = resManager.getByName(sign.getLine(2));
		        	
		        	String resName = res.getName();
		        	
		        	// Buying needs the fourth line to show Available; once it shows Sold, later
		        	// clicks do nothing.
		        	if (sign.getLine(3).equalsIgnoreCase(ChatColor.GREEN + rs.lManager.Available))
		        	{	
		        		tManager.buyPlot(resName, p, rs.perms.has(p, "residence.admin"));
		        		// Marked Sold only when Residence no longer lists the plot.
		        		if (!tManager.isForSale(resName))
		        		{
							sign.setLine(3, ChatColor.RED + rs.lManager.Sold);
							sign.update();
		        		}
		        	}  
	        	} 
	        	else if (sign.getLine(0).equals(ChatColor.DARK_BLUE + rs.lManager.Rented) ) //If it is a rented sign
	        	{
	        		res = resManager.getByName(sign.getLine(2));
		        	
		        	String resName = res.getName();
	        		// Price and days are read before any unrent so the residence can be listed
	        		// again on the same terms.
	        		int price = rManager.getCostOfRent(resName);
	        		int days = rManager.getRentDays(resName);
	        		boolean repeat = false;
	        		
	        		String repeatS = "" + this.dataHandler.getSign(block).getRepeat();
	        		
	        		// A Rented sign whose residence is free again is reset to Rent/Available
	        		// without renting anyone.
	        		if(!rManager.isRented(resName) && rManager.isForRent(resName))
	        		{
	        			sign.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rent);
	        			sign.setLine(3, ChatColor.GREEN + rs.lManager.Available);
						sign.update();
						bySign = false;
						return;
	        		}
	        		
	        		if(repeatS.equalsIgnoreCase("t") || repeatS.equalsIgnoreCase("true"))
			        {
			               repeat = true;
			        }
			    
		        	
			    	resName = res.getName();
			    	
			    	if (resName == null)
			    	{
			    		return;
			    	}
			    
			    	// Only the current renter may act; getRentingPlayer is checked for null before
			    	// comparing.
			    	if (rManager.getRentingPlayer(resName) != null && rManager.getRentingPlayer(resName).equals(p.getName())) 
		        	{
		            	// Unrenting by click also depends on the UnrentOnRightClick setting.
		            	if (rManager.isRented(resName) && rs.cManager.UnrentOnRightClick)
		            	{
		            		// After a successful unrent the residence is listed again with the
		            		// saved price, days and stored repeat, and the sign shows Available.
		            		rManager.unrent(p, resName, true);
		            		if (!rManager.isRented(resName))
		            		{
		            			rManager.setForRent(p, resName, price, days, repeat, true);
		            			sign.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rent);
		        	    		sign.setLine(3, ChatColor.GREEN + rs.lManager.Available);
		        	    		sign.update();
		            		}
		            	}
		        	} 
			    	else if (!res.getOwner().equalsIgnoreCase(p.getName())) 
			    	{
			    		// Players other than the renter and the owner are told they are not the
			    		// renter; the owner gets no message.
			    		p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Not_Renter);
		        	}
	        	}
    	}
    	
    	bySign = false;
    	return;    
    }
    
    /*
     * Residence removal event
     */
    @EventHandler
    public void onResidenceDestroyEvent(ResidenceDeleteEvent e)
    {
    	// The deleted residence's name is matched against each sign record.
    	ClaimedResidence res = e.getResidence();
    	String resName = res.getName();
    	
    	try
    	{
    		// Loops over a copy because removeSign changes the handler's list during the loop.
    		for (ResidenceSign sign : new ArrayList<ResidenceSign>(rs.getDataHandler().getSignList()))
        	{
        		if(resName.equals(sign.getResName()))
        		{
        			// The sign drops as an item, then its record is removed by that block.
        			sign.getBlock().breakNaturally();
        			rs.getDataHandler().removeSign(sign.getBlock());
        		}
        	}
    	}
    	catch(Exception e1)
    	{
    		// Any exception ends the loop quietly, so later matching signs stay as they are.
    		return;
    	}
    }
    
    @EventHandler
    public void onResidenceRenameEvent(ResidenceRenameEvent e)
    {
    	String oldName = e.getOldResidenceName();
    	String newName = e.getNewResidenceName();
    	
    	// Records are only changed, not removed, so the live list is iterated directly.
    	for (ResidenceSign resSign : this.dataHandler.getSignList())
    	{
    		// Names are matched exactly, case included.
    		if(resSign.getResName().equals(oldName))
    		{
    			// Both the stored record and the sign's third line take the new name.
    			resSign.setName(newName);
    			
    			Sign s = ((Sign) resSign.getBlock().getState());
        		s.setLine(2, newName);
        		s.update();
    		}
    	}
    	
		// Saved once, after all matching signs are updated.
		this.dataHandler.saveSignData(rs.signDataFile);
    }
    
    /*
     * Rent Event
     */
    @EventHandler
    public void onResidenceRentEvent(ResidenceRentEvent e)
    {
    	// While a sign action runs, this consumes the flag and skips one event of any cause.
    	if(bySign == true)
    	{
    		bySign = false;
    		return;
    	}
    	
    	// On expiry, each sign of that residence is brought back to Rent/Available unless a
    	// repeating rent can still be paid.
    	if(e.getCause().equals(ResidenceRentEvent.RentEventType.RENT_EXPIRE))
    	{
    		ClaimedResidence res = e.getResidence();
        	String resName = res.getName();
        	
        	for (ResidenceSign sign : rs.getDataHandler().getSignList())
        	{
        		if(resName.equals(sign.getResName()))
        		{
        			// A matching record whose block is no longer a sign is skipped, and later records
        			// are still updated.
        			if(!(sign.getBlock().getType() == Material.WALL_SIGN || sign.getBlock().getType() == Material.SIGN_POST || sign.getBlock().getType() == Material.SIGN))
        			{
        				continue;
        			}
        			
        			Sign s;
    	
        			// Repeating rent: the sign resets only when the renter's balance is below the
        			// rent cost; for example a balance of 50 against a cost of 100 resets it, a
        			// balance of 150 leaves it as Rented.
        			if(sign.getRepeat() == true)
        			{
        				if(rs.econ.getBalance(rManager.getRentingPlayer(resName)) < rManager.getCostOfRent(resName))
        				{
        					s = ((Sign) sign.getBlock().getState());
        					s.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rent);
        					s.setLine(3, ChatColor.GREEN + rs.lManager.Available);
        					s.update();
        				}
        				
        				continue;
        			}
        			else 
        			{
        				// Non-repeating rent always resets the sign on expiry.
        				s = ((Sign) sign.getBlock().getState());
    					s.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rent);
    					s.setLine(3, ChatColor.GREEN + rs.lManager.Available);
    					s.update();
        			}
        		}
        	}
        	
        	return;
    	}
    	else if(e.getCause().equals(ResidenceRentEvent.RentEventType.RENTABLE))
    	{}
    	else if(e.getCause().equals(ResidenceRentEvent.RentEventType.UNRENTABLE))
    	{
    		// On unrentable, every matching sign is reset, and dropped with its record if the
    		// residence is no longer for rent.
    		ClaimedResidence res = e.getResidence();
        	String resName = res.getName();
        	
        	// A copy is iterated because matching records may be removed inside the loop.
        	for (ResidenceSign sign : new ArrayList<ResidenceSign>(rs.getDataHandler().getSignList()))
        	{
        		if(resName.equals(sign.getResName()))
        		{
        			Sign s = ((Sign) sign.getBlock().getState());
        			s.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rent);
					s.setLine(3, ChatColor.GREEN + rs.lManager.Available);
					s.update();

	        		// The sign is reset first, then dropped as an item, with its record, if the
	        		// residence is no longer for rent.
	        		if(!rManager.isForRent(resName))
	        		{
	        			sign.getBlock().breakNaturally();
	        			rs.getDataHandler().removeSign(sign.getBlock());
	        		}
        		}
        	}
        	return;
    	}
    }
    
    
    //Checks that a sign value is a whole number that is not negative.
    private boolean isNonNegativeInt(String s)
    {
    	try
    	{
    		// For example "12" gives true, "-3" gives false, and "abc", "" or a number too large
    		// for an int give false through the exception.
    		return Integer.parseInt(s) >= 0;
    	}
    	catch(NumberFormatException ex)
    	{
    		return false;
    	}
    }
    
    //Sorts lines two of residence signs into three strings.
    public String [] sortLineTwo(String s)
    {
    	// Parts are price, days and repeat, in that order.
    	String [] str = new String [3];
    	
    	try
    	{
	    	// Text before the first slash; with no slash, indexOf gives -1 and substring throws.
	    	str[0] = s.substring(0, s.indexOf("/"));
	    	s = s.substring(s.indexOf("/") + 1, s.length());
	    	// The second slash is searched in what is left after the first one.
	    	str[1] = s.substring(0, s.indexOf("/"));
	    	// Everything after the second slash, so "100/7/true/x" gives "true/x" as the repeat
	    	// part.
	    	str[2] = s.substring(s.indexOf("/") + 1, s.length());
    	}
    	catch(Exception e)
    	{
    		// A failed split, such as "100/7" or "100", sets all three parts to the text "null",
    		// which onSignCreate treats as invalid.
    		str[0] = "null";
    		str[1] = "null";
    		str[2] = "null";
    	}
    	
    	return str;
    }
    
}
