// Stand-in for RxHttp's rxhttp.wrapper.utils.Converter (library not served): reads an OkHttp
// Response body as JSON into the given type.
package rxhttp.wrapper.utils;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.entity.ParameterizedTypeImpl;

public class Converter {

    public static <R> R convert(Response response, Type type) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.request().url());
        }
        ResponseBody body = response.body();
        String json = body == null ? "" : body.string();
        R result = GsonUtil.fromJson(json, type);
        if (result == null) {
            throw new IOException("empty response body from " + response.request().url());
        }
        return result;
    }

    /** Reads the body as rawType&lt;types...&gt;. */
    public static <R> R convertTo(Response response, Type rawType, Type... types) throws IOException {
        return convert(response, types.length == 0 ? rawType : ParameterizedTypeImpl.get(rawType, types));
    }
}
