package com.zalteno.cafe.ba.gallery.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zalteno.cafe.ba.R;
import com.zalteno.cafe.ba.gallery.enums.PaletteColorType;

import java.util.ArrayList;

/**
 * Shows the "images" URLs as a grid. Each photo sits on a backdrop coloured by the swatch of its
 * palette that "palette_color_type" names; a tapped photo opens full screen at its place.
 */
public class ImageGalleryActivity extends AppCompatActivity {

    private static final int COLUMNS = 3;

    private ArrayList<String> mImages;
    private PaletteColorType mPaletteColorType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mImages = getIntent().getStringArrayListExtra("images");
        mPaletteColorType = (PaletteColorType) getIntent().getSerializableExtra("palette_color_type");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.gallery_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_thumbnail, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                bindThumbnail(holder.itemView, position);
            }

            @Override
            public int getItemCount() {
                return mImages.size();
            }
        });
    }

    private void bindThumbnail(final View container, final int position) {
        final ImageView imageView = (ImageView) container.findViewById(R.id.gallery_thumbnail_image);
        Picasso.with(this).load(mImages.get(position)).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                Palette.Swatch swatch = getSwatch(Palette.from(bitmap).generate(), mPaletteColorType);
                if (swatch != null) {
                    container.setBackgroundColor(swatch.getRgb());
                }
            }

            @Override
            public void onError() {
            }
        });
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImageGalleryActivity.this, FullScreenImageGalleryActivity.class);
                intent.putStringArrayListExtra("images", mImages);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    private static Palette.Swatch getSwatch(Palette palette, PaletteColorType type) {
        switch (type) {
            case LIGHT_VIBRANT:
                return palette.getLightVibrantSwatch();
            case DARK_VIBRANT:
                return palette.getDarkVibrantSwatch();
            case MUTED:
                return palette.getMutedSwatch();
            case LIGHT_MUTED:
                return palette.getLightMutedSwatch();
            case DARK_MUTED:
                return palette.getDarkMutedSwatch();
            default:
                return palette.getVibrantSwatch();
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
