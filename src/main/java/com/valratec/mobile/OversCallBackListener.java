package com.valratec.mobile;

/**
 * Callbacks handed to the SDK by the game.
 */
public interface OversCallBackListener {

    // Called when fhwf_Logout(ctx, listener) is done.
    interface OnCallbackListener {
        /**
         * Runs at the end of logout, on the same thread.
         */
        void onCallback();
    }
}
