/*
 * Text view whose glyphs are painted with a red-green-magenta linear gradient that sweeps sideways
 * over and over. onSizeChanged builds the gradient and matrix from the view width. Each onDraw
 * then shifts the gradient and schedules another draw 100 ms later, so the animation starts only
 * after the first size change.
 */
package com.bn.bniu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * @description ${渐变效果}
 */

public class GradientTextView extends AppCompatTextView {
	private Paint paint;
	private LinearGradient gradient;// 用于申请渐变
	private Matrix matrix;// 矩阵，用于移动
	private int translateX;// 移动距离
	private int gradientWidth;// 渐变宽度

	public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GradientTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GradientTextView(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != 0) {
			gradientWidth= w;
		}else{
			gradientWidth= getMeasuredWidth(); 
		}
		paint = getPaint();
		// The gradient spans x from -width to 0, wholly left of the text; CLAMP extends the end
		// colors, so before any shift the text shows only magenta.
		gradient = new LinearGradient(-gradientWidth, 0, 0, 0, new int[] {
				Color.RED, Color.GREEN, Color.MAGENTA },
				new float[] { 0, 0.5f, 1 }, Shader.TileMode.CLAMP);
		paint.setShader(gradient);
		paint.setColor(Color.BLACK);
		matrix = new Matrix();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (matrix != null) {
			// Integer step: a width of 300 moves 20 px per frame, and after 31 frames translateX
			// is 620, above 600, so it wraps to 20. A width under 15 gives a step of 0 and no
			// movement.
			translateX += (gradientWidth/15);// 每次移动宽度的1/15
			if (translateX > gradientWidth*2) {
				translateX -= (gradientWidth*2);// 重新开始
			}
			matrix.setTranslate(translateX, 0);
			gradient.setLocalMatrix(matrix);
			postInvalidateDelayed(100);
		}
	}
}
