// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	public final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();

	public Plugin getPlugin(String name) { return plugins.get(name); }

	public void registerEvents(Listener listener, Plugin plugin) { listeners.put(listener, plugin); }

	public void callEvent(Event event) {
		listeners.forEach((listener, plugin) -> {
			if (plugin.isEnabled())
				for (Method m : listener.getClass().getMethods())
					if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0] == event.getClass())
						try {
							m.invoke(listener, event);
						} catch (ReflectiveOperationException e) {
							// Bukkit logs a failing handler and goes on; here the exception stops
							// the whole event.
							throw new RuntimeException("Could not pass " + event.getClass().getSimpleName() + " to " + plugin.getName(), e);
						}
		});
	}
}
