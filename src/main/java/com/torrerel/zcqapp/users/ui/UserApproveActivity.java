/*
 * Lets the user pick one of three cards (company, job, student) and continue. Tapping a card's
 * layout moves the selected dot image to that card. Tapping the check text opens `CompayActivity`
 * for card 0, or `PersonageActivity` for cards 1 and 2. Card numbers 0 to 2 double as indexes into
 * the list of dot images, so that list's order must match them. The title bar hides its back image
 * here.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

public class UserApproveActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout compayLayout;
    private RelativeLayout jobLayout;
    private RelativeLayout studentLayout;
    private ImageView compayButton;
    private ImageView jobButton;
    private ImageView studentButton;

    private TextView checkText;

    /**
     * Dot images in card order 0, 1, 2, so `selectedCard` indexes straight into this list.
     */
    private ArrayList<ImageView> cardButtons;

    /**
     * Starts at 0, the company card, before any tap.
     */
    private int selectedCard = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZcqApplication.instance().addActivity(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_user_approve);

        BaseTitleBar baseTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        baseTitleBar.setTitle(getResources().getString(R.string.master_text_card_check));
        baseTitleBar.hideBackImage();

        compayLayout = (RelativeLayout) findViewById(R.id.card_compay_layout);
        compayButton = (ImageView) findViewById(R.id.card_compay_btn);
        jobLayout = (RelativeLayout) findViewById(R.id.card_job_layout);
        jobButton = (ImageView) findViewById(R.id.card_job_btn);
        studentLayout = (RelativeLayout) findViewById(R.id.card_studeng_layout);
        studentButton = (ImageView) findViewById(R.id.card_student_btn);

        checkText = (TextView) findViewById(R.id.card_check_text);

        compayLayout.setOnClickListener(this);
        jobLayout.setOnClickListener(this);
        studentLayout.setOnClickListener(this);
        checkText.setOnClickListener(this);

        cardButtons = new ArrayList<>();
        cardButtons.add(compayButton);
        cardButtons.add(jobButton);
        cardButtons.add(studentButton);
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick()){
            return;
        }
        // A tap on the already-selected card matches no branch and does nothing; the check text
        // works whatever card is chosen.
        if (view == compayLayout && getSelectedCard() != 0) {
            selectCard(0);
        } else if (view == jobLayout && getSelectedCard() != 1) {
            selectCard(1);
        } else if (view == studentLayout && getSelectedCard() != 2) {
            selectCard(2);
        } else if (view == checkText) {
            openApproveTarget();
        }
    }

    /**
     * Cards 1 and 2 open the same screen; this screen is not finished, so Back returns to the
     * choice.
     */
    private void openApproveTarget() {
        Intent intent = new Intent();
        switch (getSelectedCard()) {
            case 0:
                intent.setClass(UserApproveActivity.this, CompayActivity.class);
                startActivity(intent);
                break;
            case 1:
            case 2:
                intent.setClass(UserApproveActivity.this, PersonageActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sets the new dot before clearing the old one, so calling with the current index would end
     * unselected; `onClick` avoids this by skipping the current card. The empty check guards
     * against calls before `initView` fills the list.
     */
    private void selectCard(int index) {
        if (!cardButtons.isEmpty()) {
            cardButtons.get(index).setImageResource(R.drawable.icon_compay_dot_select);
            cardButtons.get(selectedCard).setImageResource(R.drawable.icon_compay_dot_unselect);
            selectedCard = index;
        }
    }

    private int getSelectedCard() {
        return selectedCard;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-timing analytics paired by name with the `onPause` call.
        TCAgent.onPageStart(ZcqApplication.instance(), "选择身份页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "选择身份页");
    }
}
