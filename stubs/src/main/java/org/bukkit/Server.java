// Stand-in for a Minecraft server, written for ResidenceSigns: one world, Vault's services, the Residence
// stand-in, and plugins loaded from their jars and plugin.yml. What players are sent and what is logged goes to out.
package org.bukkit;

import com.bekvon.bukkit.residence.Residence;

import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit's Server is an interface; this class also loads plugins, runs their commands and stops
 * them.
 */
public class Server {
	private final File dir;
	final PrintStream out;
	final World world = new World("world");
	final Economy economy = new Economy();
	final Permission permission = new Permission();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			out.println("[console] " + message);
		}
	};

	public Server(File dir, PrintStream out) {
		this.dir = dir;
		this.out = out;
		Logger log = Logger.getLogger("Minecraft");
		for (Handler handler : log.getHandlers()) {
			log.removeHandler(handler);
		}
		log.setUseParentHandlers(false);
		log.addHandler(new Handler() {
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
			}

			public void flush() {
			}

			public void close() {
			}
		});
		servicesManager.register(Economy.class, economy);
		servicesManager.register(Permission.class, permission);
		pluginManager.addPlugin("Vault", new JavaPlugin() {
		});
		Residence.start(this);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	/**
	 * Bukkit's getPlayer gives null when no online player matches; this one makes and keeps a
	 * player for any name.
	 */
	Player getPlayer(String name) {
		return players.computeIfAbsent(name, n -> new Player(n, out));
	}

	// Loads a plugin jar (or classes folder) in its own class loader, with plugins/<name>/ as data folder, and enables it.
	public JavaPlugin load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description = new PluginDescriptionFile();
		try (Reader reader = new InputStreamReader(loader.findResource("plugin.yml").openStream(), StandardCharsets.UTF_8)) {
			description.load(reader);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(dir, "plugins" + File.separator + description.getName()));
		pluginManager.addPlugin(description.getName(), plugin);
		plugins.add(plugin);
		plugin.setEnabled(true);
		return plugin;
	}

	// Sends a command to the plugin that declares it, showing its usage when it returns false.
	void command(CommandSender sender, String label, String[] args) {
		for (JavaPlugin plugin : plugins) {
			String usage = plugin.getDescription().getString("commands." + label + ".usage");
			if (plugin.getDescription().get("commands." + label) != null) {
				if (!plugin.onCommand(sender, new Command(label), label, args) && usage != null) {
					sender.sendMessage(usage.replace("<command>", label));
				}
				return;
			}
		}
		sender.sendMessage("Unknown command.");
	}

	void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.setEnabled(false);
		}
	}
}
