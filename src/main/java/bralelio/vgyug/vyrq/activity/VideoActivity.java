package bralelio.vgyug.vyrq.activity;

import android.Manifest;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import c.d.a.i0;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.g.f_2;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.j;
import com.quexin.pickmedialib.k;
import com.quexin.pickmedialib.n.h_2;

import bralelio.vgyug.vyrq.App;
import bralelio.vgyug.vyrq.ad.AdActivity;
import bralelio.vgyug.vyrq.adapter.PlayerVideoAdapter;
import bralelio.vgyug.vyrq.decoration.GridSpaceItemDecoration;

import java.util.ArrayList;

import sxdriu.xin.woiosd.R;

public class VideoActivity extends AdActivity {

    @BindView
    QMUITopBarLayout topBar;
    @BindView
    RecyclerView rv;
    @BindView
    QMUIEmptyView emptyVideo;
    private PlayerVideoAdapter adapter;
    private j selectedMedia;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void init() {
        topBar.n("全部视频");
        topBar.j().setOnClickListener((View v) -> {
            onBackClick(v);
        });
        rv.setLayoutManager(new GridLayoutManager(activity, 3));
        // The column count 3 must match the GridLayoutManager span count above.
        rv.addItemDecoration(new GridSpaceItemDecoration(3, f_2.a(activity, 20), f_2.a(activity, 10)));
        adapter = new PlayerVideoAdapter();
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));
        // With this permission the list loads at once. Otherwise the empty view offers a button
        // that requests WRITE_EXTERNAL_STORAGE instead.
        if (i0.f(activity, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            loadVideos();
        } else {
            emptyVideo.m(false, "",
                    "未授予储存权限，无法获取本地视频",
                    "去授权", (View v) -> onPermissionButtonClick(v));
        }
        adapter.setEmptyView(R.layout.empty_layout);
    }

    private void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
        selectedMedia = adapter.getItem(position);
        SimplePlayer.start(activity, selectedMedia.e(),
                selectedMedia.f());
    }

    /**
     * Loads only when one of the two storage permissions is held; with neither, k.k is not called
     * and the adapter keeps its current data.
     */
    private void loadVideos() {
        emptyVideo.b();
        if (i0.f(activity, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            k.k(activity, data -> onVideosLoaded(data));
        } else if (i0.f(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            k.k(activity, data -> onVideosLoaded(data));
        }
    }

    private void onVideosLoaded(ArrayList data) {
        hideLoading();
        adapter.setNewInstance(data);
    }

    private void onPermissionButtonClick(View v) {
        h_2.c(activity,
                App.getInstance().getString(R.string.permission_storage),
                () -> onPermissionGranted(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * loadVideos checks the permissions again itself, so calling it here is enough.
     */
    private void onPermissionGranted() {
        loadVideos();
    }
}
