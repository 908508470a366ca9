package com.samsung.android.bixbyvision.framework.core;

/**
 * Callbacks to notify framework state change to subscribers
 */
interface IBVVisionManagerCallback {

    /**
     * Gets called on successful configuration of framework
     */
    void onConfigured();

    /**
     * Gets called on successful release of framework
     */
    void onReleased();
}
