/*
 * Screen that lets the user pick one country or area from a server list and hands it back to the
 * caller. startActivity launches it for a result with the currently selected id. onCreate reads
 * that id, builds the title bar and list, then fetches countries. Each parsed entry whose id
 * matches is pre-marked as chosen. When the adapter reports a row through callBack, its id and
 * name go back with RESULT_OK. The back button closes without setting a result.
 */
package com.torrerel.zcqapp.article.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torrerel.commonbase.listener.CallBackListener;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.article.adapter.ArticleCountryAdapter;
import com.torrerel.zcqapp.article.viewmodel.ArticleCountryVM;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ArticleCountryActivity extends BaseActivity implements CallBackListener<ArticleCountryVM> {

    RecyclerView recyclerView;
    ArticleCountryAdapter adapter;
    ArrayList<ArticleCountryVM> countries = new ArrayList<>();

    BaseWhiteTitleBar titleBar;

    /**
     * Holds the id passed in; getStringExtra yields null when the extra is absent, and then no row
     * matches, since equals(null) is false.
     */
    String selectedId = "";


    /**
     * requestCode comes back in the caller's onActivityResult, where a chosen row arrives as the
     * extras "id" and "name".
     */
    public static void startActivity(Activity activity, String id, int requestCode) {
        Intent intent = new Intent(activity, ArticleCountryActivity.class);
        intent.putExtra("id", id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_activity_country);

        selectedId = getIntent().getStringExtra("id");


        // The adapter must exist before loadCountries, because the response callback calls
        // adapter.setCountries.
        setUpRecyclerView();
        loadCountries();
    }

    private void loadCountries() {
        RetrofitManager.getInstance().getArticleCountries().subscribe(new CustomerObserver(this) {
            @Override
            protected void onSafeNext(Object o) {
                parseCountries((List<JsonObject>) o);
            }

            // Expects every entry to carry "id" and "name" members, which are read as strings.
            protected void parseCountries(List<JsonObject> countryObjects) {
                super.onSafeNext(countryObjects);
                for (JsonObject countryObject : countryObjects) {
                    String id = countryObject.get("id").getAsString();
                    String name = countryObject.get("name").getAsString();
                    ArticleCountryVM article = new ArticleCountryVM(id, name);
                    if (id.equals(selectedId)) {
                        article.isChoose = true;
                    }
                    // countries is the same list the adapter was constructed with; it is then
                    // passed again through setCountries.
                    countries.add(article);
                }
                adapter.setCountries(countries);
            }

        });
    }

    private void setUpRecyclerView() {
        setUpTitleBar();

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ArticleCountryAdapter(this, countries, this);
        recyclerView.setAdapter(adapter);
    }

    private void setUpTitleBar() {
        titleBar = findViewById(R.id.baseTitleBar);
        titleBar.bindActivity(this);

        titleBar.setTitle(getResources().getString(R.string.article_choose_area));
        titleBar.setBackOnClick(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Adapter callback for a picked row: it sets the result extras and finishes, so the picker
     * returns after a single choice.
     */
    @Override
    public void callBack(ArticleCountryVM data, int position) {
        Intent intent = new Intent();
        intent.putExtra("id", data.id);
        intent.putExtra("name", data.name);
        setResult(RESULT_OK, intent);
        finish();
    }
}
