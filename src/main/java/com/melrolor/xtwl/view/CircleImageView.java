/*
 * Draws the ImageView's bitmap clipped to a circle and scaled to fill the view. It then strokes a
 * border ring whose width and color come from XML attributes.
 */
package com.melrolor.xtwl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melrolor.xtwl.R;

/**
 * 圆形头像：把位图裁成圆形（居中铺满），外加一圈边框（border_width、border_color）。
 */
public class CircleImageView extends ImageView {

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int borderWidth;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		// The width defaults to 0, which means no ring; the color defaults to white.
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	/**
	 * Drawables that are not bitmaps are drawn as a plain ImageView would.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (!(getDrawable() instanceof BitmapDrawable)) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bm = ((BitmapDrawable) getDrawable()).getBitmap();
		int w = getWidth(), h = getHeight();
		// Taking the larger ratio fills the view and crops the excess. For example, a 200x100
		// bitmap in a 100x100 view gets scale 1 and shifts -50 in x to center it.
		float scale = Math.max(w / (float) bm.getWidth(), h / (float) bm.getHeight());
		Matrix m = new Matrix();
		m.setScale(scale, scale);
		m.postTranslate((w - bm.getWidth() * scale) / 2, (h - bm.getHeight() * scale) / 2);
		BitmapShader shader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(m);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		float r = Math.min(w, h) / 2f;
		// The image circle stops where the ring starts.
		canvas.drawCircle(w / 2f, h / 2f, r - borderWidth, paint);
		if (borderWidth > 0) {
			// A stroke is centered on its path, so radius r - borderWidth/2 places the ring
			// exactly between r - borderWidth and r.
			canvas.drawCircle(w / 2f, h / 2f, r - borderWidth / 2f, borderPaint);
		}
	}
}
