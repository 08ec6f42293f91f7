/*
 * Search results screen: reads the keyword from the start intent, trims it, filters the bundled
 * movie list by title, and shows the matches in an ArticleAdapter, with a centred message when
 * nothing matches. A row click passes the chosen DataModel to DbDetailActivity.start2.
 */
package bralelio.vgyug.vyrq.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.List;

import bralelio.vgyug.vyrq.ad.AdActivity;
import bralelio.vgyug.vyrq.adapter.ArticleAdapter;
import bralelio.vgyug.vyrq.data.ContentRepository;
import bralelio.vgyug.vyrq.entity.DataModel;

import sxdriu.xin.woiosd.R;

/**
 * Lists the bundled movies whose title contains the keyword; a row opens the movie's detail page.
 */
public class SearchActivity extends AdActivity {
    private static final String EXTRA_KEYWORD = "keyword";

    /**
     * Unlike PrivacyActivity.start, no new-task flag is set, so the context is expected to be an
     * activity.
     */
    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_KEYWORD, keyword);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void init() {
        String keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
        // A missing keyword becomes "", and contains("") is true for every title, so then all
        // movies that have a title are listed.
        keyword = keyword == null ? "" : keyword.trim();

        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("搜索：" + keyword);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ArticleAdapter adapter = new ArticleAdapter();
        recyclerView.setAdapter(adapter);
        // position indexes the adapter's current list, which is the result list set at the end of
        // init.
        adapter.setOnItemClickListener((a, view, position) ->
                DbDetailActivity.start2(mContext, adapter.getItem(position)));

        TextView emptyView = new TextView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("没有找到与“" + keyword + "”相关的影片");
        // The adapter shows this view in place of rows while its list is empty.
        adapter.setEmptyView(emptyView);

        // Runs on the main thread; the first call in the process also reads and parses
        // movies.json.
        adapter.setList(search(keyword));
    }

    private static List<DataModel> search(String keyword) {
        List<DataModel> result = new ArrayList<>();
        for (DataModel model : ContentRepository.getDataModels()) {
            // A case-sensitive substring match: keyword "ar" matches "Star" but not "AR". Movies
            // with a null title are skipped.
            if (model.title != null && model.title.contains(keyword)) {
                result.add(model);
            }
        }
        return result;
    }
}
