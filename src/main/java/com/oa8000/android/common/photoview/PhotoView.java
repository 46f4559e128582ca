package com.oa8000.android.common.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oa8000.android.chat.activity.ChatImageActivity;

/**
 * 可缩放的图片：居中显示全图，双指或双击放大（最大4倍），放大后拖动；
 * 放大时隐藏浏览界面的标题栏，单击关闭浏览界面。
 */
public class PhotoView extends ImageView {
	private static final float MAX_SCALE = 4f;

	private ChatImageActivity mActivity;
	private RelativeLayout relativeLayout;
	// 全图居中显示的矩阵
	private final Matrix baseMatrix = new Matrix();
	// 用户的缩放和拖动
	private final Matrix zoomMatrix = new Matrix();
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleGestureDetector;

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mActivity != null) {
					mActivity.doBackAnim();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (getScale() > 1.01f) {
					zoomMatrix.reset();
				} else {
					zoomMatrix.postScale(2, 2, e.getX(), e.getY());
				}
				updateMatrix();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (getScale() > 1.01f) {
					zoomMatrix.postTranslate(-distanceX, -distanceY);
					updateMatrix();
				}
				return true;
			}
		});
		scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = Math.max(1 / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
				zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				updateMatrix();
				return true;
			}
		});
	}

	public void setmActivity(ChatImageActivity mActivity) {
		this.mActivity = mActivity;
	}

	public void setRelativeLayout(RelativeLayout relativeLayout) {
		this.relativeLayout = relativeLayout;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
		baseMatrix.setScale(scale, scale);
		baseMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2, (getHeight() - drawable.getIntrinsicHeight() * scale) / 2);
		updateMatrix();
	}

	private float getScale() {
		float[] values = new float[9];
		zoomMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * 放大的图片不离开边缘，显示矩阵
	 */
	private void updateMatrix() {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			Matrix matrix = new Matrix(baseMatrix);
			matrix.postConcat(zoomMatrix);
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			matrix.mapRect(rect);
			zoomMatrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
			matrix.set(baseMatrix);
			matrix.postConcat(zoomMatrix);
			setImageMatrix(matrix);
		}
		if (relativeLayout != null) {
			relativeLayout.setVisibility(getScale() > 1.01f ? GONE : VISIBLE);
		}
	}

	/**
	 * 一个方向上的移动：比界面小时居中，比界面大时不留空白
	 */
	private static float offset(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleGestureDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// 放大或双指时不让ViewPager翻页
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f || event.getPointerCount() > 1);
		}
		return true;
	}
}
