/*
 * Rotates a view in 3D around one axis over the run of the animation, with its settings read from
 * XML attributes. The constructor parses the start and end angles, the axis and two pivot values.
 * initialize then resolves the pivots against the view and parent sizes and creates the Camera,
 * and applyTransformation builds each frame's matrix from the interpolated angle. initialize must
 * run before the first frame, since the camera is only created there.
 */
package com.torrerel.zcqapp.base.anim;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.torrerel.zcqapp.R;

public class Rotate3dAnimation extends Animation {

    private final float fromDegrees;
    private final float toDegrees;
    /**
     * The values 0, 1 and 2 pick the x, y and z axis; any other value leaves the view unrotated.
     */
    private final int axis;

    private Camera camera;
    private int xType = ABSOLUTE;
    private int yType = ABSOLUTE;
    private float xValue = 0.0f;
    private float yValue = 0.0f;
    private float pivotX;
    private float pivotY;

    public Rotate3dAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array =
                context.obtainStyledAttributes(
                        attrs,
                        R.styleable.Rotate3dAnimation);
        // 下标 0: 开始角度, 4: 结束角度, 3: 旋转轴 (0 = x, 1 = y, 2 = z, 默认为 x)
        fromDegrees = array.getFloat(0, 0.0f);
        toDegrees = array.getFloat(4, 0.0f);
        axis = array.getInt(3, 0);

        // 下标 1: 水平旋转中心, 2: 垂直旋转中心
        ParsedValue pivotXValue = parseValue(array.peekValue(1));
        xType = pivotXValue.type;
        xValue = pivotXValue.value;

        ParsedValue pivotYValue = parseValue(array.peekValue(2));
        yType = pivotYValue.type;
        yValue = pivotYValue.value;

        array.recycle();

        initPivots();
    }

    static class ParsedValue{
        public int type;
        public float value;
    }

    /**
     * Turns a raw attribute into a pivot type and amount: a fraction such as 50% gives 0.5
     * relative to self, 50%p gives 0.5 relative to parent, a float or integer is taken as absolute
     * pixels, and a missing value or any other kind, such as a dimension, gives absolute 0.
     */
    private ParsedValue parseValue(TypedValue value){
        ParsedValue parsedValue = new ParsedValue();
        if (value == null){
            parsedValue.type = ABSOLUTE;
            parsedValue.value = 0f;
            return parsedValue;
        }

        if (value.type == TypedValue.TYPE_FRACTION){
            parsedValue.type = ((value.data & TypedValue.COMPLEX_UNIT_MASK) == TypedValue.COMPLEX_UNIT_FRACTION_PARENT) ?
                    RELATIVE_TO_PARENT : RELATIVE_TO_SELF;
            parsedValue.value = TypedValue.complexToFloat(value.data);
            return parsedValue;
        }else if (value.type == TypedValue.TYPE_FLOAT){
            parsedValue.type = ABSOLUTE;
            parsedValue.value = value.getFloat();
            return parsedValue;
        }else if ((value.type >= TypedValue.TYPE_FIRST_INT) && (value.type <= TypedValue.TYPE_LAST_INT)) {
            parsedValue.type = ABSOLUTE;
            parsedValue.value = (float) value.data;
            return parsedValue;
        }

        parsedValue.type = ABSOLUTE;
        parsedValue.value = 0.0f;
        return parsedValue;
    }

    /**
     * Absolute pivots get their value right away; relative ones stay unset until initialize knows
     * the sizes.
     */
    private void initPivots(){
        if (xType == ABSOLUTE) {
            pivotX = xValue;
        }
        if (yType == ABSOLUTE) {
            pivotY = yValue;
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        camera = new Camera();

        // For example, a 50% pivot on a 200 px wide view gives pivotX 100, and 50%p in a 400 px
        // parent gives 200.
        pivotX = resolveSize(xType, xValue, width, parentWidth);
        pivotY = resolveSize(yType, yValue, height, parentHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend of the two angles: going from 0 to 90, an interpolatedTime of 0.5 gives 45
        // degrees.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        final Matrix matrix = t.getMatrix();

        camera.save();
        switch (axis) {
            case 0:
                camera.rotateX(degrees);
                break;
            case 1:
                camera.rotateY(degrees);
                break;
            case 2:
                camera.rotateZ(degrees);
                break;
        }
        camera.getMatrix(matrix);
        // save and restore keep each frame's rotation from building on the one before.
        camera.restore();

        // Moving the pivot to the origin before the rotation and back after it makes the view turn
        // around the pivot rather than its top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }
}
