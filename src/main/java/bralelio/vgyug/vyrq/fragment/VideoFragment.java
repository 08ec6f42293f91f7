/*
 * Shows video commentaries loaded from a bundled JSON asset: entry 0 as a cover image, entries 1
 * to 19 in a horizontal strip and entries 20 to 99 in a vertical list, below a feed ad. Each of
 * the three click paths records the chosen video in currentVideo and calls showAd. onFragmentShow
 * later starts the player for that video and clears it.
 */
package bralelio.vgyug.vyrq.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import bralelio.vgyug.vyrq.activity.SimplePlayer;
import bralelio.vgyug.vyrq.ad.AdFragment;
import bralelio.vgyug.vyrq.adapter.VideoAdapter;
import bralelio.vgyug.vyrq.adapter.VideoHorAdapter;
import bralelio.vgyug.vyrq.entity.VideoModel;

import java.util.ArrayList;
import java.util.List;

import sxdriu.xin.woiosd.R;

public class VideoFragment extends AdFragment {
  //region 2. 字段声明（View / 常量 / 变量）
  @BindView(R.id.fl_feed)
  FrameLayout flFeed;
  @BindView(R.id.img)
  QMUIRadiusImageView2 img;
  @BindView(R.id.rv)
  RecyclerView rv;
  @BindView(R.id.rv_hor)
  RecyclerView rvHor;
  @BindView(R.id.topBar)
  QMUITopBarLayout topBar;
  private List<VideoModel> videos = new ArrayList<>();
  private VideoAdapter adapter;
  private VideoHorAdapter horAdapter;
  /**
   * Pending video to play on the next onFragmentShow; null means there is nothing to play.
   */
  private VideoModel currentVideo;

  //endregion

  //region 5. UI 构建 / 数据绑定方法
  private void openVideoPlayer() {
    if (currentVideo != null) {
      SimplePlayer.start(context, currentVideo.title, currentVideo.url);
    }
    // Reset even when already null, so each selection plays at most once.
    currentVideo = null;
  }

  //endregion

  //region 6. 事件回调 / 事件处理方法
  private void onHorItemClick(BaseQuickAdapter adapter, View view, int position) {
    currentVideo = horAdapter.getItem(position);
    showAd();
  }

  private void onListItemClick(BaseQuickAdapter adapter, View view, int position) {
    currentVideo = this.adapter.getItem(position);
    showAd();
  }

  private void onImageClick(View v) {
    // The cover image always stands for the first video, the one whose image is loaded into img.
    currentVideo = videos.get(0);
    showAd();
  }

  //endregion


  @Override
  protected int getLayoutId() {
    return R.layout.fragment_video;
  }

  @Override
  protected void initView() {
    showFeedAd(flFeed);

    topBar.setTitle("影视解说");
    // The horizontal and vertical lists below need at least 100 entries here, or subList throws.
    videos = VideoModel.getVideo(context, "json/影视解说.json");

    rvHor.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    // subList(1, 20) covers 19 videos and subList(20, 100) below covers 80, so index 0 appears
    // only as the cover.
    horAdapter = new VideoHorAdapter(videos.subList(1, 20));
    rvHor.setAdapter(horAdapter);
    horAdapter.setOnItemClickListener((adapter, view, position) -> onHorItemClick(adapter, view, position));

    rv.setLayoutManager(new LinearLayoutManager(context));
    adapter = new VideoAdapter(videos.subList(20, 100));
    rv.setAdapter(adapter);
    adapter.setOnItemClickListener((adapter, view, position12) -> onListItemClick(adapter, view, position12));

    Glide.with(mActivity).load(videos.get(0).img).into(img);
    img.setOnClickListener(v -> onImageClick(v));
  }



  @Override
  protected void onFragmentShow() {
    //等视图加载出来
    flFeed.post(() -> openVideoPlayer());
  }
}
