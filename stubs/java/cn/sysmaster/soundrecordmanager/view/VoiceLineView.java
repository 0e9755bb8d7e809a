// Stand-in for SoundRecordManager (cn.sysmaster.soundrecordmanager, not served by any registry): a small
// working replacement over android.media.MediaRecorder, written from the app's callers.
package cn.sysmaster.soundrecordmanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A few waves across the view whose height follows the last volume given. */
public class VoiceLineView extends View {

    private static final int LINES = 4;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mVolume;
    private float mPhase;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFFFF4F49);
    }

    /** Loudness, 0 (silence) to 100. */
    public void setVolume(int volume) {
        mVolume = Math.max(0, Math.min(100, volume)) / 100f;
        mPhase += 0.6f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float middle = getHeight() / 2f;
        for (int line = 0; line < LINES; line++) {
            float amplitude = middle * Math.max(0.04f, mVolume) * (LINES - line) / LINES;
            mPaint.setAlpha(255 - line * 50);
            mPath.reset();
            for (int x = 0; x <= width; x += 4) {
                double angle = 2 * Math.PI * 2 * x / Math.max(1, width) + mPhase + line;
                // tapered at both ends
                double taper = Math.sin(Math.PI * x / Math.max(1, width));
                float y = (float) (middle + amplitude * taper * Math.sin(angle));
                if (x == 0) mPath.moveTo(x, y);
                else mPath.lineTo(x, y);
            }
            canvas.drawPath(mPath, mPaint);
        }
    }
}
