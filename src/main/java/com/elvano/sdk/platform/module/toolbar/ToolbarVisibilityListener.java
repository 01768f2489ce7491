/*
 * Callbacks that ToolbarLayout.setVisibility fires: onShow for VISIBLE and onHide for GONE.
 */
package com.elvano.sdk.platform.module.toolbar;

public interface ToolbarVisibilityListener {
    void onShow();

    void onHide();
}
