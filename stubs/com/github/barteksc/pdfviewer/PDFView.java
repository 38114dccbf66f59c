// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer, not served by Maven
// Central): a plain view, not a renderer. load() reads the file given to fromFile and shows the
// page the options ask for and the file's page count (its "/Type /Page" objects), or that the file
// is not a PDF. Only the members the PDF screen calls.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends TextView {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    public PDFView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /**
         * This stub ignores annotation rendering, the scroll handle and the spacing, and each of
         * these three returns only the configurator, whereas the library draws annotations when
         * enabled, attaches the handle beside the pages and leaves that gap between pages.
         */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public void load() {
            String text;
            try {
                byte[] bytes = readAll(file);
                String content = new String(bytes, StandardCharsets.ISO_8859_1);
                if (!content.startsWith("%PDF")) {
                    text = file.getName() + ": not a PDF";
                } else {
                    int pages = 0;
                    Matcher m = PAGE.matcher(content);
                    while (m.find()) {
                        pages++;
                    }
                    text = file.getName() + "\n" + Math.min(defaultPage + 1, pages) + " / " + pages;
                }
            } catch (IOException e) {
                text = file.getName() + ": " + e.getMessage();
            }
            setText(text);
        }
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) break;
                off += n;
            }
            return bytes;
        } finally {
            in.close();
        }
    }
}
