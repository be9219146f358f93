// Stand-in for RxHttp (not served here): cache settings and the response cache folder.
package rxhttp;

import rxhttp.wrapper.cahce.CacheMode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class RxHttpPlugins {
    private static File dir;
    private static long maxSize;
    private static CacheMode mode = CacheMode.ONLY_NETWORK;
    private static final Set<String> excluded = new HashSet<>();

    public static void setCache(File cacheDir, long maxSize, CacheMode cacheMode) {
        dir = cacheDir;
        RxHttpPlugins.maxSize = maxSize;
        mode = cacheMode;
    }

    public static void setExcludeCacheKeys(String... keys) {
        excluded.addAll(Arrays.asList(keys));
    }

    // The cache file for a request, or null when caching is off.
    public static File file(String method, String url, Map<String, Object> fields) {
        // Only this mode turns caching on in this stub, so every other mode gives null and nothing
        // is cached; RxHttp also reads and writes its cache under its other caching modes, such as
        // reading the cache before the network or writing it after a successful request.
        if (mode != CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE || dir == null) return null;
        StringBuilder key = new StringBuilder(method).append(' ').append(url);
        for (Map.Entry<String, Object> e : new TreeMap<>(fields).entrySet()) {
            if (!excluded.contains(e.getKey())) key.append('&').append(e.getKey()).append('=').append(e.getValue());
        }
        return new File(dir, UUID.nameUUIDFromBytes(key.toString().getBytes(StandardCharsets.UTF_8)).toString());
    }

    public static synchronized void save(File file, String body) {
        if (file == null) return;
        try {
            dir.mkdirs();
            Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return;
        }
        File[] files = dir.listFiles();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) total += f.length();
        for (int i = 0; total > maxSize && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    public static synchronized String load(File file) {
        try {
            return file == null ? null : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
