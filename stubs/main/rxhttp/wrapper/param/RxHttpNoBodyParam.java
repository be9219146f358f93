// Stand-in for RxHttp (not served here): a GET with query parameters.
package rxhttp.wrapper.param;

import io.reactivex.rxjava3.core.Observable;

import java.util.LinkedHashMap;
import java.util.Map;

public class RxHttpNoBodyParam {
    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();

    RxHttpNoBodyParam(String url) {
        this.url = url;
    }

    public RxHttpNoBodyParam add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Observable<String> asString() {
        return RxHttp.call("GET", url, params, null);
    }
}
