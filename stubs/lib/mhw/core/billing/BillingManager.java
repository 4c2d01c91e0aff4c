package lib.mhw.core.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the in-app billing service: it connects, but no store stands behind it, so it
 * answers unpaid. A purchase is never granted (the listener hears billing unavailable) and a query
 * finds no owned purchase.
 */
public class BillingManager {

    public interface Listener {
        void onBillingConnected();

        void onBillingDisconnected();

        void onBillingUnavailable();

        void onPurchasesFound(List<String> skus);
    }

    private Listener listener;
    private boolean connected = false;

    public BillingManager(Context context, Listener listener) {
        this.listener = listener;
    }

    /**
     * Connects on the main thread, after the caller's current work, as a service would.
     */
    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !connected) {
                    connected = true;
                    listener.onBillingConnected();
                }
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public void launchPurchase(Activity activity, String sku) {
        if (!connected) {
            listener.onBillingDisconnected();
        } else {
            listener.onBillingUnavailable();
        }
    }

    public void queryPurchases() {
        if (!connected) {
            listener.onBillingDisconnected();
        } else {
            listener.onPurchasesFound(Collections.<String>emptyList());
        }
    }

    public void destroy() {
        connected = false;
        listener = null;
    }
}
