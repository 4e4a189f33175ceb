package com.zalteno.cafe.ba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.zalteno.cafe.ba.R;
import com.zalteno.cafe.ba.fragment.RecyclerViewFragment;
import com.zalteno.cafe.ba.fragment.SearchArticleFragment;
import com.zalteno.cafe.ba.model.Article;

/**
 * The searchable activity: each ACTION_SEARCH intent's query is searched by the fragment of its
 * layout, whose view exists once setContentView returns.
 */
public class SearchArticleActivity extends AppCompatActivity implements RecyclerViewFragment.OnArticleSelectedListener {

    private SearchArticleFragment mSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_article);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSearchFragment = (SearchArticleFragment) getSupportFragmentManager().findFragmentById(R.id.search_article_fragment);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            mSearchFragment.doSearch(intent.getExtras());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(Article article, View view, int position) {
        Intent openDetailIntent = new Intent(this, DetailActivity.class);
        openDetailIntent.putExtra("article_detail_key", article);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "article_image_key");
        ActivityCompat.startActivity(this, openDetailIntent, options.toBundle());
    }
}
