package com.zalteno.cafe.ba.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.zalteno.cafe.ba.R;
import com.zalteno.cafe.ba.fragment.CommentsFragment;
import com.zalteno.cafe.ba.model.Article;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the comments of the article passed under "article_detail_key".
 */
public class CommentsActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        Article article = getIntent().getParcelableExtra("article_detail_key");

        MaterialViewPager materialViewPager = (MaterialViewPager) findViewById(R.id.materialViewPager);
        setSupportActionBar(materialViewPager.getToolbar());
        getSupportActionBar().setTitle(article.getCategoryName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The retained fragment survives recreation, so it is added only once.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("article_detail_key", article);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.comments_container, CommentsFragment.newInstance(bundle))
                    .commit();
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
}
