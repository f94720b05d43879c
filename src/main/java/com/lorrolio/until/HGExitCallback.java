/*
 * Callback pair that reports whether an exit succeeded or failed.
 */
package com.lorrolio.until;

public interface HGExitCallback {
    void onExitSuccess();

    void onExitFail();
}
