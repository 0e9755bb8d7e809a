/*
 * Entry screen for creating or joining a team. `initView` wires the two buttons and fetches
 * pending invites. On a 200 reply it adds a title-bar menu icon that opens the invite list, plus a
 * red count badge when at least one invite exists. One button opens the self-creation screen with
 * a `TEAM_NAME` extra, and the other opens the `CaptureActivity` scanner. The screen also closes
 * itself whenever a `RecordGroup` event is posted on the default EventBus; it subscribes in
 * `onCreate` and unsubscribes in `onDestroy`.
 */
package com.torrerel.zcqapp.team.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.team.event.RecordGroup;
import com.torrerel.zcqapp.team.model.TeamInviteModel;
import com.torrerel.zcqapp.team.request.ConstantMessageA;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zxing.CaptureActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 创建加入团队
 */
public class TeamCreateActivity extends BaseActivity implements View.OnClickListener {

    private Button createOneButton, createOtherButton;
    /**
     * Kept as a field because the invite callback updates it after the network reply arrives.
     */
    private BaseTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_team_create);

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.team_create_title));

        createOneButton = findViewById(R.id.create_one_btn);
        createOneButton.setOnClickListener(this);

        createOtherButton = findViewById(R.id.create_other_btn);
        createOtherButton.setOnClickListener(this);

        loadInvites();
    }

    private void loadInvites() {
        ConstantMessageA message = new ConstantMessageA();
        netUtil.request(message, new JsonResponseCallback() {
            ArrayList<TeamInviteModel> invites;

            @Override
            public void parseJson(JSONObject response, boolean fromCache) throws Exception {
                super.parseJson(response, fromCache);
                if (mCode == 200) {
                    JSONArray datas = response.optJSONArray("data");
                    // The `data` array is parsed with Gson into `TeamInviteModel` objects;
                    // `invites` stays null when the code is not 200.
                    invites = GsonUtils.parseJsonArrayWithGson(datas.toString(),TeamInviteModel.class);
                }
            }

            @Override
            public void updateUI(String text, boolean fromCache) {
                super.updateUI(text, fromCache);
                if (mCode == 200) {
                    // The badge appears only for a non-empty list and shows its size as text, so
                    // three invites give "3".
                    if (invites != null && invites.size() > 0) {
                        titleBar.showRedNum();
                        titleBar.setRedNumView(String.valueOf(invites.size()));
                    }
                    // The menu icon is added on any 200 reply, even with no invites; tapping it
                    // passes the list as it stands under the `TEAM_LIST` extra.
                    titleBar.showTitleMenuBtn();
                    titleBar.setMenuIcon(R.drawable.icon_team_emial_image);
                    titleBar.setTitleMenuBtnOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TeamCreateActivity.this, TeamInviteActivity.class);
                            intent.putExtra("TEAM_LIST",invites);
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // When `isFastClick` reports true, the tap is ignored so a double tap cannot open the next
        // screen twice.
        if(ClickUtils.isFastClick()){
            return;
        }
        if (v == createOneButton) {
            Intent intent = new Intent(this, TeamCreateOneselfActivity.class);
            intent.putExtra("TEAM_NAME", "创建团队");
            startActivity(intent);

        } else if (v == createOtherButton) {
            startActivity(new Intent(this, CaptureActivity.class));

        }
    }


    /**
     * Any `RecordGroup` post closes this screen, while the activity is between `onCreate` and
     * `onDestroy`.
     */
    @Subscribe
    public void onRefreshFinishEvent(RecordGroup event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration from `onCreate` so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
