/*
 * Lists audio files, lets the user record new ones, and opens TPActivity for a selected item. init
 * sets up the top bar and the adapter, then loads audio asynchronously into the adapter. A record
 * button asks for recording and storage permission before showing RecordDialog. Finished
 * recordings arrive as RecordEvent on the main thread and are inserted at the top. Static
 * accessors let the anonymous listeners and other package classes read and set private state such
 * as selectedItem and listAdapter.
 */
package bralelio.vgyug.vyrq.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaUtils;
import com.quexin.pickmedialib.utils.PermissionUtils;

import bralelio.vgyug.vyrq.ad.AdActivity;
import bralelio.vgyug.vyrq.base.BaseActivity;
import bralelio.vgyug.vyrq.entity.RecordEvent;
import bralelio.vgyug.vyrq.view.RecordDialog;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.anko.internals.AnkoInternals;

import sxdriu.xin.woiosd.R;

public final class AudioTPActivity extends AdActivity {
    private HashMap viewCache;

    /**
     * Set only through setSelectedItem, which also shows an ad; afterViews reads it to decide
     * whether to open TPActivity.
     */
    private MediaModel selectedItem;

    private BaseQuickAdapter<MediaModel, BaseViewHolder> listAdapter;

    private final void initAdapter() {
        // Must run before loadAudio and before any RecordEvent arrives, since both callbacks
        // dereference listAdapter; init keeps that order.
        this.listAdapter = new AudioListAdapter(this, R.layout.item_audio);
        RecyclerView recyclerView = (RecyclerView)this.getCachedView(bralelio.vgyug.vyrq.R.id.recycler_view);
        BaseQuickAdapter adapter = this.listAdapter;
        recyclerView.setAdapter(adapter);
        recyclerView = (RecyclerView)this.getCachedView(bralelio.vgyug.vyrq.R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        ((RecyclerView)this.getCachedView(bralelio.vgyug.vyrq.R.id.recycler_view)).setHasFixedSize(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_tp;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout)this.getCachedView(bralelio.vgyug.vyrq.R.id.topBar)).setTitle("音频投屏");
        ((QMUITopBarLayout)this.getCachedView(bralelio.vgyug.vyrq.R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AudioTPActivity.this.finish();
            }
        });
        this.initAdapter();
        MediaUtils.loadAudio(this.activity, new MediaUtils.Listener() {
            @Override
            public final void onLoaded(ArrayList<MediaModel> it) {
                // Replaces the adapter's data with the loaded list rather than appending to it.
                getListAdapter(AudioTPActivity.this).setNewInstance(it);
            }
        });
        ((ImageView)this.getCachedView(bralelio.vgyug.vyrq.R.id.iv_record)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Both RECORD_AUDIO and WRITE_EXTERNAL_STORAGE are requested together, and the
                // dialog opens only from onGranted.
                PermissionUtils.requestPermissions(getBaseActivity(AudioTPActivity.this), AudioTPActivity.this.getString(R.string.permission_record_storage), new PermissionUtils.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        XPopup.Builder builder = new XPopup.Builder(AudioTPActivity.getContext(AudioTPActivity.this));
                        // A back press closes the recording dialog, but a touch outside it does
                        // not, so a stray tap cannot close it.
                        builder.dismissOnBackPressed(true);
                        builder.dismissOnTouchOutside(false);
                        Context mContext = AudioTPActivity.getContext(AudioTPActivity.this);
                        BasePopupView popupView = new RecordDialog(mContext);
                        builder.asCustom(popupView);
                        popupView.show();
                    }
                }, "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        });
    }

    /**
     * These static accessors expose private fields to the anonymous inner classes above;
     * getBaseActivity and getContext return fields inherited from the base activity.
     */
    public static final MediaModel getSelectedItem(AudioTPActivity screen) {
        return screen.selectedItem;
    }

    public static final BaseQuickAdapter getListAdapter(AudioTPActivity screen) {
        return screen.listAdapter;
    }

    public static final BaseActivity getBaseActivity(AudioTPActivity screen) {
        return screen.activity;
    }

    public static final Context getContext(AudioTPActivity screen) {
        return screen.mContext;
    }

    /**
     * Stores the item and calls showAd.
     */
    public static final void setSelectedItem(AudioTPActivity screen, MediaModel item) {
        screen.setSelectedItem(item);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        ((QMUITopBarLayout)this.getCachedView(bralelio.vgyug.vyrq.R.id.topBar)).post(new Runnable() {
            @Override
            public final void run() {
                // open the cast screen for the chosen recording
                if (AudioTPActivity.getSelectedItem(AudioTPActivity.this) != null) {
                    // Runs after the current layout pass via post. The selected recording is
                    // passed as "MODEL" together with "TYPE" 3, and nothing starts while no item
                    // is selected.
                    AnkoInternals.internalStartActivity(AudioTPActivity.this, TPActivity.class, new Pair[]{TuplesKt.to("MODEL", AudioTPActivity.getSelectedItem(AudioTPActivity.this)), TuplesKt.to("TYPE", 3)});
                }

            }
        });
    }

    /**
     * Looks a view up by id once and keeps it in viewCache, which is created on first use. A null
     * result from findViewById is stored too, but because get then returns null, it is looked up
     * again on the next call.
     */
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View result;
        View cached = (View)this.viewCache.get(i);
        if (cached == null) {
            result = this.findViewById(i);
            this.viewCache.put(i, result);
        } else {
            result = cached;
        }

        return result;
    }

    /**
     * Runs on the main thread for each RecordEvent. It builds a MediaModel from the event's name,
     * path and duration, inserts it as the first row and scrolls there so the new recording is
     * visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void doEventMessage(RecordEvent event) {
        MediaModel audio = new MediaModel();
        audio.setName(event.name);
        audio.setPath(event.path);
        audio.setDuration(event.duration);
        BaseQuickAdapter adapter = this.listAdapter;
        adapter.addData(0, audio);
        ((RecyclerView)this.getCachedView(bralelio.vgyug.vyrq.R.id.recycler_view)).scrollToPosition(0);
    }

    private final void setSelectedItem(MediaModel item) {
        this.selectedItem = item;
        this.showAd();
    }

}
