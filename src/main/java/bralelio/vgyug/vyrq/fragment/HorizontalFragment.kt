/*
 * Shows the selected pictures side by side in one horizontal strip and lets the user add a border
 * around them or crop all of them vertically at once. loadSplicingImages decodes and scales each
 * picture on a worker thread and attaches the views on the main thread. initFrameControls wires
 * the border panel: padding on the strip shows its background colour as the border. initCutHandles
 * wires two draggable handles whose positions, clamped between topLimit and bottomLimit, become
 * the fractions cropSplicedImages cuts from every bitmap. Both limits are measured lazily when the
 * cut panel opens and reset to 0 after a crop, so the next opening measures them again.
 */
package bralelio.vgyug.vyrq.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.blankj.utilcode.util.ThreadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.quexin.pickmedialib.MediaModel

import bralelio.vgyug.vyrq.util.BitmapLoader
import bralelio.vgyug.vyrq.util.DisplayUtil
import bralelio.vgyug.vyrq.ad.AdFragment
import bralelio.vgyug.vyrq.adapter.FrameColorAdapter

import sxdriu.xin.woiosd.R

class HorizontalFragment() : AdFragment() {
    // The pictures travel in the arguments, so a fragment that the system re-creates through the
    // no-argument constructor (rotation, process death) gets them back.
    constructor(images: ArrayList<MediaModel>) : this() {
        arguments = Bundle().apply { putParcelableArrayList("images", images) }
    }

    /**
     * Read from the arguments on every access; requireArguments throws if the fragment has none,
     * and a missing list gives an empty strip.
     */
    private val images: ArrayList<MediaModel>
        get() = requireArguments().getParcelableArrayList("images") ?: arrayListOf()
    private lateinit var frameColorAdapter: FrameColorAdapter

    // 两个边框线的Y轴移动范围
    private var topLimit = 0f
    /**
     * Both limits are in the parent's coordinates of the handles. A value of 0f means "not
     * measured yet", and the cut-open handler measures again when either limit is 0f.
     */
    private var bottomLimit = 0f


    // 边框颜色
    private val frameColorList: ArrayList<Int>
        get() {
            // A new list is built on each access, so the adapter holds its own copy. Adapter
            // positions index into this list in insertion order, with white at position 0.
            val list = ArrayList<Int>()
            list.add(Color.WHITE)
            list.add(Color.BLACK)
            list.add(Color.parseColor("#44D7B6"))
            list.add(Color.parseColor("#FA6400"))
            list.add(Color.parseColor("#F7B500"))
            list.add(Color.parseColor("#F71100"))
            list.add(Color.parseColor("#0091FF"))
            list.add(Color.parseColor("#6236FF"))
            list.add(Color.parseColor("#B620E0"))
            list.add(Color.parseColor("#2035E0"))
            list.add(Color.parseColor("#44FF00"))
            list.add(Color.parseColor("#3ECAF7"))
            list.add(Color.parseColor("#3EF7CB"))
            list.add(Color.parseColor("#FAC400"))
            list.add(Color.parseColor("#F0FA00"))
            list.add(Color.parseColor("#0089FA"))
            return list
        }

