/*
 * Casts a picked image list, one video or one audio file to a remote renderer through the app-wide
 * castManager, with the media kind chosen by the launching intent's TYPE extra. init reads the
 * extras, shows a loading state and calls one of the three cast routines. Each routine builds a
 * MediaInfo from the item's path and name, hands it to castManager and starts the cast, and its
 * callback clears loading and sets connected. For video and audio, the play and mute buttons then
 * send pause, resume and setMute. For images, a timer can re-cast the next list item, and back
 * asks before stopping a live cast.
 */
package bralelio.vgyug.vyrq.activity

import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.MediaModel
import com.toupin.lib.screening.bean.MediaInfo
import com.toupin.lib.screening.listener.ControlCallback
import bralelio.vgyug.vyrq.App
import bralelio.vgyug.vyrq.R
import bralelio.vgyug.vyrq.ad.AdActivity
import org.fourthline.cling.model.action.ActionInvocation
import org.fourthline.cling.model.meta.Service
import org.fourthline.cling.support.model.PositionInfo

class TPActivity : AdActivity() {

    /**
     * The single item cast by castVideo and castAudio, read from the MODEL extra; those routines
     * dereference it with !!, relying on init returning early when it is null.
     */
    private var model: MediaModel? = null

    /**
     * Images for TYPE 1, taken from the MODEL_LIST extra or left empty when that extra is missing.
     */
    private var modelList = arrayListOf<MediaModel>()

    /**
     * Index into modelList of the image being cast; castImageList reads it and the auto-advance
     * step moves it forward, wrapping to 0 after the last item.
     */
    private var position = 0

    //定时类型 0关闭  1:3s 2:5s 3:8s 4:10s 5:15s
    private var autoPlayMode = 0

    /**
     * Delay between automatic image casts, filled only by computeInterval; 0 disables
     * auto-advance, for example AUTO_PLAY 2 gives 5000.
     */
    private var intervalMillis = 0L

    /**
     * Copy of the TYPE extra: 1 images, 2 video, 3 audio; it also goes into MediaInfo.setMediaType
     * and gates image auto-advance.
     */
    private var castType = 0

    /**
     * Set to true only inside a startCast onSuccess; it enables the play button and decides
     * whether back shows the stop-cast dialog.
     */
    private var connected = false

    /**
     * Starts from IS_MUTE for video and false otherwise, and is flipped by the mute button before
     * each setMute call.
     */
    private var muted = false

    /**
     * Playback state as last requested, not as confirmed by the device: cast success sets it true,
     * and each play tap flips it before pause or resume is sent.
     */
    private var playing = false

    override fun getLayoutId(): Int {
        return sxdriu.xin.woiosd.R.layout.activity_tp
    }

    /**
     * 根据模式算好毫秒
     */
    private fun computeInterval() {
        // Any mode outside 1 to 5 yields 0, so an unknown AUTO_PLAY value behaves like auto-play
        // off; for example mode 4 gives 10000 ms.
        intervalMillis = when (autoPlayMode) {
            1 -> 3000L
            2 -> 5000L
            3 -> 8000L
            4 -> 10000L
            5 -> 15000L
            else -> 0L // 0=关闭
        }
    }

