package com.norlavan.common.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norlavan.common.bean.HttpHandlerBean;
import com.norlavan.common.utils.FileSavePath;
import com.norlavan.common.utils.FileUtils;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.TokenUtils;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

public class HttpLogInterceptor implements Interceptor {

    /**
     * Fallback charset for logged bodies when the response declares none or an unsupported one.
     */
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    public String logDir;
    public final String filePrefix = "CRASH_HTTP_";
    public final String fileSuffix = ".trace";

    /**
     * Returns a string that represents the contents of the specified request body.
     *
     * @param requestBody The request body of the http request to log
     * @return A string that represents the contents of the specified request body
     */
    public final String readRequestBody(RequestBody requestBody) {
        Buffer buffer = new Buffer();
        try {
            requestBody.writeTo(buffer);
            // An IOException while writing the body yields an empty string rather than failing the
            // log.
            return URLDecoder.decode(buffer.readUtf8(), "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns a string that represents the contents of the specified response body,
     * or null if the body is empty or not readable text.
     *
     * @param responseBody The http response body to log
     * @return A string that represents the contents of the specified response body
     */
    public final String readResponseBody(ResponseBody responseBody) throws Exception {
        BufferedSource source = responseBody.source();
        // Buffer the entire body.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset charset = UTF8_CHARSET;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(UTF8_CHARSET);
            } catch (UnsupportedCharsetException e) {
            }
        }

        if (!isPrintable(buffer)) {
            return null;
        }

        // An unknown length (-1) still reads the body; only an explicit zero length returns null.
        if (responseBody.contentLength() != 0) {
            // Reads from a clone so the buffered bytes stay available to the real consumer.
            String responseBodyString = buffer.clone().readString(charset);
            return responseBodyString;
        }
        return null;
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     *
     * @param buffer The http response body to check
     */
    public final boolean isPrintable(Buffer buffer) throws EOFException {
        try {
            Buffer prefix = new Buffer();
            // Samples at most the first 64 bytes, e.g. a 20-byte body copies all 20.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            // Checks up to 16 code points; a control character other than whitespace marks the
            // body as binary.
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * 是否是错误返回消息
     *
     * @return true:错误返回消息
     */
    public final boolean isErrorResponse(Response response) throws Exception {
        // Any HTTP status other than 200 counts as an error without reading the body.
        if (response.code() != 200) {
            return true;
        }
        ResponseBody body = response.body();
        String resultStr = readResponseBody(body);
        if (!TextUtils.isEmpty(resultStr)) {
            // A body that is not a JSON object throws here, which intercept catches, so no log
            // file is written.
            JSONObject jsonObject = new JSONObject(resultStr);
            if (!jsonObject.isNull("code")) {
                String code = jsonObject.getString("code");
                // Any code other than "200" is an error; the "900" check adds nothing since "900"
                // already differs from "200".
                if (!"200".equals(code) || "900".equals(code)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void saveLogFile(HttpHandlerBean bean) throws IOException {
        logDir = FileSavePath.getLogDir().getPath();
        long crashTime = System.currentTimeMillis();
        // Minute resolution means two errors within the same minute (and same member) write to the
        // same file name.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH_mm");
        String crashTimeString = format.format(new Date(crashTime)).replace(" ", "T");
        crashTimeString = crashTimeString + fileSuffix;
        String fileName;
        if (TokenUtils.getInstance().hasToken()) {
            // Files of logged-in users carry the member id, e.g.
            // CRASH_HTTP_M42_2020-01-01T10_05.trace.
            fileName = filePrefix + "M" + TokenUtils.getInstance().getMemberId() + "_" + crashTimeString;
        } else {
            fileName = filePrefix + crashTimeString;
        }
        File logFile = new File(logDir, fileName);
        if (!logFile.exists()) {
            logFile.createNewFile();
        }
        FileUtils.writeStringToFile(logFile, bean.toString());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The response is always returned unchanged; logging failures never reach the caller.
        Response response = chain.proceed(request);
        try {
            boolean errorResponse = isErrorResponse(response);
            LogUtils.logError("com", "正在保存网络异常：" + errorResponse);
            if (errorResponse) {
                HttpHandlerBean bean = new HttpHandlerBean();
                bean.setUrl(request.url().toString());
                bean.setParamHeaderStr(JSON.toJSONString(request.headers().toMultimap()));
                RequestBody requestBody = request.body();
                if (requestBody != null) {
                    bean.setParamStr(readRequestBody(requestBody));
                }
                bean.setRequestMode(request.method());
                bean.setCode(response.code() + "");
                bean.setResultHeaderStr(JSON.toJSONString(response.headers().toMultimap()));
                ResponseBody body = response.body();
                if (body != null) {
                    bean.setResultStr(readResponseBody(body));
                }
                bean.setSendTime(response.sentRequestAtMillis());
                bean.setReceiveTime(response.receivedResponseAtMillis());
                bean.setMessage(response.message());
                saveLogFile(bean);
            }
        } catch (Exception e) {
            LogUtils.logDetailed("http", "-------------网络异常------------");
        }
        return response;
    }
}
