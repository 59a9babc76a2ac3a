// Stand-in for the Bukkit server API, not the Minecraft server: written for this plug-in's runs and tests.
package org.bukkit.scheduler;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/**
 * Delayed tasks run when the host ticks that far; asynchronous ones run at once on their own
 * thread.
 */
public class BukkitScheduler {

    private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
    private final List<Thread> asyncTasks = new ArrayList<>();
    private long currentTick;

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        tasks.add(new SimpleEntry<>(currentTick + delay, task));
    }

    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        Thread thread = new Thread(task);
        asyncTasks.add(thread);
        thread.start();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Map.Entry<Long, Runnable> task : new ArrayList<>(tasks)) {
                if (task.getKey() <= currentTick) {
                    tasks.remove(task);
                    task.getValue().run();
                }
            }
        }
    }

    public void awaitAsync() throws InterruptedException {
        for (Thread thread : asyncTasks) {
            thread.join();
        }
    }
}
