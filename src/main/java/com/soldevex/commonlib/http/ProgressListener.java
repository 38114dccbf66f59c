/*
 * Callback interface reporting transfer progress as total bytes and bytes still remaining.
 */
package com.soldevex.commonlib.http;

public interface ProgressListener {

    void onProgress(long totalBytes, long remainingBytes);
}
