// Small replacement of PhotoPicker 0.9.x (not served): shows photos full screen in an ImagePagerFragment, with a page
// counter and, when asked, a delete button; going back returns the photos that are left.
package me.iwf.photopicker;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import me.iwf.photopicker.fragment.ImagePagerFragment;

public class PhotoPagerActivity extends FragmentActivity {

    private static final String TAG = "ImagePagerFragment";

    private ImagePagerFragment pagerFragment;
    private TextView titleView;
    private boolean listening;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagerFragment = (ImagePagerFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (pagerFragment == null) {
            ArrayList<String> paths = getIntent().getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS);
            pagerFragment = ImagePagerFragment.newInstance(paths == null ? new ArrayList<>() : paths,
                    getIntent().getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0));
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, pagerFragment, TAG).commitNow();
        }
        addContentView(buildTitleBar(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The pager's view exists from here on.
        if (!listening) {
            listening = true;
            pagerFragment.getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    updateTitle();
                }
            });
        }
        updateTitle();
    }

    private View buildTitleBar() {
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x66000000);
        TextView back = label("返回");
        back.setOnClickListener(v -> onBackPressed());
        bar.addView(back);
        titleView = label("");
        titleView.setGravity(Gravity.CENTER);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView delete = label("删除");
        delete.setVisibility(getIntent().getBooleanExtra(PhotoPreview.EXTRA_SHOW_DELETE, true) ? View.VISIBLE : View.INVISIBLE);
        delete.setOnClickListener(v -> deleteCurrent());
        bar.addView(delete);
        return bar;
    }

    private TextView label(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setPadding(dp(16), dp(12), dp(16), dp(12));
        return textView;
    }

    private void updateTitle() {
        int size = pagerFragment.getPaths().size();
        titleView.setText(size == 0 ? "" : (pagerFragment.getCurrentItem() + 1) + "/" + size);
    }

    private void deleteCurrent() {
        ArrayList<String> paths = new ArrayList<>(pagerFragment.getPaths());
        int index = pagerFragment.getCurrentItem();
        if (index < 0 || index >= paths.size()) {
            return;
        }
        // The photo is removed at once, with no confirmation and no undo. PhotoPicker asks for
        // confirmation before removing the last photo, and offers an undo snackbar for the others.
        paths.remove(index);
        pagerFragment.setPhotos(paths, Math.min(index, Math.max(0, paths.size() - 1)));
        if (paths.isEmpty()) {
            onBackPressed();
        } else {
            updateTitle();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, pagerFragment.getPaths()));
        finish();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
