/*
 * Builds one page of a tiled grid from entry pageIndex of "page.json". DataParser parses the page,
 * and populateGrid adds one FrameLayout tile per item to a MyAbsoluteLayout, sized and placed in
 * cell units. Items with a positive bannerOrder get no tile of their own; they join a rotation
 * shown in the bannerOrder-0 tile, which a Timer advances every 5 seconds through GridHandler.
 * When PageCache reports its caching done, the handler calls reload, which clears the tiles and
 * rebuilds the page.
 */
package com.teltaria.esportsgo.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.videolist.VideoDao;
import com.teltaria.esportsgo.liveroom.ActivityTracker;
import com.teltaria.esportsgo.liveroom.DataParser;
import com.teltaria.esportsgo.liveroom.PageCache;
import com.teltaria.esportsgo.view.MyAbsoluteLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GridFragment extends Fragment {
    /**
     * Taken once from ActivityTracker.nextId() when the class loads; tile ids count up from it,
     * and the layout is given it through setStartId.
     */
    public static final int startId = ActivityTracker.nextId();
    MyAbsoluteLayout gridLayout;
    Resources resources;
    int cellWidth, cellHeight;
    private DataParser pageLoader;
    private PageCache imageLoader;
    private int pageIndex;

    // banner轮播类属性
    private FrameLayout bannerView;
    /**
     * Holds the bannerOrder-0 item and every positive-order item in page order; bannerIndex is the
     * next position GridHandler will show.
     */
    ArrayList bannerItems;
    int bannerIndex = 0;
    private Timer rotateTimer;
    private TimerTask rotateTask;
    View.OnFocusChangeListener focusListener = new GridFocusListener(this);
    View.OnClickListener clickListener = new GridItemClickListener(this);

    /**
     * Receives message 0 from PageRotateTask and message 1 from GridRefreshListener.
     */
    GridHandler handler = new GridHandler(this);

    // 指定布局填充
    private void populateGrid() {
        Log.d("GridFragment", "initPage" + pageIndex);
        GridPage gridDesc = pageLoader.getRoomData();
        // A cell is the pixel area divided by the page's design units. For example, 1140px over a
        // designWidth of 4 gives a cellWidth of 285. A zero design value throws here.
        cellHeight = resources.getDimensionPixelSize(R.dimen.DIMEN_478PX) / gridDesc.designHeight;
        cellWidth = resources.getDimensionPixelSize(R.dimen.DIMEN_1140PX) / gridDesc.designWidth;
        int offsetX = resources.getDimensionPixelSize(R.dimen.DIMEN_67PX);
        int offsetY = resources.getDimensionPixelSize(R.dimen.DIMEN_28PX);
        bannerItems = new ArrayList();
        // n counts the banner-only items seen so far, so tile ids stay consecutive. If i = 1 is
        // banner-only, items 0, 2 and 3 get startId+0, +1 and +2.
        int n = 0;
        for (int i = 0; i < gridDesc.items.size(); i++) {
            ContentItem item = (ContentItem) gridDesc.items.get(i);
            FrameLayout layout = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.grid_item,
                    gridLayout, false);
            // This index tag is replaced by item.id for real tiles; layouts for banner-only items
            // are never added.
            layout.setTag(R.id.tag_actual_id, i);
            if (item.bannerOrder > 0) {
                bannerItems.add(item);
                n++;
            } else {
                // A negative bannerOrder gives a plain tile outside the rotation. With several 0
                // entries, each joins bannerItems and the last one becomes bannerView.
                if (item.bannerOrder == 0) {
                    // 第一项作为banner初始内容
                    bannerView = layout;
                    bannerItems.add(item);
                }
                ImageView bgImage = (ImageView) layout.findViewById(R.id.grid_item_bg);
                if (item.imageUrl.startsWith("file://")) {
                    String resourceId = item.imageUrl.substring(7);
                    int resource_id = getResources().getIdentifier(resourceId, "drawable", getActivity()
                            .getPackageName());
                    bgImage.setImageResource(resource_id);
                } else {
                    // use cache image loader
                    bgImage.setImageBitmap(imageLoader.getCachedBitmap(getActivity(), item.imageUrl, 0));
                }
                ((TextView) layout.findViewById(R.id.grid_item_text)).setText(item.title);
                layout.setFocusable(true);
                // Size and position are in cells: an item from left 1 to right 3 with cellWidth
                // 285 is 570px wide and placed at 285 + offsetX.
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(cellWidth
                        * (item.right - item.left), cellHeight * (item.bottom - item.top), cellWidth * item.left + offsetX,
                        cellHeight * item.top + offsetY);
                layout.setId(startId + i - n);
                layout.setTag(R.id.tag_type, item.type);
                layout.setTag(R.id.tag_actual_id, item.id);
                // Video tiles carry their source type in tag_para, and GridItemClickListener uses
                // it to choose the player.
                if (item.type.equals("Video")) {
                    VideoDao videoDao = new VideoDao(getActivity());
                    layout.setTag(R.id.tag_para, videoDao.getSourceType(item.id));
                }
                layout.setOnFocusChangeListener(focusListener);
                layout.setOnClickListener(clickListener);
                gridLayout.addView(layout, params);
            }
        }
    }

    // 开启banner轮播任务
    private void startRotation() {
        // Rotation starts only if a bannerOrder-0 tile exists. The first run has no delay, and
        // later runs come every 5000 ms on the Timer's thread.
        if (bannerView != null) {
            rotateTimer = new Timer();
            rotateTask = new PageRotateTask(this);
            rotateTimer.schedule(rotateTask, 0, 5000);
        }
    }

    // 更新banner图片
    void updateBanner(int position) {
        FrameLayout banner = bannerView;
        // Any failure, such as a position outside bannerItems, is caught and printed, so the
        // handler is not broken.
        try {
            if (banner != null) {
                ImageView bgImage = (ImageView) bannerView.findViewById(R.id.grid_item_bg);
                if (((ContentItem) bannerItems.get(position)).imageUrl.startsWith("file://")) {
                    String resourceId = ((ContentItem) bannerItems.get(position)).imageUrl.substring(7);
                    int resource_id = getResources().getIdentifier(resourceId, "drawable", getActivity().getPackageName());
                    bgImage.setImageResource(resource_id);
                } else {
                    // use cache image loader
                    bgImage.setImageBitmap(imageLoader.getCachedBitmap(getActivity(),
                            ((ContentItem) bannerItems.get(position)).imageUrl, 0));
                }
                ((TextView) bannerView.findViewById(R.id.grid_item_text))
                        .setText(((ContentItem) bannerItems.get(position)).title);
                bannerView.setTag(R.id.tag_type, ((ContentItem) bannerItems.get(position)).type);
                bannerView.setTag(R.id.tag_actual_id, ((ContentItem) bannerItems.get(position)).id);
                // tag_para2 keeps the position currently shown.
                bannerView.setTag(R.id.tag_para2, position); //保存当前轮播图片的index
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reload() {
        // Removing shifts later children down, so i-- keeps the same index, and grid_focus_image
        // is skipped. The loop stops when one child remains, which is the focus image if the
        // layout holds one.
        for (int i = 0; gridLayout.getChildCount() > 1; i++) {
            View v = gridLayout.getChildAt(i);
            if (v.getId() == R.id.grid_focus_image)
                continue;
            gridLayout.removeView(v);
            i--;
        }
        // The same page is parsed again before populateGrid reads it.
        pageLoader.parseRoomData("page.json", pageIndex);
        populateGrid();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: parsing comes before populateGrid reads the room data. The image cache
        // and its listener exist before populateGrid asks for bitmaps, and rotation starts after
        // bannerView is set.
        gridLayout = (MyAbsoluteLayout) inflater.inflate(R.layout.grid_fragment, container, false);
        gridLayout.setStartId(startId);
        pageLoader = new DataParser(getActivity());
        pageLoader.parseRoomData("page.json", pageIndex);
        imageLoader = new PageCache(getActivity());
        imageLoader.setListener(new GridRefreshListener(this));
        populateGrid();
        startRotation();
        return gridLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // resources is set here for populateGrid. Without arguments, pageIndex stays 0.
        Bundle bundle = this.getArguments();
        resources = getActivity().getResources();
        if (bundle != null) {
            pageIndex = bundle.getInt("pageIndex");
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the rotation so no further banner messages are posted, before super.onDestroyView() runs.
        if (rotateTimer != null) {
            rotateTimer.cancel();
            rotateTimer = null;
        }
        if (rotateTask != null) {
            rotateTask.cancel();
            rotateTask = null;
        }
        super.onDestroyView();
    }
}
