package com.valvilio.adsdk.model;

/**
 * The type every native ad is handed out as: the SDK's own server ads and the ads of mediation
 * adapters alike.
 */
public abstract class BaseNativeAd {
}
