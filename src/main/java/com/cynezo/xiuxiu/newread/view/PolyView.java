/*
 * Draws a bitmap warped by a polygon-to-polygon matrix. The bitmap's corners are the source
 * points, and the destination points start equal to them. Dragging near a destination point moves
 * that point and rebuilds the matrix. onDraw paints the warped bitmap with a gray dot at each
 * active point.
 */
package com.cynezo.xiuxiu.newread.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cynezo.xiuxiu.R;

public class PolyView extends View{
    private Bitmap bitmap;
    private Matrix matrix;
    /**
     * Only the first two corners, top-left and top-right, are used by the matrix, the touch loop
     * and the markers. With two point pairs, setPolyToPoly yields only translation, rotation and
     * uniform scale.
     */
    private int pointCount = 2;
    /**
     * A point is hit when both |dx| and |dy| are within 100 px, so the hit area is a square.
     */
    private int touchRadius = 100;
    private float[] srcPoints = new float[8];
    private float[] dstPoints = new float[8];
    private Paint paint = new Paint();

    public PolyView(Context context, AttributeSet set) {
        super(context, set);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_work_cover);
        paint.setAntiAlias(true);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(20);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setupMatrix();
    }

    private void setupMatrix() {
        matrix = new Matrix();
        float offSetX = 0, offSetY = 0;
        // Corners run clockwise from top-left. Because src and dst start identical, the initial
        // matrix is the identity.
        float sourceMesh[] = {
                offSetX, offSetY, bitmap.getWidth() + offSetX, offSetY,
                bitmap.getWidth() + offSetX, bitmap.getHeight() + offSetY,
                offSetX, bitmap.getHeight() + offSetY
        };

        srcPoints = sourceMesh.clone();
        dstPoints = sourceMesh.clone();

        matrix.setPolyToPoly(srcPoints, 0, dstPoints, 0, pointCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if(event.getAction() == MotionEvent.ACTION_MOVE){
            //设置要变更的角坐标
            for(int i=0;i<pointCount*2;i+=2){
                if(Math.abs(dstPoints[i] - x) <= touchRadius &&
                        Math.abs(dstPoints[i+1] - y) <= touchRadius){
                    dstPoints[i] = event.getX();
                    dstPoints[i+1] = event.getY();

                    updateMatrix();
                }
            }
        }
        return true;
    }
    //更新变换矩阵
    private void updateMatrix(){
        matrix.reset();
        matrix.setPolyToPoly(srcPoints,0,dstPoints, 0, pointCount);
        // Schedules onDraw so the new matrix is painted.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画位图
        canvas.drawBitmap(bitmap, matrix, null);
        //标记出需要变更的点
        for(int i=0;i<pointCount*2;i+=2){
            // Each marker is a round 20 px gray dot at its current destination point.
            canvas.drawPoint(dstPoints[i],dstPoints[i+1],paint);
        }
    }
}
