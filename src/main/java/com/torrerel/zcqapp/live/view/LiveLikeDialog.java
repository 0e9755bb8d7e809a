/*
 * Shows a like count in a rolling-number text view over a full-area tap target that closes the
 * dialog through DialogUtils. Each call to showLikeCount turns the integer into a string and
 * restarts the roll animation.
 */
package com.torrerel.zcqapp.live.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.view.rollnumberview.RandomTextView;
import com.torrerel.zcqapp.R;

public class LiveLikeDialog extends FrameLayout
{
    RandomTextView numberText;
    Handler handler = new Handler();

    public LiveLikeDialog(Context context)
    {
        super(context);
        initView();
    }

    private void initView()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.live_dialog_like, this);
        numberText = findViewById(R.id.tv_live_dialog_like_num);

        // The whole view is the tap target, so a tap anywhere on the dialog dismisses it.
        this.setOnClickListener(LiveLikeDialog::onDialogClick);
    }

    private static void onDialogClick(View view)
    {
        DialogUtils.dismiss();
    }

    /**
     * The count is turned into text by string concatenation, so 1234 becomes "1234"; negative
     * values keep their minus sign.
     */
    public void showLikeCount(int count)
    {
        setNumberText(numberText, "" + count);
    }

    private void setNumberText(RandomTextView view, String text)
    {
        // Text and both roll settings are applied before prepareRoll and startRoll, so each call
        // restarts the roll from the new digits.
        view.setText(text);
        view.setMaxLine(15);
        view.setPianyilian(0);
        view.prepareRoll();
        view.startRoll(true);
    }
}
