/*
 * Collects finger strokes: while a finger moves, the stroke grows in path and onDraw draws it over
 * cacheBitmap. On lift, the stroke is painted into cacheBitmap for good and path is emptied. The
 * bitmap size is fixed by the constructor arguments, not by the view's laid-out size.
 */
package com.oa8000.android.signature.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * 签名的画板：手指划过的笔画画在白底的缓存图片上
 */
public class PaintView extends View {
	private Bitmap cacheBitmap;
	private Canvas cacheCanvas;
	private Paint paint;
	// 当前的笔画
	private Path path = new Path();

	public PaintView(Context context, int width, int height) {
		super(context);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(6);
		cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		cacheCanvas = new Canvas(cacheBitmap);
		cacheCanvas.drawColor(Color.WHITE);
	}

	/**
	 * 画好的签名
	 */
	public Bitmap getCachebBitmap() {
		return cacheBitmap;
	}

	/**
	 * 清除签名
	 */
	public void clear() {
		path.reset();
		cacheCanvas.drawColor(Color.WHITE);
		invalidate();
	}

	/**
	 * 释放缓存图片
	 */
	public void destoryCatche() {
		// After this the bitmap cannot be drawn, so this must be the last call; a later onDraw
		// would fail on the recycled bitmap.
		cacheBitmap.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(cacheBitmap, 0, 0, null);
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(x, y);
			break;
		case MotionEvent.ACTION_UP:
			path.lineTo(x, y);
			// Committing on ACTION_UP keeps only one stroke in path at a time; parts of a stroke
			// outside the bitmap's bounds are clipped.
			cacheCanvas.drawPath(path, paint);
			path.reset();
			break;
		}
		invalidate();
		return true;
	}
}