    /**
     * Requires model to be non-null. The whole body is wrapped in a try with an empty catch, so
     * any exception here is swallowed and the loading state started in init stays up.
     */
    private fun castVideo() {
        try {
            findViewById<ConstraintLayout>(R.id.cl_video_controller).visibility =
                View.VISIBLE
            val sourceUrl = model!!.getPath()
            Glide.with(mContext)
                .load(
                    sourceUrl
                )
                .into(findViewById<ImageView>(R.id.iv_preview))
            val videoInfo = MediaInfo()
            // An empty path leaves both URL fields of MediaInfo unset; otherwise the path is also
            // sent Base64-encoded from UTF-8 with NO_WRAP, so there are no line breaks, for
            // example "a" becomes "YQ==".
            if (!TextUtils.isEmpty(sourceUrl)) {
                val bytes = sourceUrl.toByteArray(Charsets.UTF_8)
                videoInfo.setEncodedUrl(Base64.encodeToString(bytes, Base64.NO_WRAP))
                videoInfo.setUrl(sourceUrl)
            }
            videoInfo.setTitle(model!!.getName())
            videoInfo.setMediaType(castType)
            // setMediaInfo runs before startCast, which takes only a callback, so the media given
            // to the manager is whatever was set just before this call.
            App.getInstance().castManager.setMediaInfo(videoInfo)
            App.getInstance().castManager.startCast(
                object : ControlCallback {
                    override fun onReceived(
                        event: ActionInvocation<*>?,
                        vararg extra: Any?
                    ) {
                        Log.i("8899", "onReceived: $extra")
                    }

                    override fun onFailure(
                        event: ActionInvocation<*>?,
                        code: Int,
                        message: String?
                    ) {
                        // Any cast failure shows a retry toast, clears loading and closes this
                        // screen, so there is no in-place retry.
                        ToastUtils.showShort("投屏错误，请重试")
                        hideLoading()
                        finish()
                    }

                    override fun onSuccess(event: ActionInvocation<*>?) {
                        // hideLoading is called on both success and failure, so the progress state
                        // started in init is cleared whichever way the cast ends.
                        hideLoading()
                        // Setting connected and playing here unlocks the play button, and its next
                        // tap will send pause.
                        connected = true
                        playing = true
                        // IS_MUTE is applied only after the cast has started, because setMute is
                        // sent from this success callback; its outcome is ignored.
                        if (muted) {
                            ToastUtils.showShort("已静音播放")
                            App.getInstance().castManager.setMute(
                                muted,
                                object : ControlCallback {
                                    override fun onReceived(
                                        event: ActionInvocation<out Service<*, *>>?,
                                        vararg extra: Any?
                                    ) {
                                    }

                                    override fun onFailure(
                                        event: ActionInvocation<out Service<*, *>>?,
                                        code: Int,
                                        message: String?
                                    ) {
                                    }

                                    override fun onSuccess(event: ActionInvocation<out Service<*, *>>?) {
                                    }
                                })
                        }
                        // Three seconds after success, the position info is requested once, posted
                        // on the play button's view, and is only logged when the first extra is a
                        // PositionInfo.
                        findViewById<ImageView>(R.id.iv_play).postDelayed(
                            {
                                App.getInstance().castManager.getPositionInfo(object :
                                    ControlCallback {
                                    override fun onReceived(
                                        event: ActionInvocation<out Service<*, *>>?,
                                        vararg extra: Any?
                                    ) {
                                        if (extra.isNotEmpty() && extra[0] is PositionInfo) {
                                            com.blankj.utilcode.util.LogUtils.i(extra[0])
                                        }
                                    }

                                    override fun onFailure(
                                        event: ActionInvocation<out Service<*, *>>?,
                                        code: Int,
                                        message: String?
                                    ) {
                                    }

                                    override fun onSuccess(event: ActionInvocation<out Service<*, *>>?) {
                                    }

                                })
                            }, 3 * 1000L
                        )
                    }
                })
            // The listener is attached right after startCast is called, before any reply; taps
            // that arrive before onSuccess sets connected return without effect.
            findViewById<ImageView>(R.id.iv_play).setOnClickListener {
                if (!connected) {
                    return@setOnClickListener
                }
                // The icon and flag change at once, without waiting for the pause or resume
                // callback, whose methods are all empty.
                if (playing) {
                    playing = false
                    findViewById<ImageView>(R.id.iv_play).setImageResource(sxdriu.xin.woiosd.R.mipmap.ic_play)
                    App.getInstance().castManager.pause(object :
                        ControlCallback {
                        override fun onReceived(
                            event: ActionInvocation<out Service<*, *>>?,
                            vararg extra: Any?
                        ) {
                        }

                        override fun onFailure(
                            event: ActionInvocation<out Service<*, *>>?,
                            code: Int,
                            message: String?
                        ) {
                        }

                        override fun onSuccess(event: ActionInvocation<out Service<*, *>>?) {
                        }
                    })
                } else {
                    playing = true
                    findViewById<ImageView>(R.id.iv_play).setImageResource(sxdriu.xin.woiosd.R.mipmap.ic_pause)
                    App.getInstance().castManager.resume(object :
                        ControlCallback {
                        override fun onReceived(
                            event: ActionInvocation<out Service<*, *>>?,
                            vararg extra: Any?
                        ) {
                        }

                        override fun onFailure(
                            event: ActionInvocation<out Service<*, *>>?,
                            code: Int,
                            message: String?
                        ) {
                        }

                        override fun onSuccess(event: ActionInvocation<out Service<*, *>>?) {
                        }
                    })
                }
            }
            // Unlike play, mute is not gated on connected, so a tap before the cast succeeds still
            // flips muted and sends setMute.
            findViewById<ImageView>(R.id.iv_mute).setOnClickListener {
                muted = if (muted) {
                    ToastUtils.showShort("取消静音")
                    false
                } else {
                    ToastUtils.showShort("已静音")
                    true
                }
                App.getInstance().castManager.setMute(
                    muted,
                    object : ControlCallback {
                        override fun onReceived(
                            event: ActionInvocation<out Service<*, *>>?,
                            vararg extra: Any?
                        ) {
                        }

                        override fun onFailure(
                            event: ActionInvocation<out Service<*, *>>?,
                            code: Int,
                            message: String?
                        ) {
                        }

                        override fun onSuccess(event: ActionInvocation<out Service<*, *>>?) {
                        }
                    })
            }
        } catch (e: kotlin.Exception) {
        }
    }

