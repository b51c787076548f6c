// Stand-in for RaidMode's bStats Metrics: telemetry whose server can't be had, so it sends nothing.
// Public, since RaidMode's classes come from another class loader.
package dev.velraro.plugin.raidtoggle.code.system;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
    public Metrics(JavaPlugin plugin) {
    }
}
