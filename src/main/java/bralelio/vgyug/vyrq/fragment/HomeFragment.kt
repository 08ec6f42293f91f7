/*
 * Home screen that shows the current network name and offers casting tiles with no ad step. Each
 * tile first requires App's connection flag and shows a toast when it is unset. The image and
 * video tiles open the media picker, whose callback routes picks by request code to the image or
 * video casting screen; the audio and file tiles start their screens directly. The screen
 * recording tile toggles App's screeningManager, and when a recording finishes a dialog offers to
 * open TPActivity with the file. The network label is set in initView and refreshed in onResume.
 */
package bralelio.vgyug.vyrq.fragment

import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import bralelio.vgyug.vyrq.App
import bralelio.vgyug.vyrq.MainActivity
import bralelio.vgyug.vyrq.R
import bralelio.vgyug.vyrq.util.NetworkNameProvider
import bralelio.vgyug.vyrq.activity.AudioTPActivity
import bralelio.vgyug.vyrq.activity.FileTPActivity
import bralelio.vgyug.vyrq.activity.ImageTPActivity
import bralelio.vgyug.vyrq.activity.TPActivity
import bralelio.vgyug.vyrq.activity.VideoTPActivity
import bralelio.vgyug.vyrq.ad.AdFragment
import org.jetbrains.anko.support.v4.startActivity

class HomeFragment : AdFragment() {

    private var pickMediaLauncher: ActivityResultLauncher<PickerMediaParameter>? = null

    override fun getLayoutId(): Int {
        // The layout id comes from the sxdriu.xin.woiosd resource class, while the view ids use
        // the app's own R.
        return sxdriu.xin.woiosd.R.layout.fragment_home
    }

    override fun initView() {
        // 调整网络名称的上边距
        val lp = requireView().findViewById<TextView>(R.id.tv_network_name).layoutParams as ConstraintLayout.LayoutParams
        // Places the network label below the status bar with an extra 8dp offset.
        lp.topMargin = QMUIDisplayHelper.getStatusBarHeight(context) + QMUIDisplayHelper.dp2px(context, 8)
        // Assigning the params back makes the view apply the new margin; for example, a 72px
        // status bar at density 3 plus dp2px(8) = 24px gives a 96px top margin.
        requireView().findViewById<TextView>(R.id.tv_network_name).layoutParams = lp

        // Unlike the tiles, this button needs no connection and always opens the device connection
        // UI.
        requireView().findViewById<ImageView>(R.id.iv_connect).setOnClickListener {
            (mActivity as MainActivity).showConnectDevice()
        }

        // 图片投屏
        requireView().findViewById<ImageView>(R.id.iv_image).setOnClickListener {
            // The same guard is on every tile below: without a connection only a toast appears and
            // nothing opens.
            if (!App.getInstance().isConnected) {
                ToastUtils.showShort("请先连接设备")
                return@setOnClickListener
            }
            // pickMediaLauncher is assigned further down in initView; the lambda reads the field
            // at tap time, by which point it is set.
            pickMediaLauncher?.apply {
                val pickerMediaOptions = PickerMediaParameter()
                    .apply {
                        picture()
                        maxCount(20)
                        // Request code 1 is what the callback below sends to ImageTPActivity.
                        requestCode(1)
                    }
                launch(pickerMediaOptions)
            }
        }

        // 视频投屏
        requireView().findViewById<ImageView>(R.id.iv_video).setOnClickListener {
            if (!App.getInstance().isConnected) {
                ToastUtils.showShort("请先连接设备")
                return@setOnClickListener
            }
            pickMediaLauncher?.apply {
                val pickerMediaOptions = PickerMediaParameter()
                    .apply {
                        video()
                        maxCount(1)
                        // Request code 2 routes the picked video to VideoTPActivity.
                        requestCode(2)
                    }
                launch(pickerMediaOptions)
            }
        }

        // 音频投屏
        requireView().findViewById<ImageView>(R.id.iv_audio).setOnClickListener {
            if (!App.getInstance().isConnected) {
                ToastUtils.showShort("请先连接设备")
                return@setOnClickListener
            }
            // Audio and file casting open their screens directly, without the picker.
            startActivity<AudioTPActivity>()
        }

        // 文件投屏
        requireView().findViewById<ImageView>(R.id.iv_file).setOnClickListener {
            if (!App.getInstance().isConnected) {
                ToastUtils.showShort("请先连接设备")
                return@setOnClickListener
            }
            startActivity<FileTPActivity>()
        }

        // 屏幕投屏
        requireView().findViewById<ImageView>(R.id.iv_screen_record).setOnClickListener {
            if (!App.getInstance().isConnected) {
                ToastUtils.showShort("请先连接设备")
                return@setOnClickListener
            }
            // The tile acts as a toggle; stopping returns without showing the dialog.
            if (App.getInstance().screeningManager.isRecording) {
                App.getInstance().screeningManager.stopRecording()
                return@setOnClickListener
            }

            // The callback receives the recorded file path as a string, used below for both the
            // model's path and its name.
            App.getInstance().screeningManager.startRecording {
                val builder = QMUIDialog.MessageDialogBuilder(mActivity)
                builder.setTitle("录屏完成，是否开始投屏？")
                // Cancel only closes the dialog through the shared DismissDialogListener.
                builder.addAction("取消", DismissDialogListener)
                builder.addAction("确认", QMUIDialogAction.ActionListener { dialog, index ->
                    dialog.dismiss()
                    val model = MediaModel()
                    // The name is the text after the last slash, so "/a/b/rec.mp4" gives
                    // "rec.mp4"; with no slash lastIndexOf returns -1 and the whole path is used.
                    val lastIndex = it.lastIndexOf("/")
                    val name = it.substring(lastIndex + 1)
                    model.setPath(it)
                    model.setName(name)
                    // TYPE 2 and IS_MUTE false travel with the model; TPActivity decides what they
                    // mean.
                    startActivity<TPActivity>(
                        "MODEL" to model, "TYPE" to 2, "IS_MUTE" to false
                    )
                })
                builder.show()
            }

        }

        // Only request codes 1 and 2 are handled; cancelled or failed picks start nothing.
        pickMediaLauncher = registerForActivityResult(PickerMediaContract()) { result ->
            if (result.isSuccess()) {
                when (result.getRequestCode()) {
                    1 -> {
                        startActivity<ImageTPActivity>(
                            "MODEL_LIST" to result.getResultData()
                        )
                    }
                    2 -> {
                        startActivity<VideoTPActivity>(
                            "MODEL_LIST" to result.getResultData()
                        )
                    }
                }
            }
        }

        // 显示当前网络名称
        val networkName = NetworkNameProvider.getNetworkName(context)
        // Initial label; onResume sets it again, and it also runs on first display.
        requireView().findViewById<TextView>(R.id.tv_network_name).text = "当前网络：$networkName"
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Refreshing here picks up a network change that happened while the fragment was not resumed.
     */
    override fun onResume() {
        super.onResume()
        
        // 重新获取当前网络名称并更新显示
        val networkName = NetworkNameProvider.getNetworkName(context)
        requireView().findViewById<TextView>(R.id.tv_network_name).text = "当前网络：$networkName"
    }
}
