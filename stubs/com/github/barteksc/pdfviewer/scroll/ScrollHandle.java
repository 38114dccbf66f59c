// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer, not served by Maven
// Central): the handle a PDFView is scrolled with.
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
