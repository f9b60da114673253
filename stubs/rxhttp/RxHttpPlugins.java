// Stand-in for RxHttp's rxhttp.RxHttpPlugins (library not served): holds the OkHttpClient, the
// debug flag and the hook that every request's Param passes through; cancels calls.
package rxhttp;

import android.util.Log;

import io.reactivex.rxjava3.functions.Function;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import rxhttp.wrapper.param.Param;

public class RxHttpPlugins {

    private static final RxHttpPlugins plugins = new RxHttpPlugins();

    private OkHttpClient okClient;
    private boolean debug;
    private Function<? super Param, ? extends Param> onParamAssembly;

    public static RxHttpPlugins init(OkHttpClient okHttpClient) {
        plugins.okClient = okHttpClient;
        return plugins;
    }

    public RxHttpPlugins setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public RxHttpPlugins setOnParamAssembly(Function<? super Param, ? extends Param> onParamAssembly) {
        this.onParamAssembly = onParamAssembly;
        return this;
    }

    /** The client set by init, or a default one before that. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (plugins.okClient == null) {
            plugins.okClient = new OkHttpClient();
        }
        return plugins.okClient;
    }

    public static boolean isDebug() {
        return plugins.debug;
    }

    /** Runs the assembly hook on a param whose assembly is enabled. */
    public static Param onParamAssembly(Param param) throws Throwable {
        Function<? super Param, ? extends Param> hook = plugins.onParamAssembly;
        if (hook == null || !param.isAssemblyEnabled()) {
            return param;
        }
        return hook.apply(param);
    }

    static void log(String message) {
        if (plugins.debug) {
            Log.d("RxHttp", message);
        }
    }

    public static void cancelAll() {
        getOkHttpClient().dispatcher().cancelAll();
    }

    /** Cancels the queued and running calls whose request carries this tag. */
    public static void cancelAll(Object tag) {
        if (tag == null) return;
        okhttp3.Dispatcher dispatcher = getOkHttpClient().dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