    /**
     * 边框控制
     */
    private fun initFrameControls() {
        frameColorAdapter = FrameColorAdapter(frameColorList)
        frameColorAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The selection is stored even while "no border" is checked, so a later choice of
                // border width picks up this colour through selectedColor.
                frameColorAdapter.selectColor(position)
                val radioButton = requireView().findViewById<RadioButton>(R.id.rb_frame1)
                // rb_frame1 is the option that clears padding and background in onCheckedChanged,
                // so a background set here would not show as a border anyway.
                if (radioButton.isChecked) {  // 不能选没有边框时候颜色
                    return
                }
                val layout = requireView().findViewById<LinearLayout>(R.id.ll_splicing)
                // position comes from a click on this adapter, so getItem finds an entry and the
                // !! does not throw.
                layout.setBackgroundColor(frameColorAdapter.getItem(position)!!)
            }
        })
        val colorRecyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_frame_color)
        colorRecyclerView.layoutManager =
            LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        colorRecyclerView.adapter = frameColorAdapter
        (colorRecyclerView.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
        //=====控制选项======================
        // 点边框按钮
        requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_frame_open).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                // Opening the border panel slides the main menu out and slides the border controls
                // in.
                val frameSelectedOption = requireView().findViewById<LinearLayout>(R.id.ll_splicing_menu)
                frameSelectedOption.startAnimation(
                    AnimationUtils.loadAnimation(
                        mActivity, R.anim.down_out
                    )
                )
                val frameControls = requireView().findViewById<LinearLayout>(R.id.ll_splicing_frame)
                frameControls.visibility = View.VISIBLE    // 显示边框控制
                //========边框按钮点击，改变控制底
                val scrollView = requireView().findViewById<HorizontalScrollView>(R.id.hsv_splicing)
                val params = scrollView.layoutParams as ConstraintLayout.LayoutParams
                // The scroll view is re-anchored above the border controls so the strip is not
                // covered by the now visible panel.
                params.bottomToTop = R.id.ll_splicing_frame
                scrollView.layoutParams = params
                val frameControlsIn = requireView().findViewById<LinearLayout>(R.id.ll_splicing_frame)
                frameControlsIn.startAnimation(
                    AnimationUtils.loadAnimation(
                        mActivity, R.anim.down_in
                    )
                )
            }
        })
        //===边框点击>提交边框===================
        val frameControlsSubmit = requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_frame_confirm)
        frameControlsSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // 下入隐藏
                val frameControls = requireView().findViewById<LinearLayout>(R.id.ll_splicing_frame)
                // The panel is set to GONE only when the slide-out animation ends; see
                // HideViewListener.
                hideWithAnimation(frameControls)
                // 边框控制隐藏后，改变控制底
                val scrollView = requireView().findViewById<HorizontalScrollView>(R.id.hsv_splicing)
                val params = scrollView.layoutParams as ConstraintLayout.LayoutParams
                // Re-anchors the scroll view to the bottom bar, undoing the change made when the
                // panel opened.
                params.bottomToTop = R.id.ll_splicing_bottom
                scrollView.layoutParams = params
                val frameSelectedOption = requireView().findViewById<LinearLayout>(R.id.ll_splicing_menu)
                frameSelectedOption.startAnimation(
                    AnimationUtils.loadAnimation(
                        mActivity, R.anim.down_in
                    )
                )
            }
        })
        //边框选择监听
        val frameSize = requireView().findViewById<RadioGroup>(R.id.rg_frame)
        frameSize.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
                // The border is the strip's background colour showing through its padding.
                // rb_frame2 gives 5dp and rb_frame3 gives 10dp, both converted by
                // DisplayUtil.dp2px. Any other id changes nothing.
                var padding = 0
                when (checkedId) {
                    R.id.rb_frame1 -> {
                        val layout = requireView().findViewById<LinearLayout>(R.id.ll_splicing)
                        layout.setPadding(0, 0, 0, 0)
                        layout.setBackgroundColor(Color.TRANSPARENT)
                        return
                    }
                    R.id.rb_frame2 -> padding = DisplayUtil.dp2px(mActivity, 5f)
                    R.id.rb_frame3 -> padding = DisplayUtil.dp2px(mActivity, 10f)
                    else -> return
                }
                val layout = requireView().findViewById<LinearLayout>(R.id.ll_splicing)
                layout.setPadding(padding, padding, padding, padding)
                layout.setBackgroundColor(frameColorAdapter.selectedColor)
            }
        })
