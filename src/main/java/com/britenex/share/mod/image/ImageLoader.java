/*
 * display tags the view with the path, then answers from the memory LruCache or shows the
 * placeholder and hands loadBitmap to a two-thread pool. loadBitmap prefers a cached JPEG no older
 * than the source, else decodes a power-of-two subsample and writes it to the cache folder. The
 * result goes back to the main thread, where it is set only if the view's tag still names that
 * path.
 */
package com.britenex.share.mod.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads image files into list rows off the UI thread: a placeholder first, then a scaled copy,
 * kept in memory and as a JPEG in the cache folder.
 */
public class ImageLoader {

    private static final int TARGET_SIZE = 200;

    private final String cacheDir;
    private final int placeholderRes;
    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context, String cacheDir, int placeholderRes) {
        this.cacheDir = cacheDir;
        this.placeholderRes = placeholderRes;
        // One eighth of the maximum heap, in bytes to match sizeOf; e.g. a 256 MB heap gives a 32
        // MB cache.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /** Show the image file at path in imageView; progress (may be null) is visible while loading. */
    public void display(final View progress, final String path, final ImageView imageView) {
        // Tagged before any return, so a load still running for this view's previous path is
        // ignored when it finishes.
        imageView.setTag(path);

        if (path == null || path.length() == 0) {
            imageView.setImageResource(placeholderRes);
            return;
        }

        Bitmap cached = memoryCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }

        imageView.setImageResource(placeholderRes);
        if (progress != null) progress.setVisibility(View.VISIBLE);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(path);
                // android.util.LruCache is synchronized, so worker threads can put into it while
                // the UI thread reads.
                if (bitmap != null) memoryCache.put(path, bitmap);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null) progress.setVisibility(View.GONE);
                        // The tag check drops results for views reused for another path in the
                        // meantime.
                        if (bitmap != null && path.equals(imageView.getTag())) imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private Bitmap loadBitmap(String path) {
        File source = new File(path);
        if (!source.isFile()) return null;

        File cacheFile = new File(cacheDir, "img_" + Integer.toHexString(path.hashCode()) + ".jpg");
        // A cache copy modified before the source is stale and is rebuilt from the source.
        if (cacheFile.isFile() && cacheFile.lastModified() >= source.lastModified()) {
            Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getPath());
            if (bitmap != null) return bitmap;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int sample = 1;
        // Doubles the sample while both halved sides stay at least TARGET_SIZE: 1600x1200 goes 1,
        // 2, 4 and stops, since 1200/8 = 150, giving 400x300. If the bounds can't be read the
        // sample stays 1.
        while (options.outWidth / (sample * 2) >= TARGET_SIZE && options.outHeight / (sample * 2) >= TARGET_SIZE) {
            sample *= 2;
        }

        // Fresh options, so inJustDecodeBounds is off and pixels are decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;

        try {
            File dir = new File(cacheDir);
            if (dir.isDirectory() || dir.mkdirs()) {
                FileOutputStream out = new FileOutputStream(cacheFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                out.close();
            }
        } catch (Exception e) {
            // no cache copy; the image still shows
        }

        return bitmap;
    }
}
