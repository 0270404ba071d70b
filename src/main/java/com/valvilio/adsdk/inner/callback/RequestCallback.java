package com.valvilio.adsdk.inner.callback;

import com.valvilio.adsdk.network.model.MediationResponse;

/**
 * Result of the mediation config request.
 */
public interface RequestCallback {
    void onRequestSuccess(MediationResponse rsp);

    void onRequestError(String err);
}
