package com.valvilio.adsdk.network.base;

/**
 * Timeout and retries of one request. A timeout of 0 waits without limit. Each retry grows the
 * timeout by timeout * backoffMultiplier.
 */
public class RetryPolicy {

    private int currentTimeoutMs;
    private int currentRetryCount;
    private final int maxNumRetries;
    private final float backoffMultiplier;

    public RetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    /**
     * Counts one more attempt and returns whether it may be made.
     */
    public boolean retry() {
        currentRetryCount++;
        currentTimeoutMs += (int) (currentTimeoutMs * backoffMultiplier);
        return currentRetryCount <= maxNumRetries;
    }
}
