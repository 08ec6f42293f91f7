/*
 * Lets the user draw over a picture and passes the result on as an image file. A picked image, or
 * a bundled default when none is picked, is loaded into image_edit, and the seek bar, color list
 * and pen/eraser buttons drive paint_panel on top of it. saveImage captures rl_draw off the main
 * thread, writes it to a file and opens TPActivity with it. It runs once after the views are
 * posted if App reports a connection, and again from onDeviceReady. hasUnsavedChanges is raised by
 * edits and cleared after a save, and handleBack asks for confirmation while it is set.
 */
package bralelio.vgyug.vyrq.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.SeekBar
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.quexin.pickmedialib.PickerMediaResult
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase
import bralelio.vgyug.vyrq.App
import bralelio.vgyug.vyrq.ad.AdActivity
import bralelio.vgyug.vyrq.adapter.FrameColorAdapter
import bralelio.vgyug.vyrq.util.ImageUtils
import bralelio.vgyug.vyrq.util.ThisUtils
import kotlinx.android.synthetic.main.activity_draw.*
import org.jetbrains.anko.startActivity
import sxdriu.xin.woiosd.R

class DrawActivity : AdActivity() {

    /**
     * Empty means no image has been picked, and loadImage then falls back to the bundled resource.
     */
    private var imagePath: String = ""

