package bralelio.vgyug.vyrq.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.lxj.xpopup.XPopup;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import bralelio.vgyug.vyrq.view.DeviceListDialog;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sxdriu.xin.woiosd.R;

/**
 * Base of every screen: sets the layout, binds ButterKnife, registers EventBus for classes with
 * @Subscribe methods, runs init(), and offers loading, tips, the receiver list and back routing.
 */
public class BaseActivity extends AppCompatActivity {
    /** This activity, for code that needs it as a BaseActivity. */
    protected BaseActivity activity;
    /** This activity as a Context. */
    protected Context mContext;

    /**
     * At most one loading dialog exists; showLoading dismisses the old one first.
     */
    private QMUITipDialog loadingDialog;
    /** The receiver list last shown, refreshed when App's device list changes. */
    private DeviceListDialog deviceListDialog;
    private boolean eventBusRegistered;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mContext = this;
        // WebView setup such as enableSlowWholeDocumentDraw must come before any WebView exists.
        onSetupWebView();
        int layoutId = getLayoutId();
        // Screens with no layout, such as LauncherActivity, are still bound and still run init.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        ButterKnife.bind(this);
        // EventBus throws when registering an object with no @Subscribe methods, so only classes
        // that declare one are registered.
        if (hasSubscriber(getClass(), BaseActivity.class)) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
        // init may finish the screen; nothing runs after it here.
        init();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the loading dialog does not outlive its activity's window.
        hideLoading();
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        // Dropped so a later device-list change does not touch the dialog of a destroyed screen.
        deviceListDialog = null;
        super.onDestroy();
    }

    /** Layout of the screen; 0 sets none. */
    protected int getLayoutId() {
        return 0;
    }

    /** Runs after the layout is set and bound. */
    protected void init() {
    }

    /** Runs before setContentView. */
    protected void onSetupWebView() {
    }

    //region 加载提示
    /** Shows a blocking loading dialog with the message, replacing one already shown. */
    protected void showLoading(String msg) {
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    /** Hides the loading dialog; does nothing when none shows. */
    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /** Shows a short tip under the anchor, gone after about two seconds. */
    protected void showTip(View anchor, String msg) {
        TextView tipView = new TextView(this);
        tipView.setText(msg);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 10dp in pixels, for example 30px at density 3.0; the vertical padding and the corner
        // radius are half of it.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        tipView.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(padding / 2f);
        tipView.setBackground(background);

        PopupWindow popup = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        // Centred under the anchor.
        tipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Negative when the tip is wider than the anchor. For example, an anchor 200px wide and a
        // tip 300px wide give -50, which keeps the tip centred.
        int xOffset = (anchor.getWidth() - tipView.getMeasuredWidth()) / 2;
        popup.showAsDropDown(anchor, xOffset, 0);
        anchor.postDelayed(popup::dismiss, 2000);
    }
    //endregion

    //region 投屏设备
    /** Opens the receiver list; choosing one connects it and calls onDeviceSelected. */
    public void showConnectDevice() {
        // Kept so onDeviceListChanged can refresh it; a second call replaces the reference.
        deviceListDialog = new DeviceListDialog(this);
        new XPopup.Builder(this).asCustom(deviceListDialog).show();
    }

    /** Called by App when its device list changed, so an open receiver list shows it. */
    public void onDeviceListChanged() {
        if (deviceListDialog == null) {
            return;
        }
        deviceListDialog.setNewInstance();
        // The adapter is backed by App's list itself, and setNewInstance with the same list does
        // not redraw, so the list is redrawn here.
        RecyclerView recyclerView = deviceListDialog.findViewById(R.id.recycler_view);
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /** Called by DeviceListDialog after App.connectDevice. */
    public void onDeviceSelected() {
        onDeviceReady();
    }

    /** The screen's action once a receiver is connected. */
    public void onDeviceReady() {
    }
    //endregion

    //region 返回
    @Override
    public void onBackPressed() {
        // Every back press goes through handleBack, so a screen overrides that one method.
        handleBack();
    }

    /** Back; overrides call super to leave the screen. */
    protected void handleBack() {
        finish();
    }

    /** Hook for a screen's own back step (IcpActivity); does nothing here. */
    protected void doOnBackPressed() {
    }

    public void finishActivity() {
        finish();
    }
    //endregion

    /** True when the class or a superclass below base declares an @Subscribe method. */
    static boolean hasSubscriber(Class<?> type, Class<?> base) {
        // Walks from type up to base but not including it. If base is not a superclass of type,
        // the walk ends after Object, when getSuperclass returns null.
        for (Class<?> c = type; c != null && c != base; c = c.getSuperclass()) {
            // getDeclaredMethods lists private methods but not inherited ones, which is why each
            // superclass is checked in turn.
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
