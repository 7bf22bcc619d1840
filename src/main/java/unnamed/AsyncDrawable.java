/*
 * Loads thumbnail bitmaps into ImageViews off the main thread. Each load puts a placeholder
 * AsyncDrawable on the view that weakly references its ImageLoadTask, so a later request can find
 * the task feeding that view and then skip a repeat or cancel the old task. The task decodes a
 * down-sampled bitmap in the background and may store it in the shared BitmapCache. Back on the
 * main thread it sets the bitmap only if the view still exists and its drawable still points to
 * this task.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class AsyncDrawable extends BitmapDrawable {
    /**
     * Weak, so the drawable does not keep a finished or abandoned task reachable.
     */
    private final WeakReference<ImageLoadTask> taskRef;

    AsyncDrawable(Resources res, Bitmap bitmap, ImageLoadTask task) {
        super(res, bitmap);
        taskRef = new WeakReference<>(task);
    }

    public static void loadImage(Resources res, Bitmap placeHolder, Uri uri, ImageView imageView) {
        // A cache hit is applied at once, without a task or placeholder.
        if (shouldLoad(uri, imageView)) {
            BitmapCache cache = BitmapCache.getInstance();
            Bitmap cached = cache.get(uri);
            if (cached != null) {
                imageView.setImageBitmap(cached);
            } else {
                ImageLoadTask task = new ImageLoadTask(imageView, true);
                AsyncDrawable asyncDrawable = new AsyncDrawable(res, placeHolder, task);
                imageView.setImageDrawable(asyncDrawable);
                task.execute(uri);
            }
        }
    }

    public static void loadUncached(Resources res, Bitmap placeHolder, Uri uri, ImageView imageView) {
        if (shouldLoad(uri, imageView)) {
            ImageLoadTask task = new ImageLoadTask(imageView, false);
            AsyncDrawable asyncDrawable = new AsyncDrawable(res, placeHolder, task);
            imageView.setImageDrawable(asyncDrawable);
            task.execute(uri);
        }
    }

    private static boolean shouldLoad(Uri uri, ImageView imageView) {
        ImageLoadTask currentTask = taskOf(imageView);
        if (currentTask != null) {
            // Compares Uri references, not contents; the same reference means the running load
            // already serves this request.
            if (currentTask.uri != null && currentTask.uri == uri) {
                return false;
            } else {
                // A different Uri makes the old task stale, and cancel(true) also interrupts its
                // background work.
                currentTask.cancel(true);
            }
        }
        return true;
    }

    private static ImageLoadTask taskOf(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.taskRef.get();
            }
        }
        return null;
    }

    // Async task

    static class ImageLoadTask extends AsyncTask<Uri, Void, Bitmap> {
        private final WeakReference<ImageView> imageViewRef;
        private static int thumbSize;
        private Uri uri;
        private boolean cacheResult;

        private ImageLoadTask(ImageView imageView, boolean cacheResult) {
            imageViewRef = new WeakReference<>(imageView);
            // thumbSize is static and 0 means not yet read, so the first task reads the dimension
            // resource and all later tasks reuse it.
            if (thumbSize == 0) {
                thumbSize = (int) imageView.getContext().getResources()
                        .getDimension(R.dimen.thumbnailSize);
            }
            this.cacheResult = cacheResult;
        }

        @Override
        protected Bitmap doInBackground(Uri... params) {
            return decode(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }

        protected Bitmap decode(Uri... params) {
            // Stored so shouldLoad can compare a later request against this task's Uri.
            uri = params[0];
            Bitmap bitmap = null;
            if (imageViewRef.get() != null) {
                bitmap = decodeSampled(uri, thumbSize, thumbSize);
                if (cacheResult) {
                    BitmapCache cache = BitmapCache.getInstance();
                    cache.put(uri, bitmap);
                }
            }
            return bitmap;
        }

        protected void showBitmap(Bitmap bitmap) {
            // A cancelled task never touches the view.
            if (isCancelled()) bitmap = null;
            if (imageViewRef.get() != null && bitmap != null) {
                ImageView imageView = imageViewRef.get();
                // A view that has since started another load keeps that load; only the task its
                // drawable points to may set the image.
                if (this == taskOf(imageView)) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }

        private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
            // Raw height and width of image
            final int height = options.outHeight;
            final int width = options.outWidth;
            int sampleSize = 1;

            // Doubles the sample size while both halved sides still reach the target. Example:
            // 4000x3000 for 200x200 gives halves 2000x1500; sizes 1, 2 and 4 pass, at 8 the check
            // sees 250x187 and 187 < 200 stops, so 8 is returned and the decode is 500x375.
            if (height > reqHeight || width > reqWidth) {

                final int halfHeight = height / 2;
                final int halfWidth = width / 2;

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while ((halfHeight / sampleSize) >= reqHeight
                        && (halfWidth / sampleSize) >= reqWidth) {
                    sampleSize *= 2;
                }
            }

            return sampleSize;
        }

        private static Bitmap decodeSampled(Uri uri, int reqWidth, int reqHeight) {
            if (uri != null) {
                // First decode with inJustDecodeBounds=true to check dimensions
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and
                // returns no bitmap; the Uri string is used as a file path.
                BitmapFactory.decodeFile(uri.toString(), options);

                // Calculate inSampleSize
                options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);

                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false;
                return BitmapFactory.decodeFile(uri.toString(), options);
            } else {
                return null;
            }
        }

    }
}