//边框点击>返回键
        val frameControlsBack = requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_frame_close)
        frameControlsBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Closing behaves exactly like confirming: the border already applied stays.
                requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_frame_confirm).callOnClick()
            }
        })
    }

    /**
     * 初始化裁剪控件
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initCutHandles() {
        val topEditImage = requireView().findViewById<ImageView>(R.id.iv_frame_cut_top)   //上边缘
        topEditImage.setOnTouchListener(object : View.OnTouchListener {
            // event.y is relative to the handle itself. Because the handle is moved along with the
            // finger, the finger's local y returns close to downY after each move, so y - downY is
            // the movement since the previous event.
            private var downY = 0f
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val y = event.y
                if (event.action == MotionEvent.ACTION_DOWN) {
                    downY = event.y
                } else if (event.action == MotionEvent.ACTION_MOVE) {
                    val deltaY = y - downY
                    val translationY =
                        requireView().findViewById<ImageView>(R.id.iv_frame_cut_top).y + deltaY
                    // Keeps the top handle between topLimit and one handle-height above the bottom
                    // handle. For example, with topLimit 100, bottom handle y 500 and height 40,
                    // the top y stays within 100..460.
                    if (translationY< topLimit) {  // 已达上限
                        requireView().findViewById<ImageView>(R.id.iv_frame_cut_top).y =topLimit
                    } else if (translationY > requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom).y - requireView().findViewById<ImageView>(
                                R.id.iv_frame_cut_top
                            ).height
                    ) { // 达到下限
                        requireView().findViewById<ImageView>(R.id.iv_frame_cut_top).y =
                            requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom).y - requireView().findViewById<ImageView>(R.id.iv_frame_cut_top).height
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_frame_cut_top).y =
                            requireView().findViewById<ImageView>(R.id.iv_frame_cut_top).y + deltaY
                    }
                }
                // Returning true for ACTION_DOWN is what makes the view keep receiving the
                // ACTION_MOVE events.
                return true
            }
        })
        val bottomEditImage = requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom) //下边缘
        bottomEditImage.setOnTouchListener(object : View.OnTouchListener {
            private var downY = 0f
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val y = event.y
                if (event.action == MotionEvent.ACTION_DOWN) {
                    downY = event.y
                } else if (event.action == MotionEvent.ACTION_MOVE) {
                    val deltaY = y - downY
                    val translationY =
                        requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom).y + deltaY
                    // This is the mirror of the top handle. The bottom y stays between the top
                    // handle's y plus the top handle's height and bottomLimit, so the two handles
                    // never overlap.
                    if (translationY > bottomLimit) {   // 已达下限
                        requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom).y =bottomLimit
                    } else if (translationY< requireView().findViewById<ImageView>(R.id.iv_frame_cut_top).y + requireView().findViewById<ImageView>(
                                R.id.iv_frame_cut_top
                            ).height
                    ) { // 达到上限
                        requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom).y =requireView().findViewById<ImageView>(R.id.iv_frame_cut_top).y + requireView().findViewById<ImageView>(R.id.iv_frame_cut_top).height

                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom).y =
                            requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom).y + deltaY
                    }

                }
                return true
            }
        })
        // Opening the cut panel swaps the menu for the cut controls and removes any border. That
        // way the strip's y and height, measured below, match the picture edges.
        val deleteFrame = requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_cut_open)
        deleteFrame.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                requireView().findViewById<LinearLayout>(R.id.ll_splicing_menu)
                    .startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.down_out))
                requireView().findViewById<RelativeLayout>(R.id.rl_splicing_frame_cut).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_splicing_frame_cut)
                    .startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.down_in))
                // 删除边框
                val layout = requireView().findViewById<LinearLayout>(R.id.ll_splicing)
                layout.setPadding(0, 0, 0, 0)
                layout.setBackgroundColor(Color.TRANSPARENT)
                //显示边缘控件
                requireView().findViewById<ImageView>(R.id.iv_frame_cut_top).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom).visibility = View.VISIBLE
                // 读取预设边界
                if (topLimit == 0f || bottomLimit == 0f) {
                    val edge = DisplayUtil.dp2px(mActivity, 6f)
                    // Posted so the measurement runs after the padding change has been laid out.
                    requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom).post(object : Runnable {
                        override fun run() {
                            // Each limit reaches edge pixels beyond the strip. For example, with
                            // strip y 200, height 600, bottom handle height 40 and edge 18,
                            // topLimit is 182 and bottomLimit is 200 + 600 - 40 + 18 = 778.
                            topLimit = requireView().findViewById<LinearLayout>(R.id.ll_splicing).y - edge
                            bottomLimit = (requireView().findViewById<LinearLayout>(R.id.ll_splicing).y
                                    + requireView().findViewById<LinearLayout>(R.id.ll_splicing).height
                                    - requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom).height
                                    + edge)
                            // Both handles start at their limits, which cropSplicedImages treats
                            // as "nothing to cut".
                            requireView().findViewById<ImageView>(R.id.iv_frame_cut_top).y =topLimit
                            requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom).y =
                                bottomLimit
                        }
                    })
                }
            }
        })
        val cutControlsBack =
            requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_cut_back)
        cutControlsBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val cutControls = requireView().findViewById<RelativeLayout>(R.id.rl_splicing_frame_cut)
                // Besides hiding the cut panel, going back re-anchors the scroll view, hides both
                // handles and restores the border the radio group still shows.
                hideWithAnimation(cutControls)
                // 控制底
                val scrollView = requireView().findViewById<HorizontalScrollView>(R.id.hsv_splicing)
                val params = scrollView.layoutParams as ConstraintLayout.LayoutParams
                params.bottomToTop = R.id.ll_splicing_bottom
                scrollView.layoutParams = params
                val frameSelectedOption = requireView().findViewById<LinearLayout>(R.id.ll_splicing_menu)
                frameSelectedOption.startAnimation(
                    AnimationUtils.loadAnimation(
                        mActivity, R.anim.down_in
                    )
                )
                //隐藏边缘控件
                requireView().findViewById<ImageView>(R.id.iv_frame_cut_top).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom).visibility = View.GONE
                // 恢复边框
                val border = requireView().findViewById<RadioButton>(R.id.rb_frame1)
                if (border.isChecked) {
                    val layout = requireView().findViewById<LinearLayout>(R.id.ll_splicing)
                    layout.setPadding(0, 0, 0, 0)
                    layout.setBackgroundColor(Color.TRANSPARENT)
                } else {
                    val border1 = requireView().findViewById<RadioButton>(R.id.rb_frame2)
                    val padding: Int
                    padding = if (border1.isChecked) {
                        DisplayUtil.dp2px(mActivity, 5f)
                    } else {
                        val border10 = requireView().findViewById<RadioButton>(R.id.rb_frame3)
                        if (border10.isChecked) {
                            DisplayUtil.dp2px(mActivity, 10f)
                        } else {
                            // If no border option is checked, the handler returns here and the
                            // strip stays without a border.
                            return
                        }
                    }
                    val layout = requireView().findViewById<LinearLayout>(R.id.ll_splicing)
                    layout.setPadding(
                        padding,
                        padding,
                        padding,
                        padding
                    )
                    layout.setBackgroundColor(frameColorAdapter.selectedColor)
                }
            }
        })
        val cutControlsSubmit = requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_cut_confirm)
        cutControlsSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The order matters. The back handler first restores the layout and border and
                // hides the handles; View.GONE does not change their y. The crop then reads the
                // handle positions.
                requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_cut_back).callOnClick()
                cropSplicedImages()
            }
        })
    }

    /**
     * 载入横向布局图片
     */
    private fun loadSplicingImages() {
        // Clears the views of any earlier load so pictures are not added twice.
        requireView().findViewById<LinearLayout>(R.id.ll_splicing).removeAllViews()
        showLoading("")
        object : Thread() {
            override fun run() {
                // Every picture is scaled uniformly to a third of the screen height. For example,
                // a screen height of 1920 gives 640, so a 1280x960 bitmap is scaled by 0.667 to
                // 853x640.
                val desiredHeight = DisplayUtil.screenHeight(mActivity) / 3f
                for (selectedMediaInfo in images) {
                    val bitmap = BitmapLoader.loadBitmap(selectedMediaInfo.path)
                    val imageView = ImageView(mActivity)
                    val layoutParams =
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, desiredHeight.toInt())
                    imageView.layoutParams = layoutParams
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    // One factor on both axes keeps the aspect ratio, so only the width differs
                    // between pictures.
                    val scale = desiredHeight / bitmap.height
                    val matrix = Matrix()
                    matrix.postScale(scale, scale)
                    imageView.setImageBitmap(
                        Bitmap.createBitmap(
                            bitmap,
                            0,
                            0,
                            bitmap.width,
                            bitmap.height,
                            matrix,
                            true
                        )
                    )
                    // Views may only be attached on the main thread, so each ImageView built on
                    // this worker thread is handed over through ThreadUtils.runOnUiThread. The
                    // images are posted in list order, so they appear left to right in the order
                    // of images.
                    ThreadUtils.runOnUiThread(object : Runnable {
                        override fun run() {
                            // The screen may have been left while decoding; then there is no view.
                            view?.findViewById<LinearLayout>(R.id.ll_splicing)?.addView(imageView)
                        }
                    })
                }
                // This is posted after every addView runnable from the loop, so hideLoading
                // runs once all images have been attached.
                ThreadUtils.runOnUiThread(object : Runnable {
                    override fun run() {
                        hideLoading()
                    }
                })
            }
        }.start()
    }

    /**
     * 隐藏动画
     */
    private fun hideWithAnimation(view: View) {
        // hideWithAnimation plays the slide-out animation and leaves the view GONE when it ends.
        val animation = AnimationUtils.loadAnimation(mActivity, R.anim.down_out)
        animation.setAnimationListener(HideViewListener(view))
        view.startAnimation(animation)
    }

    /**
     * 裁剪
     */
    private fun cropSplicedImages() {
        // If both handles still sit at their limits, nothing is cropped. The limits are then kept,
        // not reset.
        if (requireView().findViewById<ImageView>(R.id.iv_frame_cut_top).y == topLimit && requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom).y == bottomLimit) {
            return
        }
        // topScale is the fraction of the handle range cut from the top, and bottomScale the
        // fraction cut from the bottom. For example, with limits 100 and 500, top at 180 and
        // bottom at 460, they are 0.2 and 0.1.
        val range = bottomLimit - topLimit
        val topScale = (requireView().findViewById<ImageView>(R.id.iv_frame_cut_top).y - topLimit) / range
        val bottomScale = (bottomLimit - requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom).y) / range
        try {

            val layout = requireView().findViewById<LinearLayout>(R.id.ll_splicing)
            val count = layout.childCount
            for (i in 0 until count) {
                // This cast relies on the strip holding only the ImageViews added by
                // loadSplicingImages.
                val imageView = layout.getChildAt(i) as ImageView
                // The crop uses the bitmap currently shown, so a second crop cuts the already
                // cropped image further. With a 640px bitmap and the fractions above, y is 128 and
                // the height is 640 - 128 - 64 = 448.
                val bitmap = (imageView.drawable as BitmapDrawable).bitmap
                val y = (topScale * bitmap.height).toInt()
                val height =
                    (bitmap.height - y - bitmap.height * bottomScale).toInt()
                imageView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, y, bitmap.width, height))
                // The view takes the cut height, so FIT_XY does not stretch the strip back.
                imageView.layoutParams = imageView.layoutParams.apply { this.height = height }
            }
        } catch (e: Exception) {
            // An exception stops the loop, and pictures before the failing one keep their new
            // crop.
            e.printStackTrace()
        }
        // Reset so that the next opening of the cut panel measures the limits against the strip's
        // new, shorter height.
        topLimit = 0f
        bottomLimit = 0f
    }

    /**
     * Gives access to the strip view, including its padding border.
     */
    val splicingLayout: View
        get() {
            return requireView().findViewById<LinearLayout>(R.id.ll_splicing)
        }

    override fun getLayoutId(): Int {
        return R.layout.fragment_horizontal
    }

    /**
     * The handlers set up here only read frameColorAdapter when clicked, after initFrameControls
     * has assigned it. The images keep loading in the background meanwhile.
     */
    override fun initView() {
        loadSplicingImages()
        initCutHandles()    // 裁剪控件
        initFrameControls() // 边框
        // Posted so that, once laid out, the container is at least as wide as the screen even when
        // the pictures are narrower.
        requireView().findViewById<RelativeLayout>(R.id.rl_splicing).post(object : Runnable {
            override fun run() {
                requireView().findViewById<RelativeLayout>(R.id.rl_splicing).setMinimumWidth(
                    DisplayUtil.screenWidth(mActivity)
                )
            }
        })
    }

    /**
     * Hides the view only once the slide-out animation has finished, so the animation stays
     * visible. clearAnimation then detaches the finished animation.
     */
    private class HideViewListener(private val view: View) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            view.visibility = View.GONE
            view.clearAnimation()
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }
}
