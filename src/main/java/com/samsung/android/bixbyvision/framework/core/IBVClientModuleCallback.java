package com.samsung.android.bixbyvision.framework.core;

/**
 * Error callbacks from client modules
 */
interface IBVClientModuleCallback {
    /**
     * Callback called in case of any error
     *
     * @param clientId  client id
     * @param errorCode Error code
     */
    void onError(int clientId, int errorCode);

    /**
     * Callback called in case of failure while querying module.
     *
     * @param vendorId  vendor id
     * @param errorCode Error code
     */
    void onErrorCallback(int vendorId, int errorCode);

    /**
     * Callback called to check if there is a pending error
     *
     * @return true in case of error, false otherwise
     */
    boolean onPendingError();
}
