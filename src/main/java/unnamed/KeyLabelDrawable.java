/*
 * Draws one keyboard key: a background, an optional centered bitmap and a text label, all laid out
 * inside a bounds rectangle. updateBounds and the inset setters recompute the rectangle given to
 * the background drawables, so a drawable set afterward gets no bounds until one of them is called
 * again. draw picks one background (selected drawable, placeholder color, icon, or plain
 * background paint), then draws the bitmap, then the label unless a bitmap is present.
 * fitTextToWidth and ellipsizeText keep labels inside the key width less insetX.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class KeyLabelDrawable
		extends Drawable{
	/**
	 * Solid color shown instead of the icon when useColorDrawable is set and an icon is present.
	 */
	private Drawable placeholderDrawable=new ColorDrawable(0xFFF36400);
	private Drawable selectedDrawable;
	private Drawable iconDrawable;
	private Paint textPaint;
	private Rect bounds;
	private Bitmap bitmap;
	private String label;
	private float textSize;
	private int insetX;
	private int insetY;
	private boolean textCentered;
	private boolean autoFit;
	private boolean useSelectedDrawable;
	private boolean useColorDrawable;
	private Paint backgroundPaint;

	public KeyLabelDrawable(Typeface typeface){
		super();
		bounds=new Rect();
		textPaint=new Paint();
		applyTypeface(typeface);
	}

	/**
	 * Uses the "medium" font when it was added to the {@link FontCache}, at 18sp.
	 */
	public KeyLabelDrawable(Context context){
		// The font may be absent from the cache, and applyTypeface then keeps the paint's default;
		// 18sp is converted to pixels for the current display density.
		this(FontCache.getInstance().getFont("medium"));
		setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,18,context.getResources().getDisplayMetrics()));
	}

	private void applyTypeface(Typeface typeface){
		textPaint.setColor(0xFFFFFFFF); // Opaque white
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		if(typeface!=null)
			textPaint.setTypeface(typeface);
	}

	/**
	 * Background color and icon drawable exclude each other: each setter clears the other, and
	 * draw uses the paint only when no icon is set.
	 */
	public void setBackgroundColor(int color){
		iconDrawable=null;
		Paint paint=new Paint();
		paint.setColor(color);
		backgroundPaint=paint;
	}

	// Set a background Drawable. If a label is also set, it will be rendered atop
	public void setIconDrawable(Drawable drawable){
		// Reset background color
		backgroundPaint=null;
		iconDrawable=drawable;
	}

	public void setBitmap(Bitmap bitmap){
		this.bitmap=bitmap;
	}

	public void setSelectedDrawable(Drawable drawable){
		this.selectedDrawable=drawable;
	}

	public void setTextSize(float size){
		textSize=size;
		if(textPaint!=null)
			textPaint.setTextSize(size);
	}

	// Set the draw bounds; when relative, (x,y) is the lower left point
	public void updateBounds(int x,int y,int height,int width,boolean useRelative){
		// In absolute mode the parameters are taken as left, top, right, bottom in the order x,
		// height, width, y.
		if(useRelative){
			bounds.set(x,y-height,x+width,y);
		}else{
			bounds.set(x,height,width,y);
		}
		updateDrawableBounds();
	}

	/**
	 * Returns the live rectangle, so changes made by a caller move where the key draws; getKeyRect
	 * returns the same object.
	 */
	public Rect getKeyBounds(){
		return bounds;
	}

	private void updateDrawableBounds(){
		if(bounds!=null){
			// insetY trims both top and bottom, while insetX trims only the right edge.
			Rect drawableBounds=new Rect(bounds.left,bounds.top+insetY,bounds.right-insetX,bounds.bottom-insetY);
			if(iconDrawable!=null)
				iconDrawable.setBounds(drawableBounds);
			if(selectedDrawable!=null)
				selectedDrawable.setBounds(drawableBounds);
			if(placeholderDrawable!=null)
				placeholderDrawable.setBounds(drawableBounds);
		}
	}

	@Override
	public void draw(Canvas canvas){
		if(iconDrawable!=null){
			// A selected drawable is shown only when an icon is also set; when text is not
			// centered it is moved up by one key height, above the key.
			if(useSelectedDrawable&&selectedDrawable!=null){
				if(!textCentered){
					Rect rect=new Rect(bounds);
					rect.top-=bounds.height();
					selectedDrawable.setBounds(rect);
				}
				selectedDrawable.draw(canvas);
			}else if(useColorDrawable){
				placeholderDrawable.draw(canvas);
			}else{
				iconDrawable.draw(canvas);
			}
		}else if(backgroundPaint!=null)
			canvas.drawRect(bounds,backgroundPaint);

		if(bitmap!=null){
			// These offsets put the bitmap's center on the key's center.
			int bitmapSourceX=bounds.centerX()-(bitmap.getWidth()/2);
			int bitmapSourceY=bounds.centerY()-(bitmap.getHeight()/2);
			canvas.drawBitmap(bitmap,bitmapSourceX,bitmapSourceY,null);
		}

		// A bitmap replaces the label entirely.
		if(label==null||bitmap!=null) return;
		if(label.contains("\n")){
			// Draw multi-line keys
			textPaint.setTextSize(textSize-2);
			canvas.drawText(label.split("\n")[0],bounds.centerX(),bounds.centerY(),textPaint);
			canvas.drawText(label.split("\n")[1],bounds.centerX(),bounds.bottom-8,textPaint);
			textPaint.setTextSize(textSize);
		}else if(autoFit){
			// The baseline sits textSize/4 below the center so the glyphs look vertically
			// centered.
			canvas.drawText(ellipsizeText(label,textPaint,bounds.width()-insetX,.95f),bounds.centerX(),bounds.centerY()+textSize/4,textPaint);
		}else{
			if(textCentered){
				canvas.drawText(label,bounds.centerX(),bounds.centerY()+textSize/4,textPaint);
			}else{
				// Non-centered keys show only the first character, drawn a second time one key
				// height up when the selected drawable is in use.
				if(useSelectedDrawable)
					canvas.drawText(label.substring(0,1),bounds.centerX(),bounds.centerY()+textSize/4-bounds.height(),textPaint);
				canvas.drawText(label.substring(0,1),bounds.centerX(),bounds.centerY()+textSize/4,textPaint);
			}
		}

	}

	@Override
	public void setAlpha(int alpha){
		// not supported
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter){
		// not supported
	}

	@Override
	public int getOpacity(){
		return PixelFormat.UNKNOWN;
	}

	public boolean containsPoint(int x,int y){
		return bounds.contains(x,y);
	}

	static String ellipsizeText(String mLabel,Paint paint,int availableTextWidth,float maxEllipsizeWidthFactor){

		if(mLabel==null||mLabel.length()==0||availableTextWidth<=0||maxEllipsizeWidthFactor<=0){
			return "";
		}

		final int labelLength=mLabel.length();

		final float textWidth=paint.measureText(mLabel);
		// Fraction of the label that fits, capped at 1. Example: width 100 and factor 0.95 give 95
		// pixels; a 190-pixel, 10-character label gives 0.5, so 5 characters are kept, the first 4
		// plus an ellipsis.
		float usedTextWidth=Math.min(1f,(float)Math.floor(Math.min(1f,maxEllipsizeWidthFactor)*availableTextWidth)/textWidth);

		int substringLength=(int)Math.floor(usedTextWidth*labelLength);

		if(substringLength<labelLength){

			if(substringLength==0)
				mLabel="";
			else if(substringLength==1)
				mLabel="\u2026";
			else
				mLabel=mLabel.substring(0,substringLength-1)+"\u2026";

		}
		return mLabel;
	}

	public void setInsetX(int insetX){
		this.insetX=insetX;
		updateDrawableBounds();
	}

	public void setInsetY(int insetY){
		this.insetY=insetY;
		updateDrawableBounds();
	}

	public String getLabel(){
		return label;
	}

	public void setLabel(String label){
		this.label=label;
	}

	public void fitTextToWidth(){
		if(bounds.width()<=0||label==null||label.startsWith("*"))
			return;
		String longestText="";
		// The widest line wins; on a tie the later line is kept.
		for(String s : label.split("\n"))
			if(textPaint.measureText(longestText)>textPaint.measureText(s));
			else longestText=s;
		// Shrinks one unit at a time and stops at 25 even if the text still overflows.
		while(textPaint.measureText(longestText)>(bounds.width()-insetX)&&textSize>25){
			setTextSize(textSize-1); // reduce text size to fit in length
		}
	}

	public void setTextCentered(boolean centered){
		textCentered=centered;
	}

	public boolean isTextCentered(){
		return textCentered;
	}

	public void setAutoFit(boolean autoFit){
		this.autoFit=autoFit;
	}

	public void setUseSelectedDrawable(boolean useSelectedDrawable){
		this.useSelectedDrawable=useSelectedDrawable;
	}

	public void setUseColorDrawable(boolean useColorDrawable){
		this.useColorDrawable=useColorDrawable;
	}

	public boolean isAutoFit(){
		return autoFit;
	}

	public Rect getKeyRect(){
		return bounds;
	}


	public boolean isUseColorDrawable(){
		return useColorDrawable;
	}

}
