/*
 * Plays one picked video, lets the user trim it, mute it and overlay image and text stickers, then
 * opens TPActivity with either the untouched model or a newly exported file. init reads the model,
 * sizes the player and sticker layer, and wires the panels, while afterViews posts startProcessing
 * onto the top bar's queue. startProcessing picks one of three paths: pass the original through,
 * clip it, or capture the stickers as a PNG on a worker thread and overlay it. Both edit paths end
 * in exportTrimmedVideo, which rewrites model on success. The fields model and player, plus
 * iv_mute's selected state, are shared across these steps.
 */
package bralelio.vgyug.vyrq.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.MediaPlayer
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.SeekBar

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import VideoHandle.EpDraw
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import VideoHandle.OnEditorListener

import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.MediaUtils
import com.zero.magicshow.stickers.StickerUtils

import bralelio.vgyug.vyrq.App
import bralelio.vgyug.vyrq.ad.AdActivity
import bralelio.vgyug.vyrq.adapter.ColorAdapter
import bralelio.vgyug.vyrq.adapter.WatermarkAdapter
import bralelio.vgyug.vyrq.util.BigDecimalUtil
import bralelio.vgyug.vyrq.util.ThisUtils

import java.io.File
import java.io.FileOutputStream

import kotlin.math.abs

import kotlinx.android.synthetic.main.activity_video_tp.*

import org.jetbrains.anko.startActivity

import sxdriu.xin.woiosd.R

class VideoTPActivity : AdActivity() {
//    添加水印//对视频进行修改，切割等，在保存图片，生成新视频
//    导出-播放视频或者图片，主要针对视频删减，

    private lateinit var model: MediaModel

    /**
     * Layout inflated by the AdActivity base, whose views are reached through the synthetic
     * imports.
     */
    override fun getLayoutId(): Int =  R.layout.activity_video_tp
    override fun afterViews() {
        super.afterViews()
        // Posting defers processing until the top bar has been laid out, after init has run.
        uTopBar.post { startProcessing() }
    }
    override fun init() {
        uTopBar.setTitle("视频投屏")
        uTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        uTopBar.addRightImageButton(R.mipmap.ic_tp, R.id.top_bar_right_image)
            .setOnClickListener { showAd() }

        // A missing extra becomes an empty list, so the check below finishes the screen and
        // returns before the lateinit model is read.
        val modelList =
            intent.getParcelableArrayListExtra<MediaModel>("MODEL_LIST")
                ?: arrayListOf()
        if (modelList.size == 0) {
            ToastUtils.showShort("请选择视频")
            finish()
            return
        }
        // Only the first picked item is used; any others are ignored.
        model = modelList[0]

        // Posted so fl_video_editor has its measured width and height; before layout they would be
        // zero and the ratio math would divide by zero.
        fl_video_editor.post { fitVideoToFrame(model.width,model.height) }

        video_view.setVideoPath(model.path)
        video_view.start()
        // player stays null until preparation, so the mute button does nothing before then;
        // looping keeps the preview running while the user edits.
        video_view.setOnPreparedListener { mp ->
            player = mp
            mp.start()
            mp.isLooping = true
        }

        uPlay.setOnClickListener {
            if (video_view.isPlaying) {
                video_view.pause()
                uPlay.setImageResource(R.mipmap.ic_play)
            } else {
                video_view.start()
                uPlay.setImageResource(R.mipmap.ic_pause)
            }
        }
        uShare.setOnClickListener {
            // This button only shows or hides the trim bar.
            video_crop_seek_bar.visibility = if (video_crop_seek_bar.visibility== View.VISIBLE) View.GONE else View.VISIBLE
        }
        uWatermark.setOnClickListener { slideInFromBottom(rl_watermark) }
        uText.setOnClickListener { slideInFromBottom(rl_text) }
        // isSelected doubles as the mute flag that is later passed to TPActivity as IS_MUTE.
        iv_mute.setOnClickListener {
            player?.let {
                if (iv_mute.isSelected) {
                    ToastUtils.showShort("取消静音")
                    it.setVolume(1f, 1f)
                    iv_mute.isSelected = false
                } else {
                    ToastUtils.showShort("已静音")
                    it.setVolume(0f, 0f)
                    iv_mute.isSelected = true
                }
            }

        }
        setupVideoCropBar()
        setupWatermarkPanel()
        setupTextEditing()
    }

