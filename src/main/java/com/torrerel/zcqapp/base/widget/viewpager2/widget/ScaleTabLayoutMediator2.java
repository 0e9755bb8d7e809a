/*
 * attach wires three listeners. Page scroll offsets move the tab indicator, a selected page
 * selects its tab, and a tapped tab asks the pager to scroll to its page. The pager and tab sides
 * each check the current position first and skip the call when it already matches. Every adapter
 * notification rebuilds all tabs in populateTabs, which asks the strategy to set up each tab and
 * then selects the pager's current page, clamped to the last tab. attach has to run after the
 * pager's adapter is set.
 */
package com.torrerel.zcqapp.base.widget.viewpager2.widget;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torrerel.commonbase.view.tablayout.ScaleTabLayout;

/**
 * Keeps a {@link ScaleTabLayout} in step with an {@link InsensitiveViewPager2}: one tab per page
 * (configured by the strategy, rebuilt when the pages change), the tab indicator follows the
 * page drag, and a tapped tab shows its page.
 */
public class ScaleTabLayoutMediator2 {

    /**
     * Sets up the tab of a page, e.g. its title.
     */
    public interface TabConfigurationStrategy {
        void onConfigureTab(ScaleTabLayout.Tab tab, int position);
    }

    private final ScaleTabLayout tabLayout;
    private final InsensitiveViewPager2 viewPager;
    private final TabConfigurationStrategy strategy;
    /**
     * Captured in attach; populateTabs takes its tab count from it, and an adapter the pager is
     * given later is not followed.
     */
    private RecyclerView.Adapter<?> adapter;

    public ScaleTabLayoutMediator2(ScaleTabLayout tabLayout, InsensitiveViewPager2 viewPager, TabConfigurationStrategy strategy) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.strategy = strategy;
    }

    /**
     * Links the two; the pager must have its adapter already.
     */
    public void attach() {
        adapter = viewPager.getAdapter();
        if (adapter == null) {
            // The tab count comes from the adapter, so there is nothing to build without one.
            throw new IllegalStateException("attach() needs the pager's adapter to be set");
        }
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Gives the fractional page position, so mid-drag the indicator sits between tabs;
                // (2, 0.5f) is halfway from tab 2 to tab 3.
                tabLayout.setScrollPosition(position, positionOffset, false);
            }

            @Override
            public void onPageSelected(int position) {
                // Skips pages that have no tab yet, e.g. when the pager has more pages than tabs
                // before a rebuild.
                if (tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
                    tabLayout.selectTab(tabLayout.getTabAt(position));
                }
            }
        });
        tabLayout.addOnTabSelectedListener(new ScaleTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(ScaleTabLayout.Tab tab) {
                // When the pager already shows that page, nothing is called, so a tab selected
                // from onPageSelected does not scroll the pager again.
                if (viewPager.getCurrentItem() != tab.getPosition()) {
                    viewPager.setCurrentItem(tab.getPosition(), true);
                }
            }

            @Override
            public void onTabUnselected(ScaleTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(ScaleTabLayout.Tab tab) {
            }
        });
        // Any change, even to one item, rebuilds every tab.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                populateTabs();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                populateTabs();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                populateTabs();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                populateTabs();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                populateTabs();
            }
        });
        populateTabs();
    }

    private void populateTabs() {
        // Tabs are added unselected, and one selection is made after the loop.
        tabLayout.removeAllTabs();
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            ScaleTabLayout.Tab tab = tabLayout.newTab();
            strategy.onConfigureTab(tab, i);
            tabLayout.addTab(tab, false);
        }
        if (count > 0) {
            // Clamped to the last tab: with the pager on page 5 and 3 tabs, tab 2 is selected.
            int current = Math.min(viewPager.getCurrentItem(), count - 1);
            tabLayout.selectTab(tabLayout.getTabAt(current));
        }
    }
}
