// Stand-in for the Bukkit server API, not the Minecraft server: written for this plug-in's runs and tests.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Registers the @EventHandler methods of listeners, private ones too, and calls those whose
 * parameter takes the event, in the order they were registered.
 */
public class PluginManager {

    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                // Bukkit sorts by priority; here priority is ignored.
                handlers.add(new SimpleEntry<>(listener, method));
            }
        }
    }

    public void unregisterAll(Listener listener) {
        handlers.removeIf(handler -> handler.getKey() == listener);
    }

    /**
     * Runs over a copy, because handlers register and unregister listeners while they run.
     */
    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : new ArrayList<>(handlers)) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // Bukkit logs this and goes on; here it propagates.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + handler.getKey(), e.getCause());
                }
            }
        }
    }
}
