// The stand-in server's start: enables the plug-ins in the jars named on the command line, ticks 20 times a second and runs console commands typed on standard input until "stop".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.Server;

public class Start {
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        SpigotSite.install();
        File[] jars = new File[args.length];
        for (int i = 0; i < args.length; i++) {
            jars[i] = new File(args[i]);
        }
        Server server = new Server(new File("."));
        ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
        thread.submit(() -> {
            server.start(jars);
            return null;
        }).get();
        thread.scheduleAtFixedRate(server::tick, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            String command = line;
            if (!command.trim().isEmpty()) {
                thread.submit(() -> server.dispatchCommand(server.getConsoleSender(), command)).get();
            }
        }
        thread.submit(server::stop).get();
        thread.shutdownNow();
    }
}
