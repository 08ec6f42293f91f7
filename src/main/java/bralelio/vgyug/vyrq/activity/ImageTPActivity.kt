/*
 * Shows one picked image at a time, lets the user stack watermark and text stickers on it, and
 * hands the image list on to TPActivity. The list arrives in the intent, imagePosition indexes it,
 * and loadImageBitmap draws the current entry through Glide, then sizes the image and sticker
 * views to the bitmap's aspect ratio. While any sticker is on the view, paging, re-picking and the
 * afterViews hand-off open showSaveDialog instead. That dialog either drops the stickers or bakes
 * them into a saved file whose path replaces the current entry. The picker result replaces the
 * whole list.
 */
package bralelio.vgyug.vyrq.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.zero.magicshow.stickers.StickerUtils
import bralelio.vgyug.vyrq.ad.AdActivity
import bralelio.vgyug.vyrq.adapter.BaseCheckPositionAdapter
import bralelio.vgyug.vyrq.adapter.ColorAdapter
import bralelio.vgyug.vyrq.adapter.WatermarkAdapter
import bralelio.vgyug.vyrq.util.BigDecimalUtil
import bralelio.vgyug.vyrq.util.ImageUtils
import bralelio.vgyug.vyrq.util.ThisUtils
import kotlinx.android.synthetic.main.activity_image_tp.*
import org.jetbrains.anko.startActivity
import sxdriu.xin.woiosd.R

class ImageTPActivity : AdActivity() {

    override fun getLayoutId() = R.layout.activity_image_tp

    /**
     * Shared by paging, saving, the picker result and the hand-off; a confirmed edit changes the
     * path of one entry in place, so later loads and TPActivity get the edited file.
     */
    private var modelList = arrayListOf<MediaModel>()
    /**
     * Index into modelList of the shown image; the arrow checks keep it between 0 and size - 1,
     * and it resets to 0 when a new list arrives.
     */
    private var imagePosition = 0
    /**
     * Index of the chosen row in the auto-play list, 0 for the first label; it is sent as the
     * AUTO_PLAY extra and is not turned into seconds here.
     */
    private var autoPlayPosition = 0
    /**
     * Null until initAdapter registers it, so the add-image tile does nothing before then.
     */
    private var pickMediaLauncher: ActivityResultLauncher<PickerMediaParameter>? = null

    /**
     * Posting to top_bar defers the sticker check until the view's queue runs. Without pending
     * stickers, TPActivity starts with the list, type 1 and the auto-play index. With stickers,
     * only the save dialog appears, and nothing here starts TPActivity afterwards.
     */
    override fun afterViews() {
        super.afterViews()
        top_bar.post {
            if (!sticker_view.isNoneSticker()) {
                showSaveDialog()
            } else {
                startActivity<TPActivity>(
                    "MODEL_LIST" to modelList,
                    "TYPE" to 1,
                    "AUTO_PLAY" to autoPlayPosition
                )
            }
        }
    }