    /**
     * Registered in init, because registerForActivityResult must be called before the activity is
     * started.
     */
    private var imagePickLauncher: ActivityResultLauncher<PickerMediaParameter>? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_draw
    }

    override fun afterViews() {
        super.afterViews()
        // Posting runs the block later on the main thread, after the current setup has finished.
        topbar.post {
            // Without a connection the screen shows a short toast and closes. Otherwise the
            // current drawing is saved straight away.
            if (!App.getInstance().isConnected) {
                ToastUtils.showShort("请先连接设备")
                finishActivity()
                return@post
            }
            saveImage()
        }
    }

    override fun init() {
        topbar.setTitle("画图")
        topbar.addLeftBackImageButton().setOnClickListener { onBackPressed() }
        topbar
                .addRightImageButton(R.mipmap.ic_tp, R.id.top_bar_right_image)
                .setOnClickListener { showAd() }

        // Only the first entry of a successful result is used, which matches maxCount(1) below.
        // The new path replaces the background and counts as an unsaved edit.
        imagePickLauncher = registerForActivityResult(PickerMediaContract(), object : ActivityResultCallback<PickerMediaResult> {
            override fun onActivityResult(result: PickerMediaResult?) {
                if (result!!.isSuccess()) {
                    imagePath = result.getResultData()[0].getPath()
                    loadImage()
                    hasUnsavedChanges = true
                }
            }
        })

        loadImage()
        initPaintPanel()
        iv_draw_tp.setOnClickListener { imagePickLauncher?.launch(PickerMediaParameter().apply {
            picture()
            maxCount(1)
            minCount(1)
        }) }
    }

    /**
     * The seek bar is offset by 10 from the stroke width, so progress 0 gives width 10 and
     * progress 25 gives width 35. The pen starts selected with the first color from
     * ThisUtils.getColor().
     */
    private fun initPaintPanel() {
        seek_bar_graffiti.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // The width is applied only when the drag ends, and only to the active tool, so the
            // pen and the eraser keep separate widths.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (paint_panel.isEraser()) {
                    paint_panel.setEraserWidth((seek_bar_graffiti.getProgress() + 10).toFloat())
                } else {
                    paint_panel.setPaintWidth((seek_bar_graffiti.getProgress() + 10).toFloat())
                }
                hasUnsavedChanges = true
            }
        })
        paint_panel.setColor(ThisUtils.getColor()[0])
        val mColorAdapter = FrameColorAdapter(ThisUtils.getColor())
        mColorAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                mColorAdapter.selectColor(position)
                paint_panel.setColor(mColorAdapter.getItem(position))
            }
        })
        // The next line turns off change animations, so a rebound color item skips the cross-fade.
        rv_color.setLayoutManager(LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false))
        rv_color.setAdapter(mColorAdapter)
        (rv_color.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false)
        // ic_1 is the pen and ic_2 the eraser. Each handler acts only if its button is not already
        // selected, then swaps both selection states and icons and sets paint_panel's mode.
        ic_1.setSelected(true)
        ic_1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!ic_1.isSelected()) {
                    ic_1.setSelected(true)
                    ic_1.setImageResource(R.mipmap.ic_draw_icon_1)
                    ic_2.setSelected(false)
                    ic_2.setImageResource(R.mipmap.ic_draw_icon_2_d)
                    paint_panel.setEraser(false)
                    // Reverses the +10 offset: a pen width of 35 sets progress 25, so the bar
                    // shows the width of the tool just chosen.
                    seek_bar_graffiti.setProgress(paint_panel.getPaintWidth().toInt() - 10)
                    hasUnsavedChanges = true
                }
            }
        })
        ic_2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!ic_2.isSelected()) {
                    ic_1.setSelected(false)
                    ic_1.setImageResource(R.mipmap.ic_draw_icon_1_d)
                    ic_2.setSelected(true)
                    ic_2.setImageResource(R.mipmap.ic_draw_icon_2)
                    paint_panel.setEraser(true)
                    seek_bar_graffiti.setProgress(paint_panel.getEraserWidth().toInt() - 10)
                    hasUnsavedChanges = true
                }
            }
        })
    }

    /**
     * Glide decodes the image to a Bitmap, and the target shows it in image_edit fitted to the
     * screen.
     */
    private fun loadImage() {
        Glide.with(mContext)
                .asBitmap()
                .load(if (imagePath == "") R.mipmap.kb else imagePath)
                .into(object : CustomTarget<Bitmap>() {

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        image_edit.setImageBitmap(resource)
                        image_edit.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                })
    }

    /**
     * Capturing the view and writing the file happen on a plain thread behind a loading dialog.
     * All view and navigation work goes back through runOnUiThread.
     */
    private fun saveImage() {
        showLoading("正在保存图片")
        Thread(Runnable {
            val bitmap = ImageUtils.captureView(rl_draw)
            val picPath: String = ImageUtils.saveBitmap(mContext, bitmap)
            runOnUiThread(Runnable {
                hideLoading()
                // Takes the text after the last slash as the name, so "/a/b/c.png" gives index 5
                // and "c.png". With no slash, lastIndexOf gives -1, the index becomes 0 and the
                // name is the whole path.
                val index: Int = picPath.lastIndexOf("/") + 1
                val picName: String = picPath.substring(index)
                val list: ArrayList<MediaModel> = ArrayList()
                val model = MediaModel()
                model.setPath(picPath)
                model.setName(picName)
                list.add(model)
                startActivity<TPActivity>(
                        "MODEL_LIST" to list,
                        "TYPE" to 1,
                        "AUTO_PLAY" to 0)
                // Cleared only after the file is written, so a back press during saving still
                // prompts.
                hasUnsavedChanges = false
            })
        }).start()
    }

    /**
     * Raised by a picked image, a width change or a tool switch.
     */
    private var hasUnsavedChanges = false

    /**
     * While edits are unsaved, back opens a dialog. Only the confirm action calls the base
     * handleBack, and cancel just dismisses the dialog.
     */
    override fun handleBack() {
        if (hasUnsavedChanges)
            QMUIDialog.MessageDialogBuilder(mContext).apply {
                setMessage("编辑的图片还未保存,确认退出吗？")
                addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                    super.handleBack()
                }
                show()
            }
        else
            super.handleBack()
    }

    /**
     * Runs the same save and hand-off to TPActivity as the connected path in afterViews.
     */
    override fun onDeviceReady() {
        saveImage()
    }

}
