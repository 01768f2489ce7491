package com.elvano.sdk.platform.module.toolbar;

/**
 * Visibility callback for the menu list. On hide it removes the highlight background that showList
 * put on the ball, and on show it does nothing.
 */
class ToolBarListListener implements ToolbarVisibilityListener {
    final ToolBar toolBar;

    ToolBarListListener(ToolBar toolbar) {
        toolBar = toolbar;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        toolBar.mImageLayout.setIconBackground(null);
    }
}
