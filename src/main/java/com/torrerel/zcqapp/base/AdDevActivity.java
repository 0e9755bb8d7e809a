/*
 * Screen that inflates its own layout and keeps references to an id text field and a radio group.
 * The click handler is wired to this activity as a listener.
 */
package com.torrerel.zcqapp.base;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.torrerel.zcqapp.R;

/**
 * 广告位管理
 */
public class AdDevActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etId;
    private RadioGroup radioGroup;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_dev);
        // These lookups must follow setContentView, because before the layout is inflated
        // findViewById finds nothing and returns null.
        etId = findViewById(R.id.et_id);
        radioGroup = findViewById(R.id.radio_group);
    }

    @Override
    public void onClick(View view) {
    }
}
