// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer, not served by Maven
// Central): the default scroll handle; the stand-in PDFView draws no handle.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle implements ScrollHandle {

    public DefaultScrollHandle(Context context) {
    }
}
