/*
 * ButterKnife binding for PdfReadActivity: the constructor stores the PDFView with id pdfView in
 * the activity's field, and unbind clears it again.
 */
package com.soldevex.zywlandroid.ui.course;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.soldevex.zywlandroid.R;

public class PdfReadActivity_ViewBinding implements Unbinder {
  private PdfReadActivity target;

  public PdfReadActivity_ViewBinding(PdfReadActivity target, View source) {
    this.target = target;

    target.mPdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'mPdfView'", PDFView.class);
  }

  @Override
  public void unbind() {
    PdfReadActivity target = this.target;
    // target is set to null right after this check, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPdfView = null;
  }
}