    override fun init() {
        top_bar.setTitle("图片投屏")
        top_bar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // The right button goes through showAd rather than straight to another screen.
        top_bar.addRightImageButton(R.mipmap.ic_tp, R.id.top_bar_right_image).setOnClickListener {
            showAd()
        }
        // A missing extra becomes an empty list, which the size check below turns into a toast and
        // finish.
        modelList = this.intent.getParcelableArrayListExtra("MODEL_LIST") ?: arrayListOf()

        if (modelList.size == 0) {
            ToastUtils.showShort("请选择图片")
            finish()
            // Returning stops the setup, so loadImageBitmap never indexes into an empty list.
            return
        }
        // Arrows are hidden for a single image, since both would only reach the end-of-list toast.
        iv_up.visibility = if (modelList.size > 1) View.VISIBLE else View.GONE
        iv_next.visibility = if (modelList.size > 1) View.VISIBLE else View.GONE
        loadImageBitmap()

        iv_up.setOnClickListener {
            // Stickers are not cleared by a load, so they would stay over the next picture; the
            // dialog comes first and this tap does not move.
            if (!sticker_view.isNoneSticker()) {
                showSaveDialog()
            } else {
                // At the first image the index stays at 0 and only a toast is shown.
                if (imagePosition == 0) {
                    ToastUtils.showShort("没有上一张了")
                    return@setOnClickListener
                }
                imagePosition--
                loadImageBitmap()
            }
        }
        iv_next.setOnClickListener {
            if (!sticker_view.isNoneSticker()) {
                showSaveDialog()
            } else {
                // Mirror check at the last index: with three images, imagePosition 2 stops here.
                if (imagePosition == modelList.size - 1) {
                    ToastUtils.showShort("没有下一张了")
                    return@setOnClickListener
                }
                imagePosition++
                loadImageBitmap()
            }
        }
        // The two tabs work as a toggle. The auto-play tab starts selected, each tab shows its own
        // list and hides the other, and tapping the already selected tab does nothing.
        tv_auto_play.isSelected = true
        tv_auto_play.setOnClickListener {
            if (tv_auto_play.isSelected) return@setOnClickListener
            tv_auto_play.isSelected = true
            tv_edit.isSelected = false
            recycler_view_auto_play.visibility = View.VISIBLE
            recycler_view_edit.visibility = View.GONE
        }
        tv_edit.setOnClickListener {
            if (tv_edit.isSelected) return@setOnClickListener
            tv_auto_play.isSelected = false
            tv_edit.isSelected = true
            recycler_view_auto_play.visibility = View.GONE
            recycler_view_edit.visibility = View.VISIBLE
        }
        initAdapter()
    }

    /**
     * 弹出对话框 是否保存当前的编辑
     */
    private fun showSaveDialog() {
        // Cancel throws away every sticker; confirm composites the image and stickers, saves the
        // result and keeps showing it.
        val builder = QMUIDialog.MessageDialogBuilder(this)
        builder.setMessage("是否应用当前修改？")
        builder.addAction("取消") { dialog, _ ->
            dialog.dismiss()
            sticker_view.removeAllStickers()
        }
        builder.addAction("确定") { dialog, _ ->
            showLoading("正在保存")
            dialog.dismiss()
            // The sticker view is locked while its bitmap is made and unlocked after. It is then
            // cleared because the stickers are now part of the saved pixels and would otherwise be
            // drawn twice.
            sticker_view.setLocked(true)
            // adjustPictureSize gives the image view and the sticker view equal sizes, so the two
            // captured layers cover the same area.
            val resultImg = ImageUtils.mergeBitmap(
                ImageUtils.captureView(iv_image),
                sticker_view.createBitmap()
            )
            val path = ImageUtils.saveBitmap(mContext, resultImg)
            // Only the path changes here; the merged bitmap is set directly, so no reload is
            // needed.
            modelList[imagePosition].path = path
            iv_image.setImageBitmap(resultImg)
            sticker_view.setLocked(false)
            sticker_view.removeAllStickers()
            hideLoading()
        }
        builder.show()
    }

