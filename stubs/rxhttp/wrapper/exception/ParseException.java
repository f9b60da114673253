// Stand-in for RxHttp's rxhttp.wrapper.exception.ParseException (library not served): a reply
// that parsed but reports failure, with the server's code and message.
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

public class ParseException extends IOException {

    private final String errorCode;

    public ParseException(String code, String message, Response response) {
        super(message);
        this.errorCode = code;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /** The error code (callers compare it, e.g. "200".equals(e.getLocalizedMessage())). */
    @Override
    public String getLocalizedMessage() {
        return errorCode;
    }
}
