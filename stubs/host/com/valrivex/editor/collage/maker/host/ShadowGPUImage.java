// Host stand-in for Robolectric, which has no OpenGL (GLES version 0, no EGL natives): a plain
// renderer that lets GPUImage be built and returns each bitmap unfiltered; it keeps the filter set. Registered in
// robolectric.properties (shadows=..., instrumentedPackages=jp.co.cyberagent.android.gpuimage).
package com.valrivex.editor.collage.maker.host;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GPUImage.class)
public class ShadowGPUImage {
    public GPUImageFilter filter;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    @Implementation
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(bitmap.getConfig(), true);
    }
}
