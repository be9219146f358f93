// Stand-in for RxHttp (not served here): a CookieJar kept in one file, a line per cookie.
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieStore implements CookieJar {
    private final File file;
    private List<Cookie> cookies;

    public CookieStore(File file) {
        // The argument is a single file that holds every cookie. RxHttp's CookieStore takes a
        // directory for its disk cache.
        this.file = file;
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        for (Cookie c : all()) {
            if (c.matches(url) && c.expiresAt() > System.currentTimeMillis()) out.add(c);
        }
        return out;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        List<Cookie> all = all();
        for (Cookie c : list) {
            all.removeIf(o -> o.name().equals(c.name()) && o.domain().equals(c.domain()) && o.path().equals(c.path()));
            if (c.expiresAt() > System.currentTimeMillis()) all.add(c);
        }
        List<String> lines = new ArrayList<>();
        for (Cookie c : all) lines.add(c.domain() + " " + c);
        try {
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            Files.write(file.toPath(), lines);
        } catch (IOException ignored) {
        }
    }

    // Each line is "<domain> <Cookie.toString()>", read back with Cookie.parse on that domain.
    private List<Cookie> all() {
        if (cookies != null) return cookies;
        cookies = new ArrayList<>();
        try {
            if (file.exists()) {
                for (String line : Files.readAllLines(file.toPath())) {
                    int i = line.indexOf(' ');
                    Cookie c = i < 0 ? null : Cookie.parse(HttpUrl.get("http://" + line.substring(0, i) + "/"), line.substring(i + 1));
                    if (c != null) cookies.add(c);
                }
            }
        } catch (IOException | IllegalArgumentException ignored) {
        }
        return cookies;
    }
}
