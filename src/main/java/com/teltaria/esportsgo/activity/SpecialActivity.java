package com.teltaria.esportsgo.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.liveroom.ActivityTracker;
import com.teltaria.esportsgo.liveroom.DataParser;
import com.teltaria.esportsgo.liveroom.PageCache;
import com.teltaria.esportsgo.videolist.VideoItem;

import java.util.ArrayList;

public class SpecialActivity extends Activity {

    private int specialId;
    private PageCache bitmapLoader;
    private DataParser specialLoader;
    Resources resources;
    /**
     * First id for the tiles; tile i gets id baseId + i, so layout rules can refer to the previous
     * tile by id.
     */
    private int baseId = ActivityTracker.nextId();

    private void showImage(ImageView view, String url) {
        if (url.startsWith("file://")) {
            String resImg = url.substring("file://".length());
            int resId =getResources().getIdentifier(resImg, "drawable", getPackageName());
            view.setImageResource(resId);
        } else {
            // One loader per image, so that its listener knows which image is done.
            bitmapLoader = new PageCache(this);
            bitmapLoader.setListener(new SpecialImageListener(this, view, bitmapLoader, url));
            Bitmap ivImage = bitmapLoader.getCachedBitmap(this, url, 1);
            view.setImageBitmap(ivImage);
        }
    }

    /**
     * Parses the topic for specialId, shows its background image, then adds one tile per tag to
     * the container. It needs resources to be set first, because the tile sizes and margins are
     * read from it.
     */
    private void loadSpecialItems() {
        specialLoader = new DataParser(this);
        specialLoader.parseTopical("special.json", specialId);
        ArrayList<VideoItem> itemsInfo = specialLoader.getTopicalInfo().tags;
        showImage((ImageView) findViewById(R.id.special_background), specialLoader.getTopicalInfo().background);
        RelativeLayout specialContainer = (RelativeLayout) findViewById(R.id.special_container);
        // Tiles chain from left to right. Tile 0 is pinned to the container's top-left with
        // margins; each later tile sits to the right of the one before it and is top-aligned with
        // it. For example, with baseId 500, tile 2 gets id 502 and is placed to the right of 501.
        for(int i=0; i<itemsInfo.size(); i++) {
            ImageView special = new ImageView(this);
            int nextId = baseId + i;
            showImage(special, itemsInfo.get(i).url);
            special.setFocusable(true);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.DIMEN_227PX),
                    resources.getDimensionPixelSize(R.dimen.DIMEN_294PX));
            special.setId(nextId);
            // The tag's type is stored under tag_actual_id and its sortNo under tag_type; code
            // that reads these from a tile must use the same keys.
            special.setTag(R.id.tag_actual_id, itemsInfo.get(i).type);
            special.setTag(R.id.tag_type, itemsInfo.get(i).sortNo);
            if(i == 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(resources.getDimensionPixelSize(R.dimen.DIMEN_35PX),
                        resources.getDimensionPixelSize(R.dimen.DIMEN_38PX),
                        resources.getDimensionPixelSize(R.dimen.DIMEN_16PX),
                        0);
            } else {
                int lastId = nextId-1;
                params.addRule(RelativeLayout.RIGHT_OF, lastId);
                params.addRule(RelativeLayout.ALIGN_TOP, lastId);
                // Only a right margin is set here, because the vertical position comes from
                // ALIGN_TOP with the previous tile.
                params.setMargins(0, 0, resources.getDimensionPixelSize(R.dimen.DIMEN_16PX), 0);
            }
            // Each tile gets its own new focus listener and click listener, both bound to this
            // activity.
            special.setOnFocusChangeListener(new SpecialFocusListener(this));
            special.setOnClickListener(new SpecialItemClickListener(this));
            specialContainer.addView(special, params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        //  Fetch special page id from extra
        specialId = getIntent().getIntExtra("specialId", -1);
        // Without a "specialId" extra nothing loads; resources stays null, so loadSpecialItems
        // must not run.
        if (specialId == -1) return;
        resources = getResources();
        //  Load special page infos
        loadSpecialItems();
    }
}