    /**
     * Same flow as castVideo, but the preview is a fixed audio icon, muted is not applied at start
     * and no position query is scheduled; model must be non-null.
     */
    private fun castAudio() {
        try {
            findViewById<ConstraintLayout>(R.id.cl_video_controller).visibility =
                View.VISIBLE
            val sourceUrl = model!!.getPath()
            findViewById<ImageView>(R.id.iv_preview).setImageResource(sxdriu.xin.woiosd.R.mipmap.ic_audio_icon_5)
            val videoInfo = MediaInfo()
            if (!TextUtils.isEmpty(sourceUrl)) {
                val bytes = sourceUrl.toByteArray(Charsets.UTF_8)
                videoInfo.setEncodedUrl(Base64.encodeToString(bytes, Base64.NO_WRAP))
                videoInfo.setUrl(sourceUrl)
            }
            videoInfo.setTitle(model!!.getName())
            videoInfo.setMediaType(castType)
            App.getInstance().castManager.setMediaInfo(videoInfo)
            App.getInstance().castManager.startCast(
                object : ControlCallback {
                    override fun onReceived(
                        event: ActionInvocation<*>?,
                        vararg extra: Any?
                    ) {
                        Log.i("8899", "onReceived: $extra")
                    }

                    override fun onFailure(
                        event: ActionInvocation<*>?,
                        code: Int,
                        message: String?
                    ) {
                        ToastUtils.showShort("投屏错误，请重试")
                        hideLoading()
                        finish()
                    }

                    // Success only records state here; any earlier mute state is sent later, and
                    // only if the user taps the mute button.
                    override fun onSuccess(event: ActionInvocation<*>?) {
                        hideLoading()
                        connected = true
                        playing = true
                    }
                })
            // Play button logic matches the video screen: ignored until connected, then toggles
            // between pause and resume and swaps the icon immediately.
            findViewById<ImageView>(R.id.iv_play).setOnClickListener {
                if (!connected) {
                    return@setOnClickListener
                }
                if (playing) {
                    playing = false
                    findViewById<ImageView>(R.id.iv_play).setImageResource(sxdriu.xin.woiosd.R.mipmap.ic_play)
                    App.getInstance().castManager.pause(object :
                        ControlCallback {
                        override fun onReceived(
                            event: ActionInvocation<out Service<*, *>>?,
                            vararg extra: Any?
                        ) {
                        }

                        override fun onFailure(
                            event: ActionInvocation<out Service<*, *>>?,
                            code: Int,
                            message: String?
                        ) {
                        }

                        override fun onSuccess(event: ActionInvocation<out Service<*, *>>?) {
                        }
                    })
                } else {
                    playing = true
                    findViewById<ImageView>(R.id.iv_play).setImageResource(sxdriu.xin.woiosd.R.mipmap.ic_pause)
                    App.getInstance().castManager.resume(object :
                        ControlCallback {
                        override fun onReceived(
                            event: ActionInvocation<out Service<*, *>>?,
                            vararg extra: Any?
                        ) {
                        }

                        override fun onFailure(
                            event: ActionInvocation<out Service<*, *>>?,
                            code: Int,
                            message: String?
                        ) {
                        }

                        override fun onSuccess(event: ActionInvocation<out Service<*, *>>?) {
                        }
                    })
                }
            }
            // Mute toggling here matches castVideo, including working before the cast is
            // connected.
            findViewById<ImageView>(R.id.iv_mute).setOnClickListener {
                muted = if (muted) {
                    ToastUtils.showShort("取消静音")
                    false
                } else {
                    ToastUtils.showShort("已静音")
                    true
                }
                App.getInstance().castManager.setMute(
                    muted,
                    object : ControlCallback {
                        override fun onReceived(
                            event: ActionInvocation<out Service<*, *>>?,
                            vararg extra: Any?
                        ) {
                        }

                        override fun onFailure(
                            event: ActionInvocation<out Service<*, *>>?,
                            code: Int,
                            message: String?
                        ) {
                        }

                        override fun onSuccess(event: ActionInvocation<out Service<*, *>>?) {
                        }
                    })
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Casts modelList[position] and, with auto-advance on, is called again by its own timer, so
     * position must stay within the list; no controller panel is shown for images.
     */
    private fun castImageList() {
        try {
            val sourceUrl = modelList[position].getPath()
            Glide.with(mContext).load(sourceUrl).into(findViewById<ImageView>(R.id.iv_preview))
            val videoInfo = MediaInfo()
            if (!TextUtils.isEmpty(sourceUrl)) {
                val bytes = sourceUrl.toByteArray(Charsets.UTF_8)
                videoInfo.setEncodedUrl(Base64.encodeToString(bytes, Base64.NO_WRAP))
                videoInfo.setUrl(sourceUrl)
            }
            videoInfo.setTitle(modelList[position].getName())
            videoInfo.setMediaType(castType)
            App.getInstance().castManager.setMediaInfo(videoInfo)
            App.getInstance().castManager.startCast(
                object : ControlCallback {
                    override fun onReceived(
                        event: ActionInvocation<*>?,
                        vararg extra: Any?
                    ) {
                        Log.i("8899", "onReceived: $extra")
                    }

                    override fun onFailure(
                        event: ActionInvocation<*>?,
                        code: Int,
                        message: String?
                    ) {
                        ToastUtils.showShort("投屏错误，请重试")
                        hideLoading()
                        finish()
                    }

                    override fun onSuccess(event: ActionInvocation<*>?) {
                        hideLoading()
                        connected = true
                        // Auto-advance runs only for image casts with a non-zero interval, so with
                        // auto-play off the first image stays on screen.
                        if ((castType == 1) && (intervalMillis > 0)) {
                            // Wrap-around example: with 3 images, position 2 becomes 0 and
                            // position 1 becomes 2, so the slideshow repeats indefinitely.
                            position = if (position == modelList.size - 1) {
                                0
                            } else {
                                position.plus(1)
                            }
                            // Each successful cast schedules the next one, so the loop continues
                            // only while casts keep succeeding and the screen is open; a failure
                            // ends it because onFailure finishes the activity and schedules nothing.
                            findViewById<QMUITopBarLayout>(R.id.topbar).postDelayed({ if (!isFinishing) castImageList() }, intervalMillis)
                        }
                    }
                })
        } catch (e: kotlin.Exception) {
        }

    }

    /**
     * Keeps the display awake for as long as this screen is shown. A TYPE other than 1, 2 or 3
     * only sets up the back button, casts nothing and shows no loading.
     */
    override fun init() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton().setOnClickListener {
            onBackPressed()
        }
        // apply stores the TYPE extra in castType as a side effect while still passing the same
        // value to the when.
        when ((intent.getIntExtra("TYPE", 0)).apply { castType = this }) {
            1 -> {
                findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("投图片")
                modelList = intent.getParcelableArrayListExtra("MODEL_LIST")
                    ?: arrayListOf()
                // An empty image list returns before showLoading, so no progress indicator is
                // shown and nothing is cast.
                if (modelList.size == 0) {
                    return
                }
                // AUTO_PLAY is read only for images; video and audio never call computeInterval,
                // so their interval stays 0.
                autoPlayMode = intent.getIntExtra("AUTO_PLAY", 0)
                showLoading("正在准备投屏")
                computeInterval()
                castImageList()
            }
            2 -> {
                findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("投视频")
                model = intent.getParcelableExtra("MODEL")
                // A missing video model returns before showLoading, so the screen stays open with
                // nothing cast and no loading indicator.
                if (model == null) {
                    return
                }
                // IS_MUTE is read only for video; audio always starts with muted false.
                muted = intent.getBooleanExtra("IS_MUTE", false)
                showLoading("正在准备投屏")
                castVideo()
            }
            3 -> {
                findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("投音频")
                model = intent.getParcelableExtra("MODEL")
                // Same early return as for video when the MODEL extra is missing.
                if (model == null) {
                    return
                }
                showLoading("正在准备投屏")
                castAudio()
            }
        }
    }

    /**
     * When connected, back opens a confirm dialog instead of closing, and only a successful
     * stopCast closes the screens; if stopCast fails, the user stays here. When not connected, it
     * closes immediately.
     */
    override fun handleBack() {
        if (connected) {
            QMUIDialog.MessageDialogBuilder(this)
                .setMessage("是否退出投屏？").addAction(
                    "取消"
                ) { dialog, _ -> dialog.dismiss() }.addAction(
                    "确定"
                ) { dialog, _ ->
                    dialog.dismiss()
                    App.getInstance().castManager.stopCast(object : ControlCallback {
                        override fun onReceived(
                            event: ActionInvocation<out Service<*, *>>?,
                            vararg extra: Any?
                        ) {
                        }

                        override fun onFailure(
                            event: ActionInvocation<out Service<*, *>>?,
                            code: Int,
                            message: String?
                        ) {
                        }

                        override fun onSuccess(event: ActionInvocation<out Service<*, *>>?) {
                            // On successful stop, any open ImageTPActivity and VideoTPActivity are
                            // also finished, so back does not land on those screens.
                            com.blankj.utilcode.util.ActivityUtils.finishActivity(ImageTPActivity::class.java)
                            com.blankj.utilcode.util.ActivityUtils.finishActivity(VideoTPActivity::class.java)
                            finish()
                        }

                    })
                }.show()
        } else {
            // Without a live cast, the same two screens are finished before the default back
            // handling runs.
            com.blankj.utilcode.util.ActivityUtils.finishActivity(ImageTPActivity::class.java)
            com.blankj.utilcode.util.ActivityUtils.finishActivity(VideoTPActivity::class.java)
            super.handleBack()
        }
    }
}
