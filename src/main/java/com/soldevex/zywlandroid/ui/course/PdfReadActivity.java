/*
 * Downloads a PDF and shows it in a PDFView. onCreate reads the download URL and file name from
 * the intent, puts the file name in the toolbar title, then starts the download. Retrofit delivers
 * the response on the main thread, and a worker thread then writes the body to the file from
 * StorageUtils. Each progress report is posted back to the UI thread, and once the current count
 * reaches the total the file is handed to showPdf. A failed request is logged and a toast asks the
 * user to try again.
 */
package com.soldevex.zywlandroid.ui.course;

import android.os.Bundle;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.soldevex.commonlib.http.ProgressListener;
import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.util.StorageUtils;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ApiService;
import com.soldevex.zywlandroid.api.ServerUrls;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.support.ToolbarHelper;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class PdfReadActivity extends ZywlActivity {

    /**
     * Comes from the "mDownloadUrl" extra and is passed as is to apiService.downloadFile; it is
     * null if the caller did not set the extra.
     */
    private String downloadUrl;
    /**
     * Used only as the toolbar title, not as the name of the saved file.
     */
    private String fileName;

    @BindView(R.id.pdfView)
    PDFView mPdfView;

    private ToolbarHelper toolbarHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_pdf_read);

        // Has to run after setContentView, since the generated binding looks up R.id.pdfView in
        // the inflated layout and throws if the view is not there.
        ButterKnife.bind(this);
        downloadUrl = getIntent().getStringExtra("mDownloadUrl");
        fileName = getIntent().getStringExtra("mFileName");

        // The extras are read first because the toolbar title uses fileName; the download starts
        // last, once the views exist.
        initToolbarHelper();
        initViews();
        downloadFile();
    }

    private void initViews() {

    }

    private void initToolbarHelper() {
        toolbarHelper = new ToolbarHelper(this);
        toolbarHelper.setMode(2);
        toolbarHelper.setTitle(fileName);
    }


    private void downloadFile(){
        // A new Retrofit instance is built for each download; the call below returns a plain
        // Call<ResponseBody>, so the RxJava adapter is not involved in it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerUrls.webappUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.downloadFile(downloadUrl);
        // enqueue returns at once, and Retrofit delivers both callbacks on the Android main
        // thread, so the file writing is moved to its own thread below.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // Retrofit leaves body() null for non-2xx responses, so those end here with no
                // file written and no toast.
                if (response!=null && response.body()!=null) {

                    LogUtils.logDebug("vivi", response.message() + "  length  " + response.body().contentLength() + "  type " + response.body().contentType());

                    // Resolved on the main thread and captured as final so that the worker thread
                    // and the progress callbacks share the same File.
                    final File file = StorageUtils.getTestPdfFile(PdfReadActivity.this);

                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            StorageUtils.downloadToFile(response, file, new ProgressListener() {
                                @Override
                                public void onProgress(final long current, final long total) {
                                    // Progress arrives on the worker thread; it is posted to the
                                    // UI thread because showPdf touches the PDFView.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtils.logDebug("vivi", current + " to " + total);
                                            LogUtils.logDebug("vivi", " runOnUiThread  " + Thread.currentThread().getName());
                                            // With a total of 500000, a report of 250000 only
                                            // logs, while 500000 loads the PDF.
                                            if (current >= total && file != null) {
                                                showPdf(file);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }.start();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Runs on the main thread for network errors or exceptions, which is why the toast
                // can be shown here directly.
                t.printStackTrace();
                LogUtils.logDebug("vivi", t.getMessage() + "  " + t.toString());
                Toast.makeText(PdfReadActivity.this, "请求失败，请稍后再试...", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Opens the file at the first page (index 0), renders annotations, adds a draggable scroll
     * handle and puts 10 units of spacing between pages.
     */
    private void showPdf(File file) {
        mPdfView.fromFile(file)
                .defaultPage(0)
                .enableAnnotationRendering(true)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10)
                .load();
    }
}
