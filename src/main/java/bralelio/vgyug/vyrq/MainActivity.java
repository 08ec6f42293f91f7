/*
 * Builds the main screen from six fragment pages and a row of tab views that stay in step both
 * ways: clicking tab i moves the ViewPager to page i, and any page change marks the matching tab
 * as selected. The tabs list is filled in TAB_IDS order, so its index is the same page index that
 * selectTab compares against.
 */
package bralelio.vgyug.vyrq;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import bralelio.vgyug.vyrq.adapter.FragmentAdapter;
import bralelio.vgyug.vyrq.base.BaseActivity;
import bralelio.vgyug.vyrq.base.BaseFragment;
import bralelio.vgyug.vyrq.fragment.ArticleFragment;
import bralelio.vgyug.vyrq.fragment.CreationFragment;
import bralelio.vgyug.vyrq.fragment.HomeFragment;
import bralelio.vgyug.vyrq.fragment.MineFragment;
import bralelio.vgyug.vyrq.fragment.NewsFragment;
import bralelio.vgyug.vyrq.fragment.VideoFragment;

import java.util.ArrayList;
import java.util.List;

import sxdriu.xin.woiosd.R;

/**
 * The main screen: six tabs in a ViewPager with a bottom tab bar.
 */
public class MainActivity extends BaseActivity {
    /** Tab bar ids, in page order: 首页, 创作, 影视, 资讯, 解说, 我的. */
    private static final int[] TAB_IDS = {
            R.id.tv_tab_home, R.id.tv_tab_creation, R.id.tv_tab_movie,
            R.id.tv_tab_news, R.id.tv_tab_commentary, R.id.tv_tab_mine
    };

    private ViewPager viewPager;
    private final List<TextView> tabs = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // The order of these adds sets each page's index, and TAB_IDS must list its tabs in this
        // same order, since tab i opens page i.
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new CreationFragment());
        fragments.add(new ArticleFragment());
        fragments.add(new NewsFragment());
        fragments.add(new VideoFragment());
        fragments.add(new MineFragment());

        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // Every page stays created, so switching tabs keeps their state.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // Fires for swipes as well as tab clicks, so the tab bar follows the pager either way.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });

        for (int i = 0; i < TAB_IDS.length; i++) {
            TextView tab = findViewById(TAB_IDS[i]);
            // Copied into a final local so each lambda keeps its own index.
            final int page = i;
            // false jumps straight to the page without the scroll animation; onPageSelected then
            // updates the tabs.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page, false));
            tabs.add(tab);
        }
        // The page listener is not called for the page shown at setup, so the first tab state is
        // set here.
        selectTab(viewPager.getCurrentItem());
    }

    /** Marks the tab of the shown page as selected. */
    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            // Exactly one tab is selected when position is in 0..5; an index outside that range
            // leaves none selected.
            tabs.get(i).setSelected(i == position);
        }
    }
}
