package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a view scaled down to a bitmap, blurs it and shows the result in the provided {@link ImageView}s.
 */
public class ViewBlurrer {

    /** View to be blurred. */
    private final View view;

    /** Views to show the blurred content. */
    private final ImageView[] blurTargets;

    /** the available filters. */
    private final List<BitmapFilter> filters;

    /** currently applied filter. */
    private int filterIndex;

    /**
     * @param viewToBeBlurred {@link View} to be blurred
     * @param targetViews {@link View}s that will displays the blurred content
     */
    public ViewBlurrer(final View viewToBeBlurred,
            final ImageView... targetViews) {
        this.view = viewToBeBlurred;
        this.blurTargets = targetViews;
        // Initially blur the view before it is drawn the first time.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so this listener fires only before the first draw; later refreshes
                // need explicit updateBlur calls. Returning true lets this draw go ahead.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                updateBlur();
                return true;
            }
        });
        filters = new ArrayList<BitmapFilter>();
        // Only one filter is registered, so filterIndex must stay 0.
        filters.add(new StackBlurFilter(3));
        filterIndex = 0;
    }

    /**
     * Update the blurred background after the view content has changed.
     * This method is called before the view is drawn the first time.
     */
    public void updateBlur() {
        // The time covers only the synchronous capture. The blur itself finishes later on the
        // background task.
        long lStartTime = System.currentTimeMillis();
        blurView();
        Log.d("MySpin:ViewBlurrer", "Updating the blurred image took "
                + (System.currentTimeMillis() - lStartTime) + "ms");
    }

    /** Background task used in {@link #blurView()}. */
    private class BlurTask extends AsyncTask<Bitmap, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(final Bitmap... arg0) {
            return blurInBackground(arg0);
        }

        @Override
        protected void onPostExecute(final Bitmap arg0) {
            applyToViews(arg0);
        }

        /**
         * Blur the given image.
         *
         * @param arg0 image to be blurred
         * @return blurred image
         */
        protected Bitmap blurInBackground(final Bitmap... arg0) {
            // Runs off the UI thread. The filter works on a copy, so the captured bitmap is not
            // changed.
            return filters.get(filterIndex).apply(arg0[0]);
        }

        /**
         * Shows the blurred image scaled up by 8 in all target views.
         * @param result the blurred image
         */
        protected void applyToViews(final Bitmap result) {
            for (ImageView targetView : blurTargets) {
                targetView.setImageBitmap(result);
                float[] values = new float[9];
                Matrix targetMatrix = targetView.getImageMatrix();
                targetMatrix.getValues(values);
                // A factor of 8 undoes the 0.125 downscale in blurView, so the image covers the
                // full view. The other matrix values, such as translation, are kept.
                values[Matrix.MSCALE_X] = 8;
                values[Matrix.MSCALE_Y] = 8;
                targetMatrix.setValues(values);
                targetView.setImageMatrix(targetMatrix);
            }

        }
    }

    /** Draws the view to a bitmap, then blurs the image and draws it as a background to the targetView. */
    private void blurView() {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            // Captures at one eighth of the view size, e.g. 1080x720 becomes 135x90, which keeps
            // the blur cheap.
            final Bitmap bitmap = Bitmap.createBitmap(Math.round(view.getWidth() * 0.125F),
                    Math.round(view.getHeight() * (0.125F)), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            // The canvas scale must match the bitmap's reduction so the whole view fits into it.
            canvas.scale(0.125F, 0.125F);
            view.draw(canvas);

            BlurTask blurTask = new BlurTask();
            // onPostExecute runs on the UI thread, where the target views are updated.
            blurTask.execute(bitmap);
        } else {
            Log.e("MySpin:ViewBlurrer", "Updating the blurred image was cancelled because the view to blur has at least one dimension"
                            + " of zero length!" + " height = " + view.getHeight() + ", width = " + view.getWidth());
        }
    }

}
