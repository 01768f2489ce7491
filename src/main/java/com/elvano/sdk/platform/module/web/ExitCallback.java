/*
 * Hook that ExitClickListener calls, if one is set, before closing the dialog.
 */
package com.elvano.sdk.platform.module.web;

public interface ExitCallback {
    void onExit();
}