    /**
     * Set only from the prepared listener; every use goes through a safe call.
     */
    private var player: MediaPlayer? = null
    private fun startProcessing() {
        // Playback is paused before processing; the failure paths restart it.
        player?.pause()
        showLoading("正在处理视频")
        if (sticker_view.isNoneSticker()) {
            // Seek bar positions are in milliseconds. A left handle at 0 and a right handle within
            // 10 ms of the full duration count as untrimmed, so the original file is opened
            // without re-encoding.
            if (video_crop_seek_bar.getLeftSlideSecond()<= 0 && abs(video_crop_seek_bar.getRightSlideSecond() - video_view.duration) <= 10) {
                hideLoading()
                this@VideoTPActivity.startActivity<TPActivity>(
                    "MODEL" to model,
                    "TYPE" to 2,
                    "IS_MUTE" to iv_mute.isSelected
                )
            } else {
                val path = model.path
                val mCutAndSplit = EpVideo(path)
                // Example: handles at 2000 and 7500 ms give startSec 2.0 and endSec 7.5, so clip
                // receives a start of 2.0 s and a length of 5.5 s.
                val startSec = (video_crop_seek_bar.getLeftSlideSecond() / 1000f)
                val endSec = (video_crop_seek_bar.getRightSlideSecond() / 1000f)
                mCutAndSplit.clip(startSec, endSec - startSec)
                exportTrimmedVideo(mCutAndSplit)
            }
        } else {
            // Both panels are slid away before the stickers are captured.
            rl_watermark.let { slideOutToBottom(it) }
            rl_text.let { slideOutToBottom(it) }
            // Bitmap capture and PNG writing run on a worker thread, and the edit is then handed
            // back to the UI thread.
            Thread { saveStickerAsPng() }.start()
        }
    }

    private fun saveStickerAsPng() {
        /*抠图*/
        var path: File
        try {
            val stickerView = sticker_view
            // The sticker view stays locked while the bitmap is captured; a failure unlocks it
            // again below.
            stickerView.setLocked(true)
            val kbitmap = stickerView.createBitmap()
            val matrixss = Matrix()
            // Scales the on-screen capture to the video's pixel size. Example: a 540×960 sticker
            // view over a 1080×1920 video scales by 2.0 on both axes, giving a 1080×1920 PNG.
            matrixss.postScale(
                (model.width * 1.0f) / kbitmap.width,
                (model.height * 1.0f) / kbitmap.height
            )
            val kbitmap8s = Bitmap.createBitmap(
                kbitmap, 0, 0,
                kbitmap.width, kbitmap.height, matrixss, true
            )
            val mediaDir = App.getInstance().imagePath
            // The millisecond timestamp is the only thing that keeps file names apart.
            val newFileName: String = System.currentTimeMillis().toString() + ".png"
            path = File(mediaDir, newFileName)
            FileOutputStream(path).use { fileOutputStream ->
                kbitmap8s.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                fileOutputStream.flush()
            }
            // Unlocked only after the PNG is written, so stickers cannot be moved while they are
            // being captured.
            sticker_view.setLocked(false)
        } catch (e: Exception) {
            runOnUiThread {
                sticker_view.setLocked(false)
                hideLoading()
                ToastUtils.showShort("视频编辑失败")
                player?.start()
            }
            return
        }

        runOnUiThread {
            val mCutAndSplit =
                EpVideo(
                    model.path
                )
            // The overlay is drawn at the origin with the full video width and height, so the PNG
            // covers the whole frame.
            var draw =EpDraw(
                path.absolutePath,
                0,
                0,
                model.width.toFloat(),
                model.height.toFloat(),
                false
            )
            mCutAndSplit.addDraw(draw)

            val startSec = video_crop_seek_bar.getLeftSlideSecond() / 1000f
            // The same untrimmed test as in startProcessing; when it holds, no clip is added and
            // the whole video gets the overlay.
            if (video_crop_seek_bar.getLeftSlideSecond() <= 0 && abs(video_crop_seek_bar.getRightSlideSecond() - video_view.duration) <= 10) {
//未裁剪
            } else {
                val endSec = video_crop_seek_bar.getRightSlideSecond() / 1000f
                mCutAndSplit.clip(startSec, endSec - startSec)
            }

            exportTrimmedVideo(mCutAndSplit)
        }
    }

    private fun exportTrimmedVideo(
        mCutAndSplit: EpVideo
    ) {
        // The bare name is kept in out because it becomes the model's name on success.
        val out = "video_" + MediaUtils.newFileName() + ".mp4"
        val outPath = App.getInstance().videoPath + "/" + out
        EpEditor.exec(
            mCutAndSplit,
            EpEditor.OutputOption(outPath),
            object : OnEditorListener {
                override fun onProgress(ratio: Float) {}
                override fun onSuccess() {
                    runOnUiThread {
                        hideLoading()
                        // model now points at the exported file, so TPActivity receives it and any
                        // later run would use this file as its source.
                        model.setName(out)
                        model.path = outPath
                        this@VideoTPActivity.startActivity<TPActivity>(
                            "MODEL" to model,
                            "TYPE" to 2,
                            "IS_MUTE" to iv_mute.isSelected
                        )
                    }
                }

                override fun onFailure() {
                    // Removes any partial output before the failure is reported and playback
                    // resumes.
                    MediaUtils.deleteFile(outPath)
                    runOnUiThread {
                        hideLoading()
                        ToastUtils.showShort("视频编辑失败")
                        player?.start()
                    }
                }
            }
        )
    }

