/*
 * LuminanceSource over a rectangle of a preview frame that delegates every read to
 * PlanarYUVLuminanceSource.
 */
package com.elvano.sdk.platform.third.zxing.camera;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * 预览帧（YUV）的亮度源：取 Y 平面中给定的区域，由 zxing 的 PlanarYUVLuminanceSource 读取。
 */
public final class YuvLuminanceSource extends LuminanceSource {

    private final PlanarYUVLuminanceSource source;

    public YuvLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width, int height) {
        super(width, height);
        // The final false keeps rows unmirrored. super(width, height) reports the crop size, not
        // the full frame size.
        source = new PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight, left, top, width, height, false);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }
}
