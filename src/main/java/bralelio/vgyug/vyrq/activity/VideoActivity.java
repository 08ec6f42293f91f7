/*
 * Shows a grid of local videos and plays the tapped one in SimplePlayer. init sets up the top bar,
 * a three-column RecyclerView and a PlayerVideoAdapter. It then either loads the videos at once or
 * shows an empty view with a permission button, and that button's grant callback calls loadVideos
 * again. MediaUtils.loadVideo hands its list to onVideosLoaded, which hides the loading indicator
 * and replaces the adapter's data.
 */
package bralelio.vgyug.vyrq.activity;

import android.Manifest;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.permissions.XXPermissions;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaUtils;
import com.quexin.pickmedialib.utils.PermissionUtils;

import bralelio.vgyug.vyrq.App;
import bralelio.vgyug.vyrq.ad.AdActivity;
import bralelio.vgyug.vyrq.adapter.PlayerVideoAdapter;
import bralelio.vgyug.vyrq.decoration.GridSpaceItemDecoration;

import java.util.ArrayList;

import sxdriu.xin.woiosd.R;

public class VideoActivity extends AdActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.empty_video)
    QMUIEmptyView emptyVideo;
    private PlayerVideoAdapter adapter;
    /**
     * Holds the last tapped item; it is set in onItemClick and read only there.
     */
    private MediaModel selectedMedia;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void init() {
        topBar.setTitle("全部视频");
        topBar.addLeftBackImageButton().setOnClickListener((View v) -> {
            onBackClick(v);
        });
        rv.setLayoutManager(new GridLayoutManager(activity, 3));
        // The decoration's span count of 3 matches the GridLayoutManager above. Both spacings are
        // converted from dp, so they scale with screen density.
        rv.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(activity, 20), QMUIDisplayHelper.dp2px(activity, 10)));
        adapter = new PlayerVideoAdapter();
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));
        // With either permission (as in loadVideos) the list loads at once. Otherwise the empty
        // view offers a button that requests WRITE_EXTERNAL_STORAGE.
        if (XXPermissions.isGranted(activity, "android.permission.MANAGE_EXTERNAL_STORAGE")
                || XXPermissions.isGranted(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            loadVideos();
        } else {
            emptyVideo.show(false, "",
                    "未授予储存权限，无法获取本地视频",
                    "去授权", (View v) -> onPermissionButtonClick(v));
        }
        // The adapter's own empty layout shows whenever its data list is empty. It is separate
        // from the emptyVideo permission view.
        adapter.setEmptyView(R.layout.empty_layout);
    }

    /**
     * The position comes from the adapter click. getItem is called on the adapter field, not on
     * adapter1, and the MediaModel it returns gives the name and path that open the player.
     */
    private void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
        selectedMedia = adapter.getItem(position);
        SimplePlayer.start(activity, selectedMedia.getName(),
                selectedMedia.getPath());
    }

    /**
     * Loads only when one of the two storage permissions is held; with neither,
     * MediaUtils.loadVideo is not called and the adapter keeps its current data.
     */
    private void loadVideos() {
        emptyVideo.hide();
        if (XXPermissions.isGranted(activity, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            MediaUtils.loadVideo(activity, data -> onVideosLoaded(data));
        } else if (XXPermissions.isGranted(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            MediaUtils.loadVideo(activity, data -> onVideosLoaded(data));
        }
    }

    private void onVideosLoaded(ArrayList data) {
        // Hides the loading state inherited from the base activity. setNewInstance then swaps in
        // the new list rather than appending to the old one.
        hideLoading();
        adapter.setNewInstance(data);
    }

    /**
     * Requests only WRITE_EXTERNAL_STORAGE and uses the permission_storage string as the
     * explanation. The success callback reloads the list.
     */
    private void onPermissionButtonClick(View v) {
        PermissionUtils.requestPermissions(activity,
                App.getInstance().getString(R.string.permission_storage),
                () -> onPermissionGranted(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void onPermissionGranted() {
        loadVideos();
    }
}
