/*
 * Shows the app-wide device list in a bottom popup, marks the device that is currently connected,
 * and on a tap asks App to connect to the chosen device, tells the owning activity, then closes.
 * The rows are App's own deviceList, so setNewInstance must be called after that list changes to
 * redraw them.
 */
package bralelio.vgyug.vyrq.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.core.BottomPopupView;
import com.toupin.lib.screening.device.ScreenDevice;

import bralelio.vgyug.vyrq.App;
import bralelio.vgyug.vyrq.base.BaseActivity;

import sxdriu.xin.woiosd.R;

/**
 * 设备列表弹窗
 */
public class DeviceListDialog extends BottomPopupView {
    /**
     * The adapter is backed directly by App.getInstance().deviceList, so it stays null until the
     * popup's onCreate runs.
     */
    private BaseQuickAdapter<ScreenDevice, BaseViewHolder> listAdapter;
    /**
     * Kept as a BaseActivity so selectDevice can call its onDeviceSelected after a connection is
     * requested.
     */
    private BaseActivity activity;

    public DeviceListDialog(@NonNull BaseActivity context) {
        super(context);
        this.activity = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_device_list;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        listAdapter = new BaseQuickAdapter<ScreenDevice, BaseViewHolder>(R.layout.item_device_info,App.getInstance().deviceList) {
            @Override
            protected void convert(BaseViewHolder helper, ScreenDevice item) {
                helper.setText(R.id.tv_name, item.getName());
                // Devices are matched by name. With no current device every check mark is hidden;
                // otherwise only rows whose name equals the current device's name show it, so two
                // devices sharing a name would both be marked.
                if(App.getInstance().currentDevice == null){
                    helper.setGone(R.id.iv_select,true);
                }else{
                    helper.setGone(R.id.iv_select, !item.getName().equals(App.getInstance().currentDevice.getName()));
                }
            }

        };
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectDevice(adapter, view, position);
        });
        recyclerView.setAdapter(listAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
    }

    /**
     * The connection is requested before the activity is notified and the popup is dismissed.
     * Position indexes the adapter's data, which is App's deviceList.
     */
    private void selectDevice(BaseQuickAdapter adapter, View view, int position) {
            //打开连接
            App.getInstance().connectDevice(listAdapter.getItem(position));
            activity.onDeviceSelected();
            dismiss();
    }

    /**
     * Does nothing before onCreate has built the adapter. After that, it rebinds the adapter to
     * App's current deviceList and refreshes the rows.
     */
    public void setNewInstance() {
        if (listAdapter != null) {
            listAdapter.setNewInstance(App.getInstance().deviceList);
        }
    }
}
