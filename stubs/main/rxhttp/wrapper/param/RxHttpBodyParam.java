// Stand-in for RxHttp (not served here): a POST with a form or JSON body.
package rxhttp.wrapper.param;

import io.reactivex.rxjava3.core.Observable;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RxHttpBodyParam {
    private final String url;
    private final boolean json;
    private final Map<String, Object> fields = new LinkedHashMap<>();

    RxHttpBodyParam(String url, boolean json) {
        this.url = url;
        this.json = json;
    }

    public RxHttpBodyParam add(String key, Object value) {
        fields.put(key, value);
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        RequestBody body;
        if (json) {
            body = RequestBody.create(RxHttp.GSON.toJson(fields), MediaType.get("application/json; charset=utf-8"));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            body = form.build();
        }
        return RxHttp.call("POST", url, fields, body).map(text -> RxHttp.GSON.fromJson(text, type));
    }
}
