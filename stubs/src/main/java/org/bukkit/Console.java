// The stand-in server's console, written for ResidenceSigns: starts a server in the current folder with the
// plugin jars given as arguments, then runs the lines read from standard input until stop or their end.
package org.bukkit;

import com.bekvon.bukkit.residence.Residence;
import com.bekvon.bukkit.residence.protection.ClaimedResidence;
import com.bekvon.bukkit.residence.protection.ResidenceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class Console {
	private final Server server;

	public Console(Server server) {
		this.server = server;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		for (String jar : args) {
			server.load(new File(jar));
		}
		Console console = new Console(server);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && console.run(line)) {
		}
		if (line == null) {
			console.run("stop");
		}
	}

	// Runs one line; false after stop.
	public boolean run(String line) {
		String[] a = line.trim().split(" +");
		try {
			switch (a[0]) {
			case "res":
				res(a);
				break;
			case "days":
				Residence.getRentManager().passDays(Integer.parseInt(a[1]));
				break;
			case "money":
				server.economy.setBalance(a[1], Double.parseDouble(a[2]));
				break;
			case "balance":
				server.out.println(a[1] + " has " + server.economy.getBalance(a[1]));
				break;
			case "perm":
				server.permission.grant(a[1], a[2]);
				break;
			case "place":
				place(server.getPlayer(a[1]), block(a, 2), String.join(" ", Arrays.copyOfRange(a, 5, a.length)));
				break;
			case "right":
			case "left":
				click(server.getPlayer(a[1]), a[0].equals("right") ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK, block(a, 2));
				break;
			case "break":
				Player player = server.getPlayer(a[1]);
				Block block = block(a, 2);
				click(player, Action.LEFT_CLICK_BLOCK, block);
				BlockBreakEvent event = new BlockBreakEvent(block, player);
				call(event);
				if (!event.isCancelled()) {
					block.setType(Material.AIR);
				}
				break;
			case "cmd":
				server.command(a[1].equals("console") ? server.console : server.getPlayer(a[1]), a[2], Arrays.copyOfRange(a, 3, a.length));
				break;
			case "clear":
				block(a, 1).setType(Material.AIR);
				break;
			case "look":
				BlockState state = block(a, 1).getState();
				server.out.println(block(a, 1).getType() + (state instanceof Sign ? " " + String.join("|", lines((Sign) state)) : ""));
				break;
			case "stop":
				server.stop();
				return false;
			default:
				server.out.println("Unknown line: " + line);
			}
		} catch (RuntimeException e) {
			server.out.println("Bad line: " + line + " (" + e + ")");
		}
		return true;
	}

	private void res(String[] a) {
		ResidenceManager manager = Residence.getResidenceManager();
		switch (a[1]) {
		case "create":
			int[] corners = new int[6];
			for (int i = 0; i < 6; i++) {
				corners[i] = Integer.parseInt(a[4 + i]);
			}
			manager.create(a[2], a[3], server.world, corners);
			break;
		case "remove":
			manager.remove(a[2]);
			break;
		case "rename":
			manager.rename(a[2], a[3]);
			break;
		case "unlist":
			Residence.getRentManager().removeRentable(a[2]);
			break;
		case "info":
			ClaimedResidence res = manager.getByName(a[2]);
			server.out.println(res == null ? "No residence " + a[2] : res.getName() + " owner " + res.owner
					+ (res.forRent ? " rent " + res.rentCost + "/" + res.rentDays + "/" + res.repeatable + " renter " + res.renter : " not for rent")
					+ (res.forSale ? " sale " + res.saleAmount : " not for sale"));
			break;
		default:
			server.out.println("Unknown res line: " + a[1]);
		}
	}

	// A right-click on the block below, then a sign post whose lines (L0|L1|L2|L3) are written unless it is gone.
	private void place(Player player, Block block, String text) {
		click(player, Action.RIGHT_CLICK_BLOCK, server.world.getBlockAt(block.getX(), block.getY() - 1, block.getZ()));
		block.setType(Material.SIGN_POST);
		// Unlike Bukkit, no BlockPlaceEvent is fired before SignChangeEvent, and the lines are
		// written whenever the block is still a sign post, even if the event was cancelled; Bukkit
		// would leave the text unchanged.
		SignChangeEvent event = new SignChangeEvent(block, player, Arrays.copyOf((text + "|||").split("\\|", -1), 4));
		call(event);
		if (block.getType() == Material.SIGN_POST) {
			Sign sign = (Sign) block.getState();
			for (int i = 0; i < 4; i++) {
				sign.setLine(i, event.getLine(i));
			}
			sign.update();
		}
	}

	private void click(Player player, Action action, Block block) {
		call(new PlayerInteractEvent(player, action, block));
	}

	private void call(Event event) {
		server.getPluginManager().callEvent(event);
	}

	private Block block(String[] a, int from) {
		return server.world.getBlockAt(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
	}

	private static String[] lines(Sign sign) {
		return new String[] { sign.getLine(0), sign.getLine(1), sign.getLine(2), sign.getLine(3) };
	}
}