    private fun initAdapter() {
        // 初始化自动投屏列表
        val list = arrayListOf<String>()
        // The clicked index is stored, not the label, so row order decides what AUTO_PLAY means: 0
        // is the first label and 5 the last.
        list.add("关闭")
        list.add("3S")
        list.add("5S")
        list.add("8S")
        list.add("10S")
        list.add("15S")
        val autoPlayAdapter = object :
            BaseCheckPositionAdapter<String, BaseViewHolder>(R.layout.item_image_tp, list) {
            override fun convert(holder: BaseViewHolder, item: String) {
                val textView = holder.getView<TextView>(R.id.tv_title)
                textView.text = item
                // A row is highlighted when its position equals the adapter's checkedPosition.
                textView.isSelected = checkedPosition == holder.adapterPosition
            }
        }
        autoPlayAdapter.setOnItemClickListener { _, _, position ->
            if (autoPlayAdapter.selectPosition(position)) {
                autoPlayPosition = position
            }
        }
        recycler_view_auto_play.adapter = autoPlayAdapter
        recycler_view_auto_play.layoutManager = GridLayoutManager(mContext, 3)

        val editList = arrayListOf<Int>()
        // Tile order fixes the actions below: 0 re-picks images, 1 opens the watermark panel, 2
        // opens the text panel.
        editList.add(R.mipmap.ic_image_icon_add)
        editList.add(R.mipmap.ic_image_icon_stickers)
        editList.add(R.mipmap.ic_image_icon_text)

        val imageEditAdapter = object :
            BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_image_edit, editList) {
            override fun convert(holder: BaseViewHolder, item: Int) {
                holder.setImageResource(R.id.iv_image, item)
            }
        }
        imageEditAdapter.setOnItemClickListener { _, _, position ->
            when (position) {
                0 -> {
                    // Re-picking replaces the list, so unsaved stickers are offered for saving
                    // first.
                    if (!sticker_view.isNoneSticker()) {
                        showSaveDialog()
                    } else {
                        pickMediaLauncher?.let { launcher ->
                            val parameter = PickerMediaParameter()
                            parameter.picture()
                            parameter.maxCount(20)
                            // The current list is passed as the preselection, with at most 20
                            // pictures and request code 1, which the result callback matches.
                            parameter.selectedData(modelList)
                            parameter.requestCode(1)
                            launcher.launch(parameter)
                        }
                    }
                }
                1 -> slideUpPanel(rl_watermark)
                2 -> {
                    // 投影文本
                    QMUIKeyboardHelper.hideKeyboard(et_text)
                    slideUpPanel(rl_text)
                }
            }
        }
        recycler_view_edit.adapter = imageEditAdapter
        recycler_view_edit.layoutManager = GridLayoutManager(mContext, 3)
        // The result replaces the whole list and resets the position to 0. This keeps the index in
        // range when the new selection is shorter. The arrows follow the new list's size.
        pickMediaLauncher = registerForActivityResult(PickerMediaContract()) {
            // Any other result leaves the current list and position untouched.
            if (it.isSuccess() && it.getRequestCode() == 1) {
                modelList = it.getResultData()
                imagePosition = 0
                iv_up.visibility = if (modelList.size > 1) View.VISIBLE else View.GONE
                iv_next.visibility = if (modelList.size > 1) View.VISIBLE else View.GONE
                loadImageBitmap()
            }
        }
    }

    /**
     * Called from each successful load, so the text panel's listeners and color list are set up
     * again every time an image is shown.
     */
    private fun initTextSettings() {
        rl_text_back.setOnClickListener {
            QMUIKeyboardHelper.hideKeyboard(et_text)
            slideDownPanel(rl_text)
        }
        rl_text_sure.setOnClickListener {
            val text = et_text.text.toString()
            if (text.isEmpty()) {
                // Empty input only shows the field's hint as a tip and keeps the panel open.
                showTip(top_bar, et_text.hint.toString())
            } else {
                QMUIKeyboardHelper.hideKeyboard(et_text)
                slideDownPanel(rl_text)
                // The sticker copies color, typeface and alpha from the preview tv_text, which the
                // color list, the text watcher and the seek bar keep updated.
                StickerUtils.addTextSticker(
                    sticker_view,
                    text,
                    tv_text.currentTextColor,
                    tv_text.typeface,
                    tv_text.alpha
                )
            }
        }
        val colorAdapter = ColorAdapter()
        colorAdapter.setOnItemClickListener { _, _, position ->
            if (colorAdapter.selectPosition(position)) {
                // The chosen color goes to the preview only; it reaches a sticker when the text is
                // confirmed.
                tv_text.setTextColor(colorAdapter.getItem(position))
            }
        }
        recycler_text.layoutManager = GridLayoutManager(mContext, 10)
        recycler_text.adapter = colorAdapter
        (recycler_text.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        et_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Mirrors the edit text into the preview on every change.
                tv_text.text = et_text.text
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        sb_alpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Alpha is the progress divided by 255 at scale 1: progress 255 gives 1, fully
                // opaque, and progress 0 gives 0, fully transparent.
                val str = BigDecimalUtil.div(progress, 255, 1)
                val alpha = str.toFloat()
                tv_alpha.text = "透明度:$alpha"
                tv_text.alpha = alpha
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    /**
     * Also re-run on every load. Both buttons only slide the panel down, because a sticker is
     * already added when a watermark is tapped.
     */
    private fun initWatermarkList() {
        rl_watermark_back.setOnClickListener {
            slideDownPanel(rl_watermark)
        }
        rl_watermark_sure.setOnClickListener {
            slideDownPanel(rl_watermark)
        }
        val adapter = WatermarkAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            StickerUtils.addImageSticker(sticker_view, ThisUtils.getWatermark2()[position])
        }
        recycler_watermark.layoutManager = GridLayoutManager(this, 5)
        recycler_watermark.adapter = adapter
    }

    /**
     * 展示第N张图片
     */
    private fun loadImageBitmap() {
        // The target keeps no reference to the bitmap, so onLoadCleared has nothing to release.
        Glide.with(this)
            .asBitmap()
            .load(modelList[imagePosition].path)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    hideLoading()
                    iv_image.setImageBitmap(resource)
                    // Sizing is posted so the container has been laid out and its width and height
                    // are known.
                    fl_picture_editor.post {
                        adjustPictureSize(resource.width, resource.height)
                    }
                    initWatermarkList()
                    initTextSettings()
                }
            })
    }

    /**
     * 将面板缓缓移进来
     */
    private fun slideUpPanel(view: View) {
        // Panels slide in from the bottom over 200 ms, and slideDownPanel reverses this.
        QMUIViewHelper.slideIn(
            view,
            200,
            null,
            true,
            QMUIDirection.BOTTOM_TO_TOP
        )
    }

    /**
     * 将面板缓缓移出去
     */
    private fun slideDownPanel(view: View) {
        QMUIViewHelper.slideOut(
            view,
            200,
            null,
            true,
            QMUIDirection.TOP_TO_BOTTOM
        )
    }

    /**
     * 调整图片的大小
     */
    private fun adjustPictureSize(bitmapWidth: Int, bitmapHeight: Int) {
        // Fits the bitmap inside fl_picture_editor without changing its ratio. Take a 1000 by 1500
        // container: a 2000 by 1000 bitmap has ratio 2.0 > 0.67, so it becomes 1000 wide and 500
        // high. A 1000 by 2000 bitmap has ratio 0.5, so it becomes 1500 high and 750 wide.
        val imageLayoutParams = iv_image.layoutParams
        val pictureRatio = bitmapWidth.toFloat() / bitmapHeight
        if (pictureRatio > fl_picture_editor.width.toFloat() / fl_picture_editor.height) {
            imageLayoutParams.width = fl_picture_editor.width
            imageLayoutParams.height = (fl_picture_editor.width / pictureRatio).toInt()
        } else {
            imageLayoutParams.width = (pictureRatio * fl_picture_editor.height).toInt()
            imageLayoutParams.height = fl_picture_editor.height
        }
        iv_image.layoutParams = imageLayoutParams
        // The sticker view takes the same size, so stickers are placed over the image area that
        // showSaveDialog later merges.
        val stickerLayoutParams = sticker_view.layoutParams
        stickerLayoutParams.width = imageLayoutParams.width
        stickerLayoutParams.height = imageLayoutParams.height
        sticker_view.layoutParams = stickerLayoutParams
    }
}
