/*
 * Pop-up menu for team management, with four option rows and a help entry whose click handlers the
 * host supplies through the setters. Tapping the popup's root view outside those entries dismisses
 * it. The setters write to fields that initViews fills, so they work only after initViews has run.
 */
package com.torrerel.zcqapp.team.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.PopupWindowBase;
import com.torrerel.zcqapp.base.ui.BaseActivity;

public class TeamManagePopup extends PopupWindowBase {


    private LinearLayout oneLayout, twoLayout, threeLayout, fourLayout;
    private TextView helpView, redNumView;

    public TeamManagePopup(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_team_manage_layout;
    }

    @Override
    protected void initViews() {

        // Clicks that reach the root rather than a child with its own handler close the popup, so
        // the area around the menu acts as a close-on-tap backdrop.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The four rows and the help text are kept so the setters below can attach the caller's
        // listeners to them.
        oneLayout = (LinearLayout) contentView.findViewById(R.id.pop_team_one_linear);
        twoLayout = (LinearLayout) contentView.findViewById(R.id.pop_team_two_linear);
        threeLayout = (LinearLayout) contentView.findViewById(R.id.pop_team_three_linear);
        fourLayout = (LinearLayout) contentView.findViewById(R.id.pop_team_four_linear);
        helpView = (TextView) contentView.findViewById(R.id.pop_team_five_help);
        redNumView = (TextView) contentView.findViewById(R.id.team_red_one_num);

    }

    @Override
    public void release() {

    }

    /**
     * Each setter replaces any listener already on its view; passing null clears that view's
     * handler.
     */
    public void setFirstClickListener(View.OnClickListener listener) {
        oneLayout.setOnClickListener(listener);
    }

    public void setSecondClickListener(View.OnClickListener listener) {
        twoLayout.setOnClickListener(listener);
    }

    public void setThirdClickListener(View.OnClickListener listener) {
        threeLayout.setOnClickListener(listener);
    }

    public void setFourthClickListener(View.OnClickListener listener) {
        fourLayout.setOnClickListener(listener);
    }

    public void setHelpClickListener(View.OnClickListener listener) {
        helpView.setOnClickListener(listener);
    }
}
