/*
 * Home screen that shows a banner of movies for a chosen type, a type picker, a search box and a
 * grid of videos found in local storage. Each user action first records what to open in fields
 * (dataModel, selectedVideo, or searchKey with actionType) and calls showAd(); the navigation
 * itself runs later in openPendingItem, posted from onFragmentShow, which then clears all three
 * fields. Local videos load only when one of two storage permissions is granted; onResume and a
 * RefreshEvent recheck this and otherwise show a prompt whose button requests the permission.
 */
package bralelio.vgyug.vyrq.fragment;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.permissions.XXPermissions;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import bralelio.vgyug.vyrq.App;
import bralelio.vgyug.vyrq.data.ContentRepository;
import bralelio.vgyug.vyrq.activity.DbDetailActivity;
import bralelio.vgyug.vyrq.activity.SearchActivity;
import bralelio.vgyug.vyrq.activity.SimplePlayer;
import bralelio.vgyug.vyrq.activity.VideoActivity;
import bralelio.vgyug.vyrq.ad.AdFragment;
import bralelio.vgyug.vyrq.adapter.CheckAdapter;
import bralelio.vgyug.vyrq.adapter.ImageTitleAdapter;
import bralelio.vgyug.vyrq.adapter.PlayerVideoAdapter;
import bralelio.vgyug.vyrq.decoration.GridSpaceItemDecoration;
import bralelio.vgyug.vyrq.entity.DataModel;
import bralelio.vgyug.vyrq.entity.RefreshEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sxdriu.xin.woiosd.R;

