/*
 * Binds each page to a fragment kept in a map by item id. onBindViewHolder makes the fragment the
 * first time an id is bound, and placeFragment runs on bind when the row is already attached, or
 * later when it attaches. placeFragment either adds the fragment to the row's container with
 * commitNow or moves the fragment's existing view into that container. A full data change
 * (onChanged) drops the map entries whose ids no longer appear and removes those fragments from
 * the manager. Placing and removing both skip fragment transactions once the manager's state is
 * saved.
 */
package com.torrerel.zcqapp.base.widget.viewpager2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Pages that are fragments, for {@link com.torrerel.zcqapp.base.widget.viewpager2.widget.InsensitiveViewPager2}:
 * createFragment makes the fragment of a page, getItemId keeps it (the same id keeps the same
 * fragment across data changes). Fragments live in the host fragment's child fragment manager;
 * a page's fragment view is moved into whichever row shows the page.
 */
public abstract class TabFragmentAdapter extends RecyclerView.Adapter<TabFragmentAdapter.PageHolder> {

    /**
     * The host's child fragment manager. Every add and remove uses commitNow, so the change is
     * done when the call returns.
     */
    private final FragmentManager fragmentManager;
    /**
     * Fragments by item id. An entry stays from its first bind until a full data change no longer
     * lists its id, so a page scrolled out and back reuses its fragment.
     */
    private final Map<Long, Fragment> fragments = new HashMap<>();

    public TabFragmentAdapter(Fragment host) {
        fragmentManager = host.getChildFragmentManager();
        // Stable ids let RecyclerView match rows to items by id rather than by position.
        setHasStableIds(true);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only a full notifyDataSetChanged prunes fragments; range notifications leave the
                // map as it is.
                removeStaleFragments();
            }
        });
    }

    /**
     * Called once per item id, on its first bind; the fragment returned is kept and reused for
     * that id.
     */
    public abstract Fragment createFragment(int position);

    @Override
    public long getItemId(int position) {
        // With this default, position 2 always has id 2 and so keeps the fragment made for
        // position 2, whatever data is now at that position.
        return position;
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        // The transaction in placeFragment adds the fragment by this container id.
        container.setId(View.generateViewId());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setSaveEnabled(false);
        return new PageHolder(container);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        long itemId = getItemId(position);
        // The holder keeps the id because onViewAttachedToWindow has no position to look the
        // fragment up by.
        holder.itemId = itemId;
        if (!fragments.containsKey(itemId)) {
            fragments.put(itemId, createFragment(position));
        }
        // A row that is not attached yet gets its fragment in onViewAttachedToWindow instead.
        if (holder.itemView.isAttachedToWindow()) {
            placeFragment(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(PageHolder holder) {
        placeFragment(holder);
    }

    /**
     * Adds the page's fragment into the row, or moves its view there when it was shown elsewhere.
     */
    private void placeFragment(PageHolder holder) {
        Fragment fragment = fragments.get(holder.itemId);
        // After the state is saved, commitNow would throw IllegalStateException, so the row stays
        // empty until its next bind or attach.
        if (fragment == null || fragmentManager.isStateSaved()) return;
        FrameLayout container = (FrameLayout) holder.itemView;
        if (!fragment.isAdded()) {
            // A recycled row may still hold the view of another page, so it is cleared before the
            // add; the tag is "f" plus the id, e.g. "f3".
            container.removeAllViews();
            fragmentManager.beginTransaction()
                    .add(container.getId(), fragment, "f" + holder.itemId)
                    .commitNow();
            return;
        }
        View view = fragment.getView();
        // After recycling, an added fragment's view may sit in another row. A null view means the
        // fragment has no view now, and a view already in this row needs nothing.
        if (view == null || view.getParent() == container) return;
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        container.removeAllViews();
        container.addView(view);
    }

    /**
     * Drops the fragments of pages that no longer exist after a data change.
     */
    private void removeStaleFragments() {
        Set<Long> ids = new HashSet<>();
        for (int i = 0; i < getItemCount(); i++) {
            ids.add(getItemId(i));
        }
        Iterator<Map.Entry<Long, Fragment>> it = fragments.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Fragment> entry = it.next();
            if (!ids.contains(entry.getKey())) {
                Fragment fragment = entry.getValue();
                // The entry is dropped even when the transaction has to be skipped.
                if (fragment.isAdded() && !fragmentManager.isStateSaved()) {
                    fragmentManager.beginTransaction().remove(fragment).commitNow();
                }
                it.remove();
            }
        }
    }

    public static class PageHolder extends RecyclerView.ViewHolder {
        long itemId;

        PageHolder(View itemView) {
            super(itemView);
        }
    }
}
