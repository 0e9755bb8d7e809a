/*
 * Shows a popup over an X5WebView with a list of menu entries, a login row and a share row.
 * initViews looks up these views in contentView and installs an adapter over an empty list.
 * Callers then fill the list with setMenuItems and attach handlers with the two listener setters.
 * Tapping an entry either loads its URL in the web view, or starts an activity and calls a
 * same-named JavaScript function; after either one, the popup closes.
 */
package com.torrerel.zcqapp.webview.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torrerel.commonbase.util.ActivityLauncher;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.PopupWindowBase;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.ObjectArrayAdapter;
import com.torrerel.zcqapp.webview.model.MenuModel;
import com.torrerel.zcqapp.webview.utils.X5WebView;

import java.util.ArrayList;

public class MenuPopupWindow extends PopupWindowBase {
    private MenuAdapter menuAdapter;
    private X5WebView webView;
    private ListView listView;
    private TextView loginView;
    private TextView shareView;
    private BaseActivity activity;


    public MenuPopupWindow(X5WebView webView, BaseActivity activity) {
        super(activity);
        this.webView = webView;
        this.activity = activity;
    }

    @Override
    protected void initViews() {
        // A tap on the background closes the popup; the entries and the two rows have their own
        // listeners.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listView = (ListView) contentView.findViewById(R.id.listview_web);
        loginView = (TextView) contentView.findViewById(R.id.refresh_view_login);
        shareView = (TextView) contentView.findViewById(R.id.share_text);
        // Starts empty; setMenuItems fills it later.
        menuAdapter = new MenuAdapter(activity, R.layout.menu_item_layout, new ArrayList<MenuModel>());
        listView.setAdapter(menuAdapter);
    }

    /**
     * Returns quietly if initViews has not yet run. The setters below have no such check, so they
     * need initViews to have run first.
     */
    public void setLoginViewVisible(boolean visible) {
        if (loginView == null) {
            return;
        }
        if (visible) {
            loginView.setVisibility(View.VISIBLE);
        } else {
            loginView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears before adding, so a repeated call replaces the entries instead of appending to them.
     */
    public void setMenuItems(ArrayList<MenuModel> items) {
        menuAdapter.clear();
        menuAdapter.addAll(items);
    }

    /**
     * true hides the share row with GONE, so it also gives up its space; false shows it.
     */
    public void setShareDisabled(boolean disabled) {
        shareView.setVisibility(disabled ? View.GONE : View.VISIBLE);
    }

    public void setHomeClickListener(View.OnClickListener listener) {
        loginView.setOnClickListener(listener);
    }

    public void setShareClickListener(View.OnClickListener listener) {
        shareView.setOnClickListener(listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popwindow_menu_webview_layout;
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Keeps the list it was given as menuItems, and getView reads its entries from that list.
     */
    class MenuAdapter extends ObjectArrayAdapter<MenuModel> {
        private ArrayList<MenuModel> menuItems;

        public MenuAdapter(Context context, int resource, ArrayList<MenuModel> objects) {
            super(context, resource, objects);
            menuItems = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView brings its ViewHolder in its tag, so the title view is looked
            // up only once for each inflated row.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.menu_item_layout, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A null entry leaves a recycled row with its earlier title and listener.
            final MenuModel menu = menuItems.get(position);
            if (null != menu) {
                holder.titleView.setText(menu.title);
                holder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 means method is a URL for the web view. Any other type passes
                        // method and param to ActivityLauncher, and then calls method as a
                        // JavaScript function with no arguments; for example, method openShare
                        // runs javascript:openShare().
                        if (menu.type == 1) {
                            webView.loadUrl(menu.method);
                        } else {

                            ActivityLauncher.start(getContext(), menu.method, menu.param);
                        }
                        // The popup is dismissed only when a web view was supplied.
                        if (null != webView) {
                            if (menu.type != 1) {
                                webView.loadUrl(String.format("javascript:%s()", menu.method));
                            }
                            dismiss();
                        }
                    }
                });
            }

            return convertView;
        }

        class ViewHolder {
            TextView titleView;
        }

    }

}
