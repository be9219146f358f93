package tai.mengzhu.circle.util;

import android.app.Application;

import h.f.i.t;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RxHttpInitializer {

    static {
        new OkHttpClient.Builder().build();
    }

    /**
     * Builds the single client with 10-second connect, read and write timeouts and a cookie file,
     * then registers it through t.o before any cache setup.
     */
    public static void init(Application app){

        TimeUnit unit = TimeUnit.SECONDS;
        long timeout = 10;
        // getExternalCacheDir returns null when shared storage is unavailable, and then the file
        // name is resolved as a relative path.
        File cookieFile = new File(app.getExternalCacheDir(), "RxHttpCookie");
        OkHttpClient okHttpClient = new OkHttpClient.Builder().cookieJar(new h.f.e.a(cookieFile))
                .connectTimeout(timeout, unit)
                .readTimeout(timeout, unit)
                .writeTimeout(timeout, unit)
                .build();
        t.o(okHttpClient);

        t.s(true, true);

        File httpCacheDirectory = new File(app.getExternalCacheDir(), "RxHttpCache");
        //设置缓存目录以及缓存大小
        h.e_2.h(httpCacheDirectory, 100 * 1000, h.f.b.b.REQUEST_NETWORK_FAILED_READ_CACHE);

        h.e_2.j("time");
    }
}
