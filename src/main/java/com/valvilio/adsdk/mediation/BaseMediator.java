package com.valvilio.adsdk.mediation;

import com.valvilio.adsdk.inner.callback.RequestCallback;
import com.valvilio.adsdk.network.model.MediationResponse;

import java.util.List;
import java.util.Map;

/*default*/ abstract class BaseMediator implements RequestCallback {
    protected boolean requestSucceeded;
    protected boolean autoLoad;

    protected List<String> adClassNames;
    protected Map<String, Map<String, String>> adParams;
    protected List<Integer> priorities;

    /**
     * A response with no class names goes to onRequestError and nothing loads. Otherwise the lists
     * are stored together, since mediators read class names and priorities at the same index.
     */
    @Override
    public void onRequestSuccess(MediationResponse rsp) {
        List<String> adClassNames = rsp.getClassNames();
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
    }

    public abstract void destroy();

    /*default*/
    abstract void startLoading(boolean immediate);
}
