/*
 * Centred XPopup that puts the points passed to its constructor into the tv_integral text once
 * created, and sizes itself from the screen width alone.
 */
package com.torrerel.zcqapp.integral.widget;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.utils.DensityUtils;

public class IntegralPopupWindow extends CenterPopupView {

    private int points;

    public IntegralPopupWindow(@NonNull Context context, int points) {
        super(context);
        this.points = points;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvIntegral = findViewById(R.id.tv_integral);
        tvIntegral.setText(String.format("恭喜你，获得积分+%s", points));
    }

    @Override
    protected int getPopupWidth() {
        // 72% of screen width, truncated by the int cast: a 1080 px screen gives 777.6, so 777.
        return (int) (DensityUtils.getScreenWidth() * 0.72f);
    }

    @Override
    protected int getPopupHeight() {
        // Height is 0.864 of that width, keeping a fixed shape: 1080 px gives about 671.8, so 671.
        return (int) (DensityUtils.getScreenWidth() * 0.72f * 0.864f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.integral_popup_window;
    }

}
