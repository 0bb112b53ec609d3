/*
 * Declares the callback a GlideImageView uses for each load; on success bytesRead and totalBytes
 * are both 1, on failure both 0.
 */
package com.app.glide.progress;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Told how an image load of a GlideImageView goes: isDone once the image is shown; when the load
 * fails, isDone is false and e says why.
 */
public interface OnProgressListener {
    void onProgress(String url, long bytesRead, long totalBytes, boolean isDone, GlideException e);
}
