/*
 * Adapter that takes each possible result point reported through ZXing's ResultPointCallback and
 * passes it straight to the given ViewfinderView's addPossibleResultPoint.
 */
package com.elvano.sdk.platform.third.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultPointCallback implements ResultPointCallback {

    private final ViewfinderView viewfinder;

    public ViewfinderResultPointCallback(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinder.addPossibleResultPoint(point);
    }

}
