/*
 * Stacks the picked pictures vertically in ll_splicing, each scaled to half the screen width, and
 * lets the user add a coloured border or trim every picture to one shared horizontal range.
 * initView starts the background image load and wires the cut handles and the frame panel. The
 * frame radio group sets padding and background from the adapter's selected colour. The cut panel
 * drags two handles between leftBound and rightBound. Its OK turns their positions into ratios and
 * crops every child bitmap. The bounds are shared state: they are computed when the cut panel
 * opens while either is zero, and reset after a crop.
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
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.ThreadUtils
import com.quexin.pickmedialib.MediaModel
import bralelio.vgyug.vyrq.util.BitmapLoader
import bralelio.vgyug.vyrq.util.DisplayUtil
import bralelio.vgyug.vyrq.ad.AdFragment
import bralelio.vgyug.vyrq.adapter.FrameColorAdapter
import kotlinx.android.synthetic.main.fragment_vertical.*
import sxdriu.xin.woiosd.R

class VerticalFragment() : AdFragment() {
    // The pictures travel in the arguments, so a fragment that the system re-creates through the
    // no-argument constructor (rotation, process death) gets them back.
    constructor(list: ArrayList<MediaModel>) : this() {
        arguments = Bundle().apply { putParcelableArrayList("list", list) }
    }

    /**
     * Read from the arguments on every access. A missing list gives an empty one, so no images
     * load; requireArguments throws if no arguments were ever set.
     */
    private val list: ArrayList<MediaModel>
        get() = requireArguments().getParcelableArrayList("list") ?: arrayListOf()
    /**
     * Set in setupFrameControls during initView, before any click handler can read the selected
     * colour.
     */
    private lateinit var frameColorAdapter : FrameColorAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_vertical
    }

    override fun initView() {
        loadSplicingImages()
        setupCutHandles()
        setupFrameControls()
        // Posted so it runs after layout. For example, a 1920 px tall screen gives a minimum
        // height of 960 px.
        rl_splicing.post{
            rl_splicing.minimumHeight = DisplayUtil.screenHeight(mActivity) / 2
        }
    }

    /**
     * Adapter positions index into this list in this order.
     */
    private fun createFrameColors(): ArrayList<Int>{
        return arrayListOf(
            Color.WHITE, Color.BLACK, Color.parseColor("#44D7B6"),
            Color.parseColor("#FA6400"), Color.parseColor("#F7B500"),
            Color.parseColor("#F71100"), Color.parseColor("#0091FF"),
            Color.parseColor("#6236FF"), Color.parseColor("#B620E0"),
            Color.parseColor("#2035E0"), Color.parseColor("#44FF00"),
            Color.parseColor("#3ECAF7"), Color.parseColor("#3EF7CB"),
            Color.parseColor("#FAC400"), Color.parseColor("#F0FA00"),
            Color.parseColor("#0089FA")
        )
    }

    private fun setupFrameControls()
    {
        frameColorAdapter = FrameColorAdapter(createFrameColors())
        // The selection is always stored, but the background only changes while a border is on.
        // With no border the colour is just remembered for when rb_frame2 or rb_frame3 is picked.
        frameColorAdapter.setOnItemClickListener { _, _, position ->
            frameColorAdapter.selectColor(position)
            if (!rb_frame1.isChecked) {
                ll_splicing.setBackgroundColor(frameColorAdapter.getItem(position))
            }
        }
        recycler_frame_color.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        recycler_frame_color.adapter = frameColorAdapter
        (recycler_frame_color.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false //防止闪烁

        ib_frame.setOnClickListener{
            ll_splicing_bottom.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.down_out))
            ll_splicing_frame.visibility = View.VISIBLE
            // The scroll view's bottom is re-anchored to the frame panel so the pictures are not
            // hidden behind it.
            sv_splicing.layoutParams = (sv_splicing.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomToTop = R.id.ll_splicing_frame
            }
            ll_splicing_frame.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.down_in))
        }
        // rb_frame1 means no border, rb_frame2 a 5 dp border and rb_frame3 a 10 dp border. The
        // background colour shows through the padding as the border.
        rg_frame.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId){
                R.id.rb_frame1 -> {
                    ll_splicing.run {
                        setPadding(0,0,0,0)
                        setBackgroundColor(Color.TRANSPARENT)
                    }
                }
                R.id.rb_frame2  -> {
                    val padding = DisplayUtil.dp2px(mActivity, 5f)
                    ll_splicing.run {
                        setPadding(padding,padding,padding,padding)
                        setBackgroundColor(frameColorAdapter.getSelectedColor())
                    }
                }
                R.id.rb_frame3 -> {
                    val padding = DisplayUtil.dp2px(mActivity, 10f)
                    ll_splicing.run {
                        setPadding(padding,padding,padding,padding)
                        setBackgroundColor(frameColorAdapter.getSelectedColor())
                    }
                }
            }
        }
        // Hiding waits until the slide-out animation ends, and the scroll view is anchored back to
        // the bottom bar.
        ib_frame_cancel.setOnClickListener{
            ll_splicing_frame.animateOutAndHide()
            sv_splicing.layoutParams = (sv_splicing.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomToTop = R.id.ll_splicing_bottom
            }
            ll_splicing_bottom.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.down_in))
        }
        // Width and colour are already applied live, so OK only closes the panel the same way
        // cancel does.
        ib_frame_ok.setOnClickListener { ib_frame_cancel.callOnClick() }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupCutHandles()
    {
        // Captured by the touch lambda. It holds the touch x at ACTION_DOWN in the handle's own
        // coordinates.
        var leftDownX = 0f
        iv_frame_cut_left.setOnTouchListener { _, event ->
            val moveX = event.x
            when {
                event.action == MotionEvent.ACTION_DOWN -> leftDownX = event.x
                event.action == MotionEvent.ACTION_MOVE -> {
                    run {
                        // event.x is relative to the handle, which moves with the finger, so this
                        // is the step since the last move. Down at 10 and a move to 15 gives 5,
                        // and the handle shifts 5 px.
                        val newMoveX = moveX - leftDownX
                        // Keeps the left handle between leftBound and the right handle's x minus
                        // its own width, so the handles never overlap. With the right handle at
                        // 300 and a width of 20, the left handle tops out at 280.
                        if (iv_frame_cut_left.x + newMoveX < leftBound) {
                            iv_frame_cut_left.x = leftBound
                        } else if (iv_frame_cut_left.x + newMoveX > iv_frame_cut_right.x - iv_frame_cut_left.width) {
                            iv_frame_cut_left.x = iv_frame_cut_right.x - iv_frame_cut_left.width
                        } else {
                            iv_frame_cut_left.x += newMoveX
                        }
                    }
                }
            }
            // Consuming the gesture keeps the MOVE events coming to this handle.
            true
        }
        var rightDownX = 0f
        iv_frame_cut_right.setOnTouchListener { _, event ->
            val moveX = event.x
            when {
                event.action == MotionEvent.ACTION_DOWN -> rightDownX = event.x
                event.action == MotionEvent.ACTION_MOVE -> {
                    run {
                        val newMoveX = moveX - rightDownX
                        // Mirrors the left handle: the right handle stays between the left
                        // handle's right edge and rightBound.
                        if (iv_frame_cut_right.x + newMoveX > rightBound) {
                            iv_frame_cut_right.x = rightBound
                        } else if (iv_frame_cut_right.x + newMoveX < iv_frame_cut_left.x + iv_frame_cut_left.width) {
                            iv_frame_cut_right.x = iv_frame_cut_left.x + iv_frame_cut_left.width
                        } else {
                            iv_frame_cut_right.x += newMoveX
                        }
                    }
                }
            }
            true
        }
        ib_frame_cut.setOnClickListener {
            ll_splicing_bottom.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.down_out))
            rl_splicing_frame_cut.run {
                visibility = View.VISIBLE
                startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.down_in))
            }
            // The border is removed so the handles line up with the picture edges.
            ll_splicing.run {
                setPadding(0,0,0,0)
                setBackgroundColor(Color.TRANSPARENT)
            }
            iv_frame_cut_left.visibility = View.VISIBLE
            iv_frame_cut_right.visibility = View.VISIBLE
            // Computed on first opening, or again after a crop reset them. The post waits until
            // the handles are laid out so their width is known.
            if (leftBound == 0f || rightBound == 0f){
                val handleWidth = DisplayUtil.dp2px(mActivity, 6f)
                iv_frame_cut_right.post {
                    leftBound = ll_splicing.x - handleWidth
                    // Each bound reaches 6 dp past the container edge. If 6 dp is 18 px, with x
                    // 40, width 540 and a 20 px handle: leftBound = 22 and rightBound = 578.
                    rightBound = ll_splicing.x + ll_splicing.width - iv_frame_cut_right.width + handleWidth
                    iv_frame_cut_left.x = leftBound
                    iv_frame_cut_right.x = rightBound
                }
            }
        }
        ib_frame_cut_cancel.setOnClickListener {
            rl_splicing_frame_cut.animateOutAndHide()
            ll_splicing_bottom.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.down_in))
            iv_frame_cut_left.visibility = View.GONE
            iv_frame_cut_right.visibility = View.GONE
            // Restores the same padding and colour that the rg_frame listener applies for the
            // checked option.
            if (rb_frame1.isChecked) {
                ll_splicing.setPadding(0,0,0,0)
                ll_splicing.setBackgroundColor(Color.TRANSPARENT)
            } else if (rb_frame2.isChecked) {
                val padding = DisplayUtil.dp2px(mActivity, 5f)
                ll_splicing.setPadding(padding,padding,padding,padding)
                ll_splicing.setBackgroundColor(frameColorAdapter.getSelectedColor())
            } else if (rb_frame3.isChecked){
                val padding = DisplayUtil.dp2px(mActivity, 10f)
                ll_splicing.setPadding(padding,padding,padding,padding)
                ll_splicing.setBackgroundColor(frameColorAdapter.getSelectedColor())
            }
        }
        ib_frame_cut_ok.setOnClickListener{
            // The cancel runs first to restore the UI. The handles are then GONE, but their x
            // values still hold the cut positions that the crop reads.
            ib_frame_cut_cancel.callOnClick()
            cropSplicedImages()
        }
    }

    private fun loadSplicingImages(){
        // Cleared first so a second call does not add the pictures twice.
        ll_splicing.removeAllViews()
        showLoading("")
        // Bitmaps are decoded and scaled off the main thread. Views are added back on it through
        // ThreadUtils.runOnUiThread in list order, and the loading view is closed only after all
        // adds are queued.
        Thread{
            // Half the screen width, for example 540 for a 1080 px screen.
            val width = DisplayUtil.screenWidth(mActivity) / 2f
            list.forEach {
                val bitmap = BitmapLoader.loadBitmap(it.path)
                val parmas = LinearLayout.LayoutParams(width.toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
                val imageView = ImageView(mActivity).apply {
                    layoutParams = parmas
                    scaleType = ImageView.ScaleType.FIT_XY
                }
                // One factor on both axes keeps the aspect ratio: a 1080×1440 bitmap gets 0.5 and
                // becomes 540×720. The scaled copy is what the crop later reads back from the
                // drawable.
                val scaleWidth = width / bitmap.width
                val matrix = Matrix()
                matrix.postScale(scaleWidth, scaleWidth)
                imageView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height,matrix, true))
                // The screen may have been left while decoding; then there is no view to add to.
                ThreadUtils.runOnUiThread(Runnable { ll_splicing?.addView(imageView) })
            }
            // Queued after every addView runnable, so the loading view closes once all pictures
            // are added.
            ThreadUtils.runOnUiThread(Runnable { hideLoading() })
        }.start()
    }

    /**
     * Kept in the handles' parent coordinates. Zero means not yet computed.
     */
    private var leftBound = 0f
    private var rightBound = 0f

    /**
     * Hiding is deferred to the animation's end through AnimationEndHider, so the view stays
     * visible while it slides out.
     */
    private fun View.animateOutAndHide() {
        val anim = AnimationUtils.loadAnimation(mActivity, R.anim.down_out)
        anim.setAnimationListener(AnimationEndHider(this))
        startAnimation(anim)
    }

    class AnimationEndHider(private val view: View) : Animation.AnimationListener {
        override fun onAnimationStart(p0: Animation) {}
        override fun onAnimationRepeat(p0: Animation) {}
        /**
         * The animation is cleared after hiding so it is not replayed on the now GONE view.
         */
        override fun onAnimationEnd(p0: Animation) {
            view.visibility = View.GONE
            view.clearAnimation()
        }
    }

    private fun cropSplicedImages(){
        // If neither handle moved there is nothing to cut. This return also skips the bound reset
        // below.
        if (iv_frame_cut_left.x == leftBound && iv_frame_cut_right.x == rightBound) return
        val totalWidth = rightBound - leftBound
        val leftRatio = (iv_frame_cut_left.x - leftBound) / totalWidth
        // With bounds 22 and 578 (total 556), a left handle at 161 and a right handle at 439 give
        // 0.25 on each side.
        val rightRatio = (rightBound - iv_frame_cut_right.x) / totalWidth
        try {
            (0 until ll_splicing.childCount).forEach { index ->
                val imageView = ll_splicing.getChildAt(index) as ImageView
                val bitmap = (imageView.drawable as BitmapDrawable).bitmap
                // Continuing the example with a 540 px bitmap: left = 135 and right = 540 - 135 -
                // 135 = 270. Here right is the width of the kept strip, from 135 to 405.
                val left = (bitmap.width * leftRatio).toInt()
                val right =  (bitmap.width - left - bitmap.width * rightRatio).toInt()
                imageView.setImageBitmap(Bitmap.createBitmap(bitmap, left, 0, right, bitmap.height))
                // The view takes the cut width, so FIT_XY does not stretch the strip back.
                imageView.layoutParams = imageView.layoutParams.apply { width = right }
            }
        } catch (e : Exception){
            // Any exception ends the loop, so the children after the failing one stay uncut.
            e.printStackTrace()
        }
        // The reset makes the next opening recompute the bounds from the container's new layout.
        leftBound = 0f
        rightBound = 0f
    }

    /**
     * Returns the container with its border padding and pictures as currently laid out.
     */
    fun getSplicingLayout() : View{
        return ll_splicing
    }

    /**
     * Adds nothing to the base class behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
