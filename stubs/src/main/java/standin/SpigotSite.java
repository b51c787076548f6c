// Stand-in for Spigot's update address (https://api.spigotmc.org/legacy/update.php?resource=N), a server that can't be had here.
// Once installed as the https URL stream handler, it answers that address with the latest version given for resource N and refuses everything else.
package standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SpigotSite extends URLStreamHandler {
    private static final Map<String, String> LATEST = new ConcurrentHashMap<String, String>();
    private static boolean installed;

    public static synchronized void install() {
        if (!installed) {
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new SpigotSite() : null);
            installed = true;
        }
    }

    public static void setLatestVersion(int resource, String version) {
        install();
        LATEST.put("resource=" + resource, version);
    }

    // A test that holds SpigotSite.class holds every answer back, as a slow site would.
    private static synchronized String latest(URL url) {
        return "api.spigotmc.org".equals(url.getHost()) && "/legacy/update.php".equals(url.getPath()) && url.getQuery() != null
                ? LATEST.get(url.getQuery()) : null;
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        String version = latest(url);
        if (version == null) {
            throw new ConnectException("Connection refused: " + url);
        }
        return new URLConnection(url) {
            public void connect() {
            }

            public InputStream getInputStream() {
                return new ByteArrayInputStream(version.getBytes(StandardCharsets.UTF_8));
            }
        };
    }
}
