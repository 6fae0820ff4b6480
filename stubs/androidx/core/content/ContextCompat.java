// Stand-in for androidx.core's ContextCompat (not served here): the two calls the app makes, on the framework's own methods.
package androidx.core.content;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ContextCompat {

    private ContextCompat() {}

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    /**
     * Has no pre-API 28 fallback, unlike androidx, which uses a main-thread Handler.
     */
    public static Executor getMainExecutor(Context context) {
        return context.getMainExecutor();
    }
}
