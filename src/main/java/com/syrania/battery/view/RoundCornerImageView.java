/*
 * ImageView clipped to a rectangle whose four corners can each have their own radius, set from
 * layout attributes or with setRadius. Each draw clips the canvas to a rounded path over the
 * view's size before the image is drawn.
 */
package com.syrania.battery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syrania.battery.R;

public class RoundCornerImageView extends ImageView{
	
	/**
	 * Eight values, an x radius and a y radius for each corner, in the order top-left, top-right,
	 * bottom-right, bottom-left, as Path.addRoundRect expects.
	 */
	private float[] radiusArray={0,0,0,0,0,0,0,0};
	private RectF rectF=new RectF();
	private Path path=new Path();

	/**
	 * When built this way the radii stay zero until setRadius is called.
	 */
	public RoundCornerImageView(Context context) {
		super(context);
	}
	
	public RoundCornerImageView(Context context,AttributeSet attributeSet) {
		super(context,attributeSet);
		TypedArray array=null;
		
		try {
			array=context.obtainStyledAttributes(attributeSet,R.styleable.RoundCornerImageView);
			int leftTop=array.getDimensionPixelSize(R.styleable.RoundCornerImageView_corner1LeftTop,0);
			int rightTop=array.getDimensionPixelSize(R.styleable.RoundCornerImageView_corner2RightTop,0);
			int rightBottom=array.getDimensionPixelSize(R.styleable.RoundCornerImageView_corner3RightBottom,0);
			int leftBottom=array.getDimensionPixelSize(R.styleable.RoundCornerImageView_corner4LeftBottom,0);
			
			setRadius(leftTop, rightTop, rightBottom, leftBottom);
			
		} finally {
			
			if(array!=null){
				array.recycle();
				
			}
		}
	}
	
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The clip rectangle covers the whole view, and it stays empty until the first size
		// change.
		rectF=new RectF(0, 0, w, h);
	}

	
	/**
	 * Each corner gets equal x and y radii. For example, setRadius(10, 0, 0, 10) gives
	 * {10,10,0,0,0,0,10,10}, which rounds only the left corners.
	 */
	public void setRadius(float leftTop, float rightTop, float rightBottom, float leftBottom) {
		
		radiusArray[0]=leftTop;
		radiusArray[1]=leftTop;
		radiusArray[2]=rightTop;
		radiusArray[3]=rightTop;
		radiusArray[4]=rightBottom;
		radiusArray[5]=rightBottom;
		radiusArray[6]=leftBottom;
		radiusArray[7]=leftBottom;
		
		invalidate();
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		path.addRoundRect(rectF, radiusArray, Path.Direction.CW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
	
}
