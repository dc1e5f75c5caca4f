/*
 * Draws the image drawable clipped to an oval that fills the view, then strokes a 3-pixel circle
 * border on top. Each draw renders the drawable into an offscreen layer. A cached mask bitmap
 * holding an opaque oval is then composited with DST_IN, so only pixels inside the oval survive.
 * The border color comes from a color resource id, and 0 falls back to a default resource. The
 * paint and mask are created lazily on the first draw that has a drawable.
 */
package com.cyralin.eastfirst.business.reward.view.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.cyralin.eastnews.R;

public class CircleImageView extends ImageView {

	private Paint paint;
	/**
	 * DST_IN keeps the already drawn pixels only where the mask is opaque and scales them by its
	 * alpha, so the mask's black color has no effect on the result.
	 */
	private static final Xfermode maskMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	private Bitmap maskBitmap;
	private int borderColor;
	/**
	 * borderColor is a color resource id that is resolved on every draw, not an ARGB value.
	 */
	public CircleImageView(Context context, int borderColor) {
		super(context);
		this.borderColor=borderColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		 Drawable drawable = getDrawable();
		  if(drawable == null)
		    return;
		   try
		   {
		     if (paint == null)
		     {
		       paint = new Paint();
		       paint.setFilterBitmap(false);
		       paint.setXfermode(maskMode);
		     }
		     // The offscreen layer limits the DST_IN mask to the drawable, so whatever is under
		     // the view is not cut away; restoreToCount composites the clipped result back.
		     int saveCount = canvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
		     drawable.setBounds(0, 0, getWidth(), getHeight());
		     drawable.draw(canvas);
		     // The mask is sized to the view when it is created and is reused until it is
		     // recycled.
		     if ((maskBitmap == null) || (maskBitmap.isRecycled()))
		       maskBitmap = createMask();
		     canvas.drawBitmap(maskBitmap, 0.0F, 0.0F, paint);
		     canvas.restoreToCount(saveCount);
		     //draw border
		     Paint borderPaint=new Paint();
		     borderPaint.setAntiAlias(true);
		     int borderColor=0;
		     // A nonzero id, for example R.color.x, is looked up through getResources(); 0 uses
		     // R.color.bg_news_day.
		     if(this.borderColor!=0){
			     borderColor=getResources().getColor(this.borderColor);
		     }else{
			    
				borderColor=getResources().getColor(R.color.bg_news_day);
			}
		     int x=getWidth()/2;
		     int y = getWidth()/2; 
		     float rs = getWidth() /2.0F; 
		     borderPaint.setStyle(Paint.Style.STROKE); 
		     borderPaint.setColor(borderColor); //设置画笔颜色
		     borderPaint.setStrokeWidth(3f);  //设置画笔宽度
		     canvas.drawCircle(x, y, rs, borderPaint); 
		     
		   }
		   catch (Exception e)
		   {
		     StringBuilder message = new StringBuilder().append("Attempting to draw with recycled bitmap. View ID = ");
		     System.out.println("localStringBuilder=="+message);
		     
		   }
		
	}
	 /**
	  * Builds a bitmap the size of the view, transparent outside an anti-aliased oval inscribed in
	  * the full bounds; only its alpha matters under DST_IN.
	  */
	 private Bitmap createMask()
	  {
	    Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas maskCanvas = new Canvas(mask);
	    Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    maskPaint.setColor(Color.BLACK);
	    float width = getWidth();
	    float height = getHeight();
	    maskCanvas.drawOval(new RectF(0.0F, 0.0F, width, height), maskPaint);
	    return mask;
	  }
	/**
	 * Only stores the resource id without invalidating the view, so the new color shows on the
	 * next draw.
	 */
	public void setmCircleBox(int borderColor) {
		this.borderColor=borderColor;
	}

}
