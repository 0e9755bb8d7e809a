/*
 * Shows the picker's title, hosts one FileListFragment and, on confirm, hands the checked files
 * back to the caller and closes.
 */
package com.valvador.filepicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torrerel.zcqapp.R;
import com.valvador.filepicker.model.EssFile;

import java.util.ArrayList;

/**
 * The picker's screen: its title, the list of files (FileListFragment) and the confirm button,
 * which hands the checked files back to the caller.
 */
public class FilePickerActivity extends AppCompatActivity {
    private FileListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filepicker_activity);
        boolean images = getIntent().getBooleanExtra(FilePicker.EXTRA_IMAGES, false);
        ((TextView) findViewById(R.id.filepicker_title)).setText(images ? "选择图片" : "选择文件");
        // After a recreation the fragment manager has already restored the fragment into its
        // container, so a new one is added only when none is found; commitNow attaches it before
        // the lines below use it.
        listFragment = (FileListFragment) getSupportFragmentManager().findFragmentById(R.id.filepicker_list);
        if (listFragment == null) {
            listFragment = new FileListFragment();
            // The caller's extras (image flag, limit, extensions) become the fragment's arguments.
            listFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.filepicker_list, listFragment).commitNow();
        }
        listFragment.setUserVisibleHint(true);
        findViewById(R.id.filepicker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<EssFile> selection = listFragment.getSelection();
                Intent data = new Intent();
                data.putParcelableArrayListExtra(FilePicker.EXTRA_RESULT_SELECTION, selection);
                // With nothing checked the result is RESULT_CANCELED, yet the intent still carries
                // the empty list.
                setResult(selection.isEmpty() ? RESULT_CANCELED : RESULT_OK, data);
                finish();
            }
        });
    }
}
