/*
 * Fetches a slot's mediation config from the ad server and hands it to a subclass to run. loadAd
 * queues a JSON request, and onRequestSuccess turns the reply into stored class names, priorities
 * and params before calling startLoading. Request errors, parse errors and an empty config all end
 * in onRequestError, which passes the message to the listener.
 */
package com.valvilio.adsdk.mediation;

import android.content.Context;

import com.valvilio.adsdk.core.ImageLoader;
import com.valvilio.adsdk.error.ErrorReporter;
import com.valvilio.adsdk.inner.callback.RequestCallback;
import com.valvilio.adsdk.listener.BaseListener;
import com.valvilio.adsdk.network.UrlBuilder;
import com.valvilio.adsdk.network.base.RequestError;
import com.valvilio.adsdk.network.base.Response;
import com.valvilio.adsdk.network.model.MediationResponse;
import com.valvilio.adsdk.network.request.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/*default*/ abstract class BaseMediator implements RequestCallback {
    protected Context mContext;
    protected String slotId;
    protected BaseListener listener;

    /**
     * Set true only after a non-empty class list has been stored, and false when the reply has
     * none.
     */
    protected boolean requestSucceeded;
    /**
     * loadAd sets it true, and onRequestSuccess passes it to startLoading as the immediate flag.
     */
    protected boolean autoLoad;

    /**
     * The three config fields are read together. adClassNames and priorities are read at the same
     * index, and adParams is looked up with that priority followed by the class name, so priority
     * 2 and class "a.B" give the key "2a.B".
     */
    protected List<String> adClassNames;
    protected Map<String, Map<String, String>> adParams;
    protected List<Integer> priorities;

    BaseMediator(Context context, String slotId, BaseListener listener) {
        this.mContext = context;
        this.slotId = slotId;
        this.listener = listener;
    }

    /**
     * Asks the ad server for the slot's mediation config ({server}/ads?slot=<slot>&type=mediation)
     * and starts the first network once it arrives. The request queue answers on the main thread;
     * an HTTP error or an answer that is not JSON goes to onRequestError.
     */
    public void loadAd() {
        autoLoad = true;
        ImageLoader.getRequestQueue().add(new JsonRequest(JsonRequest.Method.GET,
                UrlBuilder.buildUrl(mContext, slotId, "mediation"), new Response.ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    onRequestSuccess(new MediationResponse(new JSONObject(response)));
                } catch (JSONException e) {
                    ErrorReporter.getInstance().handleException(e);
                    onRequestError("Third-party network failed to provide an ad.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                onRequestError(error.getMessage());
            }
        }));
    }

    @Override
    public void onRequestSuccess(MediationResponse rsp) {
        List<String> adClassNames = rsp.getClassNames();
        // A null or empty list counts as a failed request, and the fields from any earlier reply
        // are left as they were.
        if (adClassNames == null || adClassNames.isEmpty()) {
            requestSucceeded = false;
            onRequestError("Third-party network failed to provide an ad.");
            return;
        }
        this.adClassNames = adClassNames;
        this.priorities = rsp.getPriorities();
        this.adParams = rsp.getAdParams();
        requestSucceeded = true;
        startLoading(autoLoad);
    }

    @Override
    public void onRequestError(String err) {
        // With no listener the error is dropped.
        if (listener != null) {
            listener.onAdError(err);
        }
    }

    public abstract void destroy();

    /*default*/
    abstract void startLoading(boolean immediate);
}
