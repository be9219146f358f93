// Stand-in for RxHttp (not served here): entry points and the request code both param types share.
package rxhttp.wrapper.param;

import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rxhttp.RxHttpPlugins;

public class RxHttp {
    static final Gson GSON = new Gson();
    private static OkHttpClient client = new OkHttpClient();
    private static boolean debug;

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static void setDebug(boolean debug, boolean segmentPrint) {
        // segmentPrint is ignored here. RxHttp uses it to split long log output into segments.
        RxHttp.debug = debug;
    }

    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(url);
    }

    public static RxHttpBodyParam postForm(String url) {
        return new RxHttpBodyParam(url, false);
    }

    public static RxHttpBodyParam postJson(String url) {
        return new RxHttpBodyParam(url, true);
    }

    // body == null means GET, with the fields as query parameters.
    static Observable<String> call(String method, String url, Map<String, Object> fields, RequestBody body) {
        return Observable.fromCallable(() -> {
            HttpUrl.Builder ub = HttpUrl.get(url).newBuilder();
            if (body == null) {
                for (Map.Entry<String, Object> e : fields.entrySet()) {
                    ub.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            Request request = new Request.Builder().url(ub.build()).method(method, body).build();
            File cache = RxHttpPlugins.file(method, url, fields);
            try (Response response = client.newCall(request).execute()) {
                String text = response.body().string();
                // Only the method, URL and status code are logged, whereas RxHttp's debug log also
                // prints the headers and bodies.
                if (debug) Log.d("RxHttp", method + " " + request.url() + " -> " + response.code());
                if (response.isSuccessful()) RxHttpPlugins.save(cache, text);
                return text;
            } catch (IOException e) {
                if (debug) Log.d("RxHttp", method + " " + request.url() + " failed: " + e);
                String text = RxHttpPlugins.load(cache);
                if (text == null) throw e;
                return text;
            }
        }).subscribeOn(Schedulers.io());
    }
}
