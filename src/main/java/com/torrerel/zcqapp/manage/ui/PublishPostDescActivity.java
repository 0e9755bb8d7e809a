package com.torrerel.zcqapp.manage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;

/**
 * Writes the description of a job being published: it opens with the text so far (extra "desc")
 * and hands the text back under the same name when saved.
 */
public class PublishPostDescActivity extends BaseActivity {

    private EditText descEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_activity_publish_desc);
        BaseWhiteTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.manage_post_desc));
        titleBar.bindActivity(this);
        descEdit = findViewById(R.id.desc_edit);
        String desc = getIntent().getStringExtra("desc");
        if (desc != null) {
            descEdit.setText(desc);
            descEdit.setSelection(desc.length());
        }
        findViewById(R.id.desc_save).setOnClickListener(view -> {
            Intent data = new Intent();
            data.putExtra("desc", descEdit.getText().toString().trim());
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