    private fun setupVideoCropBar() {
        val uri = Uri.parse(model.path)
        video_crop_seek_bar.setVideoUri(uri)
        // The trim span is limited to the model's reported duration.
        video_crop_seek_bar.setCropMaxInterval(model.duration)
    }

    private fun setupWatermarkPanel() {
        // Back and Done do the same thing here, because stickers are added as soon as an item is
        // tapped.
        uWatermarkBack.setOnClickListener {
            rl_watermark.let { QMUIViewHelper.slideOut(it, 200, null, true, QMUIDirection.TOP_TO_BOTTOM) }
        }
        uWatermarkDone.setOnClickListener {
            rl_watermark.let { QMUIViewHelper.slideOut(it, 200, null, true, QMUIDirection.TOP_TO_BOTTOM) }
        }
        var watermarkAdapter = WatermarkAdapter()
        // The click position indexes ThisUtils.getWatermark2(), so the adapter's items must be in
        // the same order as that list.
        watermarkAdapter.setOnItemClickListener { _, _, position ->
            StickerUtils.addImageSticker(
                sticker_view,
                ThisUtils.getWatermark2()[position]
            )
        }
        recycler_watermark.layoutManager = GridLayoutManager(this, 5)
        recycler_watermark.adapter = watermarkAdapter
    }

    private fun setupTextEditing() {
        uTextBack.setOnClickListener {
            QMUIKeyboardHelper.hideKeyboard(et_text);
            rl_text.let {
                QMUIViewHelper.slideOut(it, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
            }
        }
        uTextDone.setOnClickListener {
            var text = et_text.text.toString()
            // Empty input shows the field's hint as a tip and adds nothing.
            if (text.isEmpty()) showTip(uTopBar, et_text.hint.toString())
            else {
                QMUIKeyboardHelper.hideKeyboard(et_text)
                rl_text.let {
                    QMUIViewHelper.slideOut(it, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
                }
                // The sticker takes its color, typeface and alpha from tv_text, the live preview
                // that the listeners below keep in sync.
                StickerUtils.addTextSticker(
                    sticker_view,
                    text,
                    tv_text.currentTextColor,
                    tv_text.typeface,
                    tv_text.alpha
                )
            }
        }

        var colorAdapter = ColorAdapter()
        colorAdapter.setOnItemClickListener { _, _, position ->
            if (colorAdapter.selectPosition(position))
                tv_text.setTextColor(colorAdapter.getItem(position))
        }
        recycler_text.layoutManager = GridLayoutManager(mContext, 10)
        recycler_text.adapter = colorAdapter
        (recycler_text.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        et_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Copies the typed text into the preview so the sticker matches what the user
                // sees.
                tv_text.text = et_text.text
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        uS01.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(
                seekBar: SeekBar?, progress: Int,
                fromUser: Boolean
            ) {
                // The 0–255 progress is divided by 255 through BigDecimalUtil.div, and the result
                // is used both as the preview's alpha and in the label.
                var progress2 = BigDecimalUtil.div(progress, 255, 1)
                var progressf = progress2.toFloat()
                tv_alpha.setText("透明度:" + progressf)
                tv_text.alpha = progressf
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    private fun fitVideoToFrame(videoWidth: Int, videoHeight: Int) {
        val params = video_view.layoutParams
        val videoRatio = videoWidth.toFloat() / videoHeight.toFloat()
        val frameRatio = fl_video_editor.width.toFloat() / fl_video_editor.height.toFloat()

        // Letterboxes the video inside the frame. Example: a 1920×1080 video (ratio about 1.78) in
        // a 1080×1500 frame (0.72) is wider, so it becomes 1080×607.
        if (videoRatio > frameRatio) {
            // 视频更宽，铺满宽度
            params.width = fl_video_editor.width
            params.height = (fl_video_editor.width / videoRatio).toInt()
        } else {
            // 视频更高，铺满高度
            params.width = (fl_video_editor.height * videoRatio).toInt()
            params.height = fl_video_editor.height
        }
        video_view.layoutParams = params
        // The sticker layer is given the same size as the video, so the scale factors in
        // saveStickerAsPng map it exactly onto the frame.
        var l = sticker_view.layoutParams
        l.width = params.width
        l.height = params.height
        sticker_view.layoutParams=l
    }

    /**
     * Panels slide in and out over 200 ms.
     */
    private fun slideInFromBottom(target: View) {
        QMUIViewHelper.slideIn(target, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
    }

    private fun slideOutToBottom(target: View) {
        QMUIViewHelper.slideOut(target, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
    }

}
