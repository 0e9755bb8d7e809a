package com.valvador.filepicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the file picker for an activity: pickImage or pickFile, how many files may be picked and of
 * which extensions. The picked files come back to the activity's onActivityResult under the request
 * code, as an ArrayList of EssFile under EXTRA_RESULT_SELECTION.
 */
public final class FilePicker {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    static final String EXTRA_IMAGES = "images";
    static final String EXTRA_MAX_COUNT = "max_count";
    static final String EXTRA_FILE_TYPES = "file_types";

    private final Activity activity;
    private boolean images;
    private int maxCount = 1;
    private String[] fileTypes = new String[0];
    private int requestCode;

    private FilePicker(Activity activity) {
        this.activity = activity;
    }

    public static FilePicker from(Activity activity) {
        return new FilePicker(activity);
    }

    public FilePicker pickImage() {
        images = true;
        return this;
    }

    public FilePicker pickFile() {
        images = false;
        return this;
    }

    public FilePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePicker setFileTypes(String... fileTypes) {
        this.fileTypes = fileTypes;
        return this;
    }

    public FilePicker setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(EXTRA_FILE_TYPES, fileTypes);
        activity.startActivityForResult(intent, requestCode);
    }
}
