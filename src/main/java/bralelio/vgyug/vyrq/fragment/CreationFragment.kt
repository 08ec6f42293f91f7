/*
 * Ad-gated creation menu: each tile first checks App's connection flag and, if unconnected, asks
 * MainActivity to show its device connection UI; otherwise it stores a numeric action in
 * pendingType and calls showAd. handlePendingAction reads pendingType and either opens the media
 * picker with limits for that action or starts the audio, drawing or web input screen directly.
 * Picked items come back through the launcher registered in onAttach, whose callback routes them
 * by request code to the image, video or splicing screen. The request codes set in
 * handlePendingAction must match the branches in that callback.
 */
package bralelio.vgyug.vyrq.fragment

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import com.blankj.utilcode.util.ToastUtils
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import bralelio.vgyug.vyrq.App
import bralelio.vgyug.vyrq.MainActivity
import bralelio.vgyug.vyrq.R
import bralelio.vgyug.vyrq.activity.AudioTPActivity
import bralelio.vgyug.vyrq.activity.DrawActivity
import bralelio.vgyug.vyrq.activity.ImageTPActivity
import bralelio.vgyug.vyrq.activity.SplicingActivity
import bralelio.vgyug.vyrq.activity.VideoTPActivity
import bralelio.vgyug.vyrq.activity.WebInputActivity
import bralelio.vgyug.vyrq.ad.AdFragment
import org.jetbrains.anko.support.v4.startActivity

class CreationFragment : AdFragment() {

    /**
     * Null until onAttach registers it; the ?.apply calls below skip launching while it is null.
     */
    private var pickMediaLauncher: ActivityResultLauncher<PickerMediaParameter>? = null
    /**
     * Action chosen by the last tile tap: -1 none, 1 pick up to 20 images, 2 pick one video, 3
     * pick 2 to 9 images, 4 to 6 open AudioTPActivity, DrawActivity or WebInputActivity.
     */
    private var pendingType: Int = -1

    override fun getLayoutId(): Int {
        // The layout id comes from the sxdriu.xin.woiosd resource class, while the view ids below
        // use the app's own R.
        return sxdriu.xin.woiosd.R.layout.fragment_creation
    }

    override fun initView() {
        // The banner goes into fl_ad, the same container whose post queue handlePendingAction
        // uses.
        showBannerAd(requireView().findViewById(R.id.fl_ad))

        // 图片投屏
        requireView().findViewById<ImageView>(R.id.iv_image).setOnClickListener {
            // Every tile repeats this guard, so no action is stored while disconnected; this tile
            // and the splicing, drawing and web tiles skip the toast that the video and audio
            // tiles show.
            if (!App.getInstance().isConnected) {
                (mActivity as MainActivity).showConnectDevice()
                return@setOnClickListener
            }
            // The choice is only recorded here; the picker or screen opens in handlePendingAction.
            pendingType = 1
            showAd()
        }

        // 视频投屏
        requireView().findViewById<ImageView>(R.id.iv_video).setOnClickListener {
            if (!App.getInstance().isConnected) {
                (mActivity as MainActivity).showConnectDevice()
                ToastUtils.showShort("请先连接设备")
                return@setOnClickListener
            }
            pendingType = 2
            showAd()
        }

        // 音频投屏
        requireView().findViewById<ImageView>(R.id.iv_audio).setOnClickListener {
            if (!App.getInstance().isConnected) {
                (mActivity as MainActivity).showConnectDevice()
                ToastUtils.showShort("请先连接设备")
                return@setOnClickListener
            }
            pendingType = 4
            showAd()
        }

        // 图片拼接
        requireView().findViewById<ImageView>(R.id.iv_splicing).setOnClickListener {
            if (!App.getInstance().isConnected) {
                (mActivity as MainActivity).showConnectDevice()
                return@setOnClickListener
            }
            pendingType = 3
            showAd()
        }

        // 涂鸦
        requireView().findViewById<ImageView>(R.id.iv_draw).setOnClickListener {
            if (!App.getInstance().isConnected) {
                (mActivity as MainActivity).showConnectDevice()
                return@setOnClickListener
            }
            pendingType = 5
            showAd()
        }

        // 网页
        requireView().findViewById<ImageView>(R.id.iv_web).setOnClickListener {
            if (!App.getInstance().isConnected) {
                (mActivity as MainActivity).showConnectDevice()
                return@setOnClickListener
            }
            pendingType = 6
            showAd()
        }

    }

    /**
     * Runs the base implementation first, then dispatches on pendingType; requireView throws if
     * the view is already gone, so this needs a live view.
     */
    override fun handlePendingAction() {
        super.handlePendingAction()
        // 使用post来确保在当前消息循环之后执行动作
        requireView().findViewById<FrameLayout>(R.id.fl_ad).post {
            when (pendingType) {
                -1 -> {}
                1 -> {
                    pickMediaLauncher?.apply {
                        val pickerMediaOptions = PickerMediaParameter()
                            .apply {
                                picture()
                                // Request code 1 is what the result callback in onAttach sends to
                                // ImageTPActivity.
                                maxCount(20)
                                requestCode(1)
                            }
                        launch(pickerMediaOptions)
                    }
                }
                2 -> {
                    pickMediaLauncher?.apply {
                        val pickerMediaOptions = PickerMediaParameter()
                            .apply {
                                video()
                                // A single video; request code 2 routes the result to
                                // VideoTPActivity.
                                maxCount(1)
                                requestCode(2)
                            }
                        launch(pickerMediaOptions)
                    }
                }
                3 -> {
                    pickMediaLauncher?.apply {
                        val pickerMediaOptions = PickerMediaParameter()
                            .apply {
                                picture()
                                maxCount(9)
                                // Splicing takes between two and nine pictures; request code 3
                                // routes them to SplicingActivity.
                                minCount(2)
                                requestCode(3)
                            }
                        launch(pickerMediaOptions)
                    }
                }
                4 -> {
                    // Codes 4 to 6 open their screens directly and need no launcher.
                    startActivity<AudioTPActivity>()
                }
                5 -> {
                    startActivity<DrawActivity>()
                }
                6 -> {
                    startActivity<WebInputActivity>()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach so the launcher exists before any tile can be tapped;
        // unsuccessful results and unknown request codes start nothing.
        pickMediaLauncher = registerForActivityResult(PickerMediaContract()) { result ->
            if (result.isSuccess()) {
                when (result.getRequestCode()) {
                    1 -> {
                        // All three targets receive the picked items under the same "MODEL_LIST"
                        // extra.
                        startActivity<ImageTPActivity>(
                            "MODEL_LIST" to result.getResultData()
                        )
                    }
                    2 -> {
                        startActivity<VideoTPActivity>(
                            "MODEL_LIST" to result.getResultData()
                        )
                    }
                    3 -> {
                        startActivity<SplicingActivity>(
                            "MODEL_LIST" to result.getResultData()
                        )
                    }
                }
            }
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
