package stub;

import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in setting, not part of any library: points the fixed hosts the app names at the server
 * stand-in on this machine. With the system property "calendar.server" (e.g. http://127.0.0.1:18090)
 * set, a URL on one of these hosts keeps its path and query on that server; without it, URLs stay.
 */
public final class Hosts {

    private static final Set<String> HOSTS = new HashSet<String>(Arrays.asList("203.0.113.1", "203.0.113.10",
            "wthrcdn.etouch.cn", "bj.bcebos.com", "calendar.bj.bcebos.com", "downloads.example", "storage.example",
            "files.example", "uploads.example", "images.example", "ads.example"));

    private Hosts() {
    }

    public static String map(String url) {
        String server = System.getProperty("calendar.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        try {
            URI uri = URI.create(url.trim().replace(" ", "%20"));
            if (uri.getHost() == null || !HOSTS.contains(uri.getHost())) {
                return url;
            }
            String rest = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            return server.replaceAll("/+$", "") + rest + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        } catch (IllegalArgumentException e) {
            return url;
        }
    }
}