public class ArticleFragment extends AdFragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.checkList)
    RecyclerView checkList;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.qib_search)
    QMUIAlphaImageButton qibSearch;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.qib_refresh)
    QMUIAlphaImageButton qibRefresh;
    @BindView(R.id.empty_video)
    QMUIEmptyView emptyVideo;
    private ImageTitleAdapter bannerAdapter;
    private String searchKey;
    private CheckAdapter checkAdapter;
    private PlayerVideoAdapter videoAdapter;

    /**
     * Set by a grid tap and cleared in openPendingItem after use.
     */
    private MediaModel selectedVideo = null;

    /**
     * Reset to -1 after every dispatch, so a later show with no new action opens nothing unless
     * dataModel or selectedVideo is set.
     */
    private int actionType = -1;

    /**
     * Banner items for the current type; loadCategory replaces the whole list.
     */
    private List<DataModel> dataList = new ArrayList<>();
    /**
     * Five types, matching the five columns of the picker grid; the first is loaded at start.
     */
    private String[] types = {"喜剧", "动作", "奇幻", "动画", "战争"};
    private DataModel dataModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article;
    }

    @Override
    protected void initView() {
        //banner
        bannerAdapter = new ImageTitleAdapter(new ArrayList<>());
        banner.setAdapter(bannerAdapter);
        banner.setLoopTime(5000L);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Banner items come from dataList through refreshBanner, so each one is a
                // DataModel; actionType stays -1, sending openPendingItem to the dataModel branch.
                dataModel = (DataModel) data;
                showAd();
            }
        });
        //搜索栏
        search.setOnKeyListener((v, keyCode, event) -> onSearchKey(v, keyCode, event));
        qibSearch.setOnClickListener(v -> onSearchClick(v));
        //类型
        checkAdapter = new CheckAdapter(Arrays.asList(types));
        checkList.setLayoutManager(new GridLayoutManager(mActivity, 5));
        checkList.setAdapter(checkAdapter);
        checkAdapter.setOnItemClickListener((adapter, view, position) -> onCheckItemClick(adapter, view, position));

        //列表
        rv.setLayoutManager(new GridLayoutManager(context, 3));
        // The span count 3 matches the layout manager's three columns.
        rv.addItemDecoration(
                new GridSpaceItemDecoration(
                        3,
                        QMUIDisplayHelper.dp2px(context, 10),
                        QMUIDisplayHelper.dp2px(context, 10)
                )
        );
        videoAdapter = new PlayerVideoAdapter();

        rv.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener((adapter, view, position) -> onVideoItemClick(adapter, view, position));

        qibRefresh.setOnClickListener(v -> onRefreshClick(v));

        // Start with the first type and whatever local videos are already readable.
        loadCategory(types[0]);
        loadLocalVideos();
    }

    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        // Acting only on ACTION_DOWN keeps one Enter press from running the search twice, once per
        // key event.
        if (keyCode == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            searchKey = search.getText().toString();
            QMUIKeyboardHelper.hideKeyboard(search);
            if (TextUtils.isEmpty(searchKey)) {
                showToast("未输入关键词");
            } else {
                actionType = 1;
                showAd();
            }
        }
        // Returning false leaves the key event unconsumed, so the view still gets its default
        // handling.
        return false;
    }

    /**
     * Same checks as the Enter key path: an empty box only shows a toast, otherwise actionType 1
     * sends openPendingItem to search.
     */
    private void onSearchClick(View v) {
        searchKey = search.getText().toString();
        QMUIKeyboardHelper.hideKeyboard(search);
        if (TextUtils.isEmpty(searchKey)) {
            showToast("未输入关键词");
        } else {
            actionType = 1;
            showAd();
        }
    }

    private void onCheckItemClick(BaseQuickAdapter adapter, View view, int position) {
        checkAdapter.selectPosition(position);
        String item = checkAdapter.getItem(position);
        loadCategory(item);
    }

    private void onVideoItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A video click leaves actionType at -1, so openPendingItem takes the selectedVideo
        // branch.
        selectedVideo = videoAdapter.getItem(position);
        showAd();
    }

    private void onRefreshClick(View v) {
        actionType = 0;
        showAd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event) {
        // EventBus delivers RefreshEvent on the main thread, so the permission check may touch
        // views directly.
        checkStoragePermission();
    }

    private void refreshBanner() {
        bannerAdapter.replaceDatas(dataList);
    }

    private void showVideos(ArrayList data) {
        // Hide the permission prompt, since reaching here means videos were read.
        emptyVideo.hide();
        hideLoading();
        // At most 12 videos are shown: with 20 found, only indices 0 through 11 go to the adapter.
        if (data.size() > 12) {
            videoAdapter.setNewInstance(data.subList(0, 12));
        } else if (data.size() <= 0) {
            // With none found, the adapter's empty layout is set instead of new data.
            videoAdapter.setEmptyView(R.layout.empty_layout);
        } else {
            videoAdapter.setNewInstance(data);
        }
    }

    private void loadLocalVideos() {
        // With neither permission this does nothing; checkStoragePermission is what shows the
        // prompt.
        if (XXPermissions.isGranted(requireActivity(), Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                || XXPermissions.isGranted(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            MediaUtils.loadVideo(mActivity, list -> showVideos(list));
        }
    }

    /**
     * 受限的存储文件夹权限
     */
    private void checkStoragePermission() {
        // Either permission is enough, as in loadLocalVideos.
        if (XXPermissions.isGranted(mActivity, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                || XXPermissions.isGranted(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            loadLocalVideos();
        } else {
            emptyVideo.show(false, "",
                    "未授予储存权限，无法获取本地视频", "去授权", view -> requestStoragePermission(view));
        }
    }

    private void loadCategory(String category) {
        // Takes the ten movies at indices 50 through 59 of the type's list, so the list must hold
        // at least 60 entries or subList throws.
        dataList = ContentRepository.getMoviesByType(category).subList(50, 60);
        // refreshBanner touches the banner adapter, so it runs on the UI thread; when already on
        // that thread the call runs at once.
        mActivity.runOnUiThread(() -> refreshBanner());
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        // Posting to rv defers openPendingItem until the UI thread finishes its current work,
        // after the fragment's show handling.
        rv.post(() -> openPendingItem());
    }

    // 1 搜索，0 视频页，-1 打开轮播项或本地视频
    private void openPendingItem() {
        if (actionType != -1) {
            switch (actionType) {
                case 0:
                    startActivity(new Intent(context, VideoActivity.class));
                    break;
                case 1:
                    SearchActivity.start(context, searchKey);
                    break;
            }
        } else {
            // If a banner item and a video were both pending, the banner item wins.
            if (dataModel != null) {
                DbDetailActivity.start2(context, dataModel);
            } else if (selectedVideo != null) {
                SimplePlayer.start(mActivity, selectedVideo.getName(), selectedVideo.getPath());
            }
        }
        // Clearing all three means each action opens at most once.
        selectedVideo = null;
        actionType = -1;
        dataModel = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecking on every resume picks up a permission granted while the fragment was away,
        // such as in system settings.
        checkStoragePermission();
    }

    private void onPermissionGranted() {
        // After a grant, load videos straight away instead of waiting for the next resume.
        loadLocalVideos();
    }

    private void requestStoragePermission(View view) {
        // Requests write permission, which the check on resume accepts.
        com.quexin.pickmedialib.utils.PermissionUtils.requestPermissions(mActivity, App.getInstance().getString(R.string.permission_storage), () -> onPermissionGranted(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
