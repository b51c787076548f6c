// Stand-in for ChatHelper2's bStats Metrics: telemetry whose server can't be had, so it sends nothing.
package dev.velraro.plugin.ChatHelper2.code.metrics;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
    public Metrics(JavaPlugin plugin) {
    }
}
