package tai.mengzhu.circle.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

public class RxHttpInitializer {

    /**
     * Builds the single client with 10-second connect, read and write timeouts and a cookie file,
     * then registers it through RxHttp.init before any cache setup.
     */
    public static void init(Application app){

        TimeUnit unit = TimeUnit.SECONDS;
        long timeout = 10;
        // getExternalCacheDir returns null when shared storage is unavailable, and then the file
        // name is resolved as a relative path.
        File cookieFile = new File(app.getExternalCacheDir(), "RxHttpCookie");
        OkHttpClient okHttpClient = new OkHttpClient.Builder().cookieJar(new CookieStore(cookieFile))
                .connectTimeout(timeout, unit)
                .readTimeout(timeout, unit)
                .writeTimeout(timeout, unit)
                .build();
        RxHttp.init(okHttpClient);

        RxHttp.setDebug(true, true);

        File httpCacheDirectory = new File(app.getExternalCacheDir(), "RxHttpCache");
        //设置缓存目录以及缓存大小
        RxHttpPlugins.setCache(httpCacheDirectory, 100 * 1000, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);

        RxHttpPlugins.setExcludeCacheKeys("time");
    }
}
