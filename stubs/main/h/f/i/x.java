// Stand-in for RxHttp (not served here): a GET with query parameters.
package h.f.i;

import io.reactivex.rxjava3.core.Observable;

import java.util.LinkedHashMap;
import java.util.Map;

public class x {
    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();

    x(String url) {
        this.url = url;
    }

    public x f(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Observable<String> e() {
        return t.call("GET", url, params, null);
    }
}
