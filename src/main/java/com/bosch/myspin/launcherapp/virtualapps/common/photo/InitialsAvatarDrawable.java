/*
 * Draws a contact avatar in a square at the left of its bounds. It shows the circular photo if
 * there is one, otherwise a filled circle with up to two Latin initials, otherwise the circle
 * covered by a circular default image. Builder collects the names, photo, colors, text size and
 * default resource; build runs the private constructor and then setContact. The decoded default
 * image is static and shared by all instances, and it is replaced only when a different resource
 * id is requested. Intrinsic size always comes from that shared image, so it is the same whether
 * or not a photo is set.
 */
package com.bosch.myspin.launcherapp.virtualapps.common.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;

import unnamed.FontCache;

/** Drawable containing a circular contact picture with a one or two letter initial. */
public class InitialsAvatarDrawable extends Drawable {

    /**
     * Paired with defaultAvatar as a one-entry cache keyed by resource id.
     */
    private static int defaultResId = 0;
    private final Paint textPaint;
    private final Paint circlePaint;
    private String firstName;
    private String lastName;
    private static RoundedBitmapDrawable defaultAvatar;
    /**
     * Records whether a photo was supplied; hasPhoto exposes it.
     */
    private boolean photoSet;
    /**
     * True for any non-left-to-right layout, which reverses the initials, so "JD" becomes "DJ".
     */
    private boolean reversed;
    private RoundedBitmapDrawable photoDrawable;

    public static class Builder {
        private String firstName;
        private String lastName;
        private int backgroundColor;
        private int textColor;
        private int textSize;
        /**
         * Values never set on the Builder stay 0.
         */
        private int defaultResId;
        private Bitmap photo;

        public Builder setContact(String firstName, String lastName, Bitmap photo) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.photo = photo;
            return this;
        }

        public Builder setDefaultResId(int defaultResId) {
            this.defaultResId = defaultResId;
            return this;
        }

        public Builder setStyle(int backgroundColor, int textColor, int size) {
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
            this.textSize = size;
            return this;
        }

        public InitialsAvatarDrawable build(Context context) {
            InitialsAvatarDrawable result = new InitialsAvatarDrawable(context, defaultResId, backgroundColor, textColor, textSize);
            result.setContact(context, firstName, lastName, photo);
            return result;
        }
    }

    private InitialsAvatarDrawable(Context context, int defaultResId, int backgroundColor, int textColor, int textSize) {
        super();
        textPaint = new Paint();
        // The typeface is looked up from FontCache under the name "light".
        textPaint.setTypeface(FontCache.getInstance().getFont("light"));
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        // With center alignment, the x passed to drawText is the horizontal center of the text.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setColor(backgroundColor);
        circlePaint.setAntiAlias(true);

        reversed = context.getResources().getConfiguration().getLayoutDirection() != View.LAYOUT_DIRECTION_LTR;
        // The default avatar is shared and only rebuilt when another resource is requested.
        if (defaultAvatar == null || defaultResId != InitialsAvatarDrawable.defaultResId) {
            InitialsAvatarDrawable.defaultResId = defaultResId;
            // Alternately building avatars with two different resource ids decodes the image again
            // on every switch.
            Bitmap decodedResource = BitmapFactory.decodeResource(context.getResources(),
                    defaultResId);
            defaultAvatar = RoundedBitmapDrawableFactory.create(context.getResources(), decodedResource);
            defaultAvatar.setCircular(true);
        }
    }

    private void setContact(Context context, String firstName, String lastName, Bitmap image) {
        this.firstName = firstName;
        this.lastName = lastName;
        if (image != null) {
            photoSet = true;
            // The photo is wrapped in a circular rounded drawable; photoDrawable stays null
            // otherwise.
            this.photoDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), image);
            photoDrawable.setCircular(true);
        } else {
            photoSet = false;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getBounds().width();
        int height = getBounds().height();
        // Takes the height when the bounds are wider than tall and the height is above 1,
        // otherwise the width. For example, 120x80 gives 80, 80x120 gives 80 and 100x1 gives 100.
        int circleSize = width > height && height > 1 ? height : width;
        RectF circle = new RectF(0, 0, circleSize, circleSize);
        if (width > height) {
            int offset = (width - height) / 2;
            circle.set(offset, 0, offset + circleSize, circleSize);
        } else if (width < height) {
            int offset = (height - width) / 2;
            circle.set(offset, 0, circleSize, offset + circleSize);
        }

        if (photoDrawable != null) {
            // The photo fills the top-left circleSize square.
            photoDrawable.setBounds(0, 0, circleSize, circleSize);
            photoDrawable.draw(canvas);
        } else {
            String initials = initials();
            if (!initials.isEmpty()) {
                Rect textBound = new Rect();
                textPaint.getTextBounds(initials, 0, initials.length(), textBound);
                // Centers the text horizontally across the full width. The baseline sits half the
                // text height below the circle's middle: with circleSize 80 and a text height of
                // 20, y is 50.
                int x = width / 2;
                int y = (int) (circleSize * 0.5f + textBound.height() / 2);
                // The circle is centered at x, circleSize/2, with a radius of half the circle
                // size.
                canvas.drawCircle(x, circleSize / 2, circleSize / 2, circlePaint);
                canvas.drawText(initials, x, y, textPaint);
            } else {
                // With no initials, the plain circle is drawn at the top left and the default
                // image is drawn over the same square.
                canvas.drawCircle(circleSize / 2, circleSize / 2, circleSize / 2, circlePaint);
                defaultAvatar.setBounds(0, 0, circleSize, circleSize);
                defaultAvatar.draw(canvas);
            }
        }
    }

    /** Returns the Latin initials of the contact, or an empty string if a name starts with another character. */
    private String initials() {
        // Only ASCII letters count, and a null or empty name adds nothing, so "anna" with a null
        // last name gives "A". Any other first character clears the result even if the other name
        // is Latin; for example, "Anna" and "Øst" give "".
        boolean nonlatin = false;
        char first = '\0';
        char second = '\0';
        if (firstName != null && firstName.length() > 0) {
            char firstNameChar = firstName.charAt(0);
            if (('A' <= firstNameChar && firstNameChar <= 'Z') || ('a' <= firstNameChar && firstNameChar <= 'z')) {
                first = Character.toUpperCase(firstNameChar);
            } else {
                nonlatin = true;
            }
        }
        if (lastName != null && lastName.length() > 0) {
            char lastNameChar = lastName.charAt(0);
            if (('A' <= lastNameChar && lastNameChar <= 'Z') || ('a' <= lastNameChar && lastNameChar <= 'z')) {
                second = Character.toUpperCase(lastNameChar);
            } else {
                nonlatin = true;
            }
        }
        String initial = "";
        if (first != '\0') {
            initial += first;
        }
        if (second != '\0') {
            initial += second;
        }
        if (nonlatin) {
            initial = "";
        }
        if (reversed) {
            return new StringBuilder(initial).reverse().toString();
        } else {
            return initial;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha reaches both paints and, if present, the photo.
        circlePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        if (photoDrawable != null) {
            photoDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // The filter is set on the circle and text paints.
        circlePaint.setColorFilter(cf);
        textPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the circle leaves the corners of the square uncovered.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        return defaultAvatar.getBitmap().getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return defaultAvatar.getBitmap().getWidth();
    }

    public boolean hasPhoto() {
        return photoSet;
    }
}
