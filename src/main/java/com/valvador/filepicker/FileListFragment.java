/*
 * Lists as checkable rows every file under external storage whose extension is one of the
 * requested types, and returns the checked rows as EssFile. loadData fills files by a depth-first
 * walk and builds the row names from that same list in the same order, so row i stands for
 * files.get(i), which getSelection relies on. The count limit is applied after each tap, read from
 * the arguments.
 */
package com.valvador.filepicker;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.torrerel.zcqapp.R;
import com.valvador.filepicker.model.EssFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The files on the device's storage whose extension is one of the picker's types, each row checkable
 * up to the picker's count.
 */
public class FileListFragment extends BaseFileFragment {
    private final List<File> files = new ArrayList<>();
    private ListView listView;

    @Override
    public int getLayoutId() {
        return R.layout.filepicker_fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        listView = view.findViewById(R.id.filepicker_files);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // A missing arguments bundle or key gives a limit of 1.
                int max = arguments == null ? 1 : arguments.getInt(FilePicker.EXTRA_MAX_COUNT, 1);
                // ListView has already flipped the row's check before this runs, so a row just
                // checked past the limit is unchecked again: with a limit of 3 and three rows
                // checked, a fourth tap makes the count 4 and is undone.
                if (listView.isItemChecked(position) && listView.getCheckedItemCount() > max) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(activity, "最多选择" + max + "个", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        String[] types = arguments == null ? null : arguments.getStringArray(FilePicker.EXTRA_FILE_TYPES);
        files.clear();
        // files is cleared first so a reload does not repeat rows; an empty type list accepts
        // every file.
        collect(Environment.getExternalStorageDirectory(), types == null ? new ArrayList<String>() : Arrays.asList(types));
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_multiple_choice, names));
    }

    private void collect(File dir, List<String> types) {
        // listFiles gives null for a folder that cannot be read, and that folder is skipped.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, types);
                continue;
            }
            String name = child.getName();
            // A name with no dot gives index -1 + 1 = 0, so the whole name counts as the
            // extension; "Scan.PDF" gives "pdf", so types only match when given in lower case
            // without the dot.
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            if (types.isEmpty() || types.contains(ext)) {
                files.add(child);
            }
        }
    }

    public ArrayList<EssFile> getSelection() {
        ArrayList<EssFile> selection = new ArrayList<>();
        if (listView == null) {
            return selection;
        }
        for (int i = 0; i < files.size(); i++) {
            if (listView.isItemChecked(i)) {
                selection.add(new EssFile(files.get(i)));
            }
        }
        return selection;
    }
}
