/*
 * Shows a list of news items in a RecyclerView under a titled top bar and a feed ad. initView
 * builds the adapter and starts a background load, which takes a fixed slice of the repository's
 * data and hands it to the adapter on the UI thread. Clicking an item stores it as pending and
 * calls showAd. When onFragmentShow runs, the detail screen for the pending item opens and the
 * pending slot is cleared.
 */
package bralelio.vgyug.vyrq.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import bralelio.vgyug.vyrq.data.ContentRepository;
import bralelio.vgyug.vyrq.activity.DbDetailActivity;
import bralelio.vgyug.vyrq.ad.AdFragment;
import bralelio.vgyug.vyrq.adapter.NewsAdapter;
import bralelio.vgyug.vyrq.entity.DataModel;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sxdriu.xin.woiosd.R;

public class NewsFragment extends AdFragment {
  //region 2. 字段声明（View / 常量 / 变量）
  @BindView(R.id.fl_feed)
  FrameLayout flFeed;
  @BindView(R.id.rv)
  RecyclerView rv;
  @BindView(R.id.topBar)
  QMUITopBarLayout topBar;
  private List<DataModel> items;
  private DataModel selectedItem;
  private NewsAdapter adapter;

  //endregion

  //region 4. 核心业务方法
  private void loadAsync(String keyword) {
    // Each call creates a three-thread pool, shut down once its one task is done. The keyword
    // argument is not used.
    ExecutorService pool = Executors.newFixedThreadPool(3);
    pool.submit(() -> {

      loadData();
    });
    pool.shutdown();
  }

  private void loadData() {
    // Runs on the pool thread and takes items at indices 55 to 149, 95 in all. The repository list
    // must hold at least 150 entries or subList throws.
    items = ContentRepository.getDataModels().subList(55, 150);
    // The adapter must be updated on the UI thread, so the update is posted back there.
    mActivity.runOnUiThread(() -> {

      updateAdapter();
    });
  }

  private void updateAdapter() {
    adapter.setNewInstance(items);
  }

  //endregion

  //region 5. UI 构建 / 数据绑定方法
  private void openSelectedDetail() {
    if (selectedItem != null) {
      DbDetailActivity.start2(context, selectedItem);
    }
    // Cleared even when already null, so a later show does not reopen the same item.
    selectedItem = null;
  }

  //endregion

  //region 6. 事件回调 / 事件处理方法
  private void onItemClick(BaseQuickAdapter adapter, View v, int position) {
    selectedItem = this.adapter.getItem(position);
    showAd();
  }

  //endregion


  @Override
  protected int getLayoutId() {
    return R.layout.fragment_news;
  }

  @Override
  protected void initView() {
    showFeedAd(flFeed);

    topBar.setTitle("影视资讯");

    adapter = new NewsAdapter();
    rv.setLayoutManager(new LinearLayoutManager(mActivity));

    rv.setAdapter(adapter);

    adapter.setOnItemClickListener((adapter, view, position1) -> onItemClick(adapter, view, position1));

    loadAsync("喜剧");

  }



  @Override
  protected void onFragmentShow() {
    super.onFragmentShow();
    // Deferred through the list's message queue instead of running inline during the show
    // callback.
    rv.post(() -> {
      openSelectedDetail();
    });
  }
}
