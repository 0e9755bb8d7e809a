/*
 * Keeps one ordered list of image paths that the grid adapter reads and the picker and preview
 * results write; each change goes through refresh, which does nothing until onCreateView has built
 * the adapter, so the setters may run before the view exists. The list, the editable flag and the
 * max count survive recreation through the saved state bundle; the title and its visibility do
 * not. RecyclerItemClickListener detects taps and passes them to onItemClick, which opens the
 * preview for an image cell or the picker for the add cell, both with this fragment as the result
 * target.
 */
package com.torrerel.commonbase.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

/**
 * Image picking grid: the chosen images (local paths or URLs) and, while editable and below the
 * max count, an add cell that opens the photo picker. Tapping an image previews it, with delete
 * while editable.
 */
public class ImageSelectorFragment extends Fragment {
    /** Request codes and result key of the photo picker and its preview. */
    private static final int REQUEST_PICK = 233;
    private static final int REQUEST_PREVIEW = 666;
    private static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    /**
     * Cells per grid row.
     */
    private static final int COLUMNS = 4;

    /**
     * Positions below its size are image cells; the position right after it is the add cell, when
     * shown.
     */
    private final ArrayList<String> images = new ArrayList<>();
    private boolean editable = true;
    /**
     * Lowering the count later does not drop images already chosen; it only hides the add cell.
     */
    private int maxCount = 9;
    private String title;
    private boolean showTitle;
    private TextView titleView;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Present only after recreation; the current field values serve as fallbacks when a key is
        // missing.
        if (savedInstanceState != null) {
            ArrayList<String> saved = savedInstanceState.getStringArrayList("images");
            if (saved != null) {
                images.clear();
                images.addAll(saved);
            }
            editable = savedInstanceState.getBoolean("editable", editable);
            maxCount = savedInstanceState.getInt("maxCount", maxCount);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("images", new ArrayList<>(images));
        outState.putBoolean("editable", editable);
        outState.putInt("maxCount", maxCount);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setPadding(0, 0, 0, dp(context, 8));
        root.addView(titleView);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        // Nested scrolling is off so the grid moves with an enclosing scroll view instead of
        // scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new ImageAdapter();
        recyclerView.setAdapter(adapter);
        // Taps are caught by a touch listener on the whole grid rather than by click listeners on
        // each cell.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, this::onItemClick));
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Applies a title that was set before the view existed.
        updateTitle();
        return root;
    }

    /**
     * Replaces the images, e.g. with the URLs saved before.
     */
    public void setImages(List<String> paths) {
        images.clear();
        // The list must not be null, and it is not trimmed to the max count.
        images.addAll(paths);
        refresh();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // Turning edit off removes the add cell; turning it on brings the cell back if there is
        // room.
        refresh();
    }

    /**
     * The text above the grid, shown when show is true.
     */
    public void setTitle(String title, boolean show) {
        this.title = title;
        this.showTitle = show;
        updateTitle();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        refresh();
    }

    /**
     * The images shown, in order (a copy).
     */
    public ArrayList<String> getSelectedImages() {
        return new ArrayList<>(images);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> photos = data.getStringArrayListExtra(KEY_SELECTED_PHOTOS);
        if (photos == null) {
            return;
        }
        if (requestCode == REQUEST_PICK) {
            for (String photo : photos) {
                // New photos are appended in order, skipping ones already held and stopping at the
                // max: with 7 held and a max of 9, only the first two new photos are added.
                if (images.size() < maxCount && !images.contains(photo)) {
                    images.add(photo);
                }
            }
            refresh();
        } else if (requestCode == REQUEST_PREVIEW) {
            // The preview hands back what is left after deleting.
            setImages(photos);
        }
    }

    private void onItemClick(View view, int position) {
        // Any position at or past the list size is the add cell, which exists only while editable;
        // the flag is checked again here.
        if (position < images.size()) {
            // The preview gets a copy of the list and shows delete only while editable; its result
            // comes back to this fragment's onActivityResult.
            PhotoPreview.builder()
                    .setPhotos(new ArrayList<>(images))
                    .setCurrentItem(position)
                    .setShowDeleteButton(editable)
                    .start(getContext(), this);
        } else if (editable) {
            // The picker allows only the free slots: a max of 9 with 4 held allows 5 more.
            PhotoPicker.builder()
                    .setPhotoCount(maxCount - images.size())
                    .setShowCamera(true)
                    .setPreviewEnabled(false)
                    .start(getContext(), this);
        }
    }

    private void refresh() {
        // Before the view exists there is no adapter; the new state shows once onCreateView builds
        // one, because the adapter reads the list directly.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateTitle() {
        if (titleView != null) {
            titleView.setText(title);
            // Shown only when requested and the title is not null.
            titleView.setVisibility(showTitle && title != null ? View.VISIBLE : View.GONE);
        }
    }

    private static int dp(Context context, float value) {
        // Pixels are truncated toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Reports taps on the items of a RecyclerView.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        private final GestureDetector gestureDetector;
        private final OnItemClickListener itemClickListener;

        public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
            itemClickListener = listener;
            // onSingleTapUp is the only callback returning true, so the detector reports a tap
            // only when a finger lifts without dragging, and drags or flings are not taken as
            // clicks.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // A click is reported only when the touch is over a cell and the detector sees a
            // single tap; the final up event is then intercepted and consumed.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && itemClickListener != null && gestureDetector.onTouchEvent(e)) {
                itemClickListener.onItemClick(child, rv.getChildAdapterPosition(child));
                return true;
            }
            return false;
        }

        /**
         * Nothing to do, since interception happens only on the last event of a tap.
         */
        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * A square cell as wide as its grid column.
     */
    private static class SquareCell extends FrameLayout {
        SquareCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height makes each cell as tall as its column is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_IMAGE = 0;
        private static final int TYPE_ADD = 1;

        @Override
        public int getItemCount() {
            // For example, 3 images, a max of 9 and edit on give 4 cells; with 9 images there is
            // no add cell.
            return images.size() + (editable && images.size() < maxCount ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position < images.size() ? TYPE_IMAGE : TYPE_ADD;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            SquareCell cell = new SquareCell(context);
            int margin = dp(context, 4);
            // Full width fills the column minus the 4 dp margins; the height is then made square
            // by SquareCell.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            cell.setLayoutParams(params);
            if (viewType == TYPE_IMAGE) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                cell.addView(imageView);
            } else {
                TextView add = new TextView(context);
                add.setText("+");
                add.setGravity(Gravity.CENTER);
                add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                add.setTextColor(Color.parseColor("#999999"));
                add.setBackgroundColor(Color.parseColor("#F2F2F2"));
                cell.addView(add);
            }
            // ViewHolder is abstract, so an empty anonymous subclass wraps the cell.
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_IMAGE) {
                // The ImageView is the cell's only child; add cells need no binding.
                ImageView imageView = (ImageView) ((ViewGroup) holder.itemView).getChildAt(0);
                // Glide ties the request to the view and replaces any earlier load into a recycled
                // cell; local paths and URLs load alike.
                Glide.with(imageView).load(images.get(position)).centerCrop().into(imageView);
            }
        }
    }
}
