// Stand-in for the Sobot customer-service SDK's chat screen (com.sobot.chat, vendor SDK not served): there is no
// service behind it, so it opens a plain screen that says it stands in for the service and shows what the chat
// was started with (the user and the page asked about); back closes it.
package com.sobot.chat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.chat.api.model.ConsultingContent;
import com.sobot.chat.api.model.Information;

public class SobotChatActivity extends Activity {
    static final String EXTRA_INFO = "sobot_information";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(32, 32, 32, 32);
        line(page, "在线客服");
        line(page, "客服服务不在本版本中，此页代替客服会话");
        Information info = (Information) getIntent().getSerializableExtra(EXTRA_INFO);
        line(page, "用户：" + info.getUname() + "（" + info.getPartnerid() + "）");
        line(page, "电话：" + info.getTel());
        ConsultingContent card = info.getConsultingContent();
        if (card != null) {
            line(page, "咨询内容：" + card.getTitle());
            line(page, card.getDescribe());
            line(page, card.getFromUrl());
        }
        setContentView(page);
    }

    private static void line(LinearLayout page, String text) {
        TextView view = new TextView(page.getContext());
        view.setText(text);
        view.setPadding(0, 8, 0, 8);
        page.addView(view);
    }
}
