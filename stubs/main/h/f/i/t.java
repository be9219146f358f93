// Stand-in for RxHttp (not served here): entry points and the request code shared by u and x.
package h.f.i;

import android.util.Log;

import com.google.gson.Gson;

import h.e_2;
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

public class t {
    static final Gson GSON = new Gson();
    private static OkHttpClient client = new OkHttpClient();
    private static boolean debug;

    public static void o(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static void s(boolean debug, boolean segmentPrint) {
        t.debug = debug;
    }

    public static x l(String url) {
        return new x(url);
    }

    public static u p(String url) {
        return new u(url, false);
    }

    public static u q(String url) {
        return new u(url, true);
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
            File cache = e_2.file(method, url, fields);
            try (Response response = client.newCall(request).execute()) {
                String text = response.body().string();
                if (debug) Log.d("RxHttp", method + " " + request.url() + " -> " + response.code());
                if (response.isSuccessful()) e_2.save(cache, text);
                return text;
            } catch (IOException e) {
                if (debug) Log.d("RxHttp", method + " " + request.url() + " failed: " + e);
                String text = e_2.load(cache);
                if (text == null) throw e;
                return text;
            }
        }).subscribeOn(Schedulers.io());
    }
}
