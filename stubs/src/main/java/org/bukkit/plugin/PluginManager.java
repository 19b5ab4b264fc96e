// Stand-in for Bukkit's PluginManager, written for ResidenceSigns: plugins by name and the listeners' event methods.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();
	// Each entry is { plugin, listener, method }.
	private final List<Object[]> handlers = new ArrayList<Object[]>();

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void addPlugin(String name, Plugin plugin) {
		plugins.put(name, plugin);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new Object[] { plugin, listener, method });
			}
		}
	}

	public void unregisterEvents(Plugin plugin) {
		handlers.removeIf(handler -> handler[0] == plugin);
	}

	// Calls every handler that takes the event; a handler's exception is logged and the others still run.
	public void callEvent(Event event) {
		for (Object[] handler : new ArrayList<Object[]>(handlers)) {
			Method method = (Method) handler[2];
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[1], event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + method.getName(), e.getCause());
				}
			}
		}
	}
}
