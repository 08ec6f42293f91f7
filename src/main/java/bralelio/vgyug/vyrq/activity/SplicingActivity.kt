/*
 * Shows the picked images in vertical and horizontal stitched layouts on two pager pages. Once a
 * device is connected, it saves the current page's layout as an image and opens TPActivity with
 * it. The two text tabs and view_pager are kept in step by the click handlers: vertical goes with
 * page 0 and horizontal with page 1. Saving starts from afterViews when already connected, or from
 * onDeviceReady. Both paths call saveSplicedImage, which captures, saves, and writes the result
 * into the first MediaModel before launching.
 */
package bralelio.vgyug.vyrq.activity

import com.blankj.utilcode.util.ToastUtils
import com.quexin.pickmedialib.MediaModel

import bralelio.vgyug.vyrq.App
import bralelio.vgyug.vyrq.ad.AdActivity
import bralelio.vgyug.vyrq.adapter.FragmentAdapter
import bralelio.vgyug.vyrq.base.BaseFragment
import bralelio.vgyug.vyrq.fragment.HorizontalFragment
import bralelio.vgyug.vyrq.fragment.VerticalFragment
import bralelio.vgyug.vyrq.util.ImageUtils

import kotlinx.android.synthetic.main.activity_splicing.*

import org.jetbrains.anko.startActivity

import sxdriu.xin.woiosd.R

class SplicingActivity : AdActivity() {

    private lateinit var verticalFragment: VerticalFragment
    private lateinit var horizontalFragment: HorizontalFragment

    private var modelList = ArrayList<MediaModel>()

    override fun getLayoutId() = R.layout.activity_splicing

    override fun init() {
        top_bar.setTitle("拼接图片")
        top_bar.addLeftBackImageButton().setOnClickListener { finish() }
        top_bar.addRightImageButton(R.mipmap.ic_tp, R.id.top_bar_right_image)
            .setOnClickListener {
                showAd()
            }
        // A missing extra becomes an empty list, which takes the toast-and-finish branch below.
        modelList = intent.getParcelableArrayListExtra("MODEL_LIST") ?: arrayListOf()
        if (modelList.size == 0) {
            ToastUtils.showShort("请选择图片")
            finish()
            // Returning stops setupFragments from building pages for an activity that is already
            // finishing.
            return
        }

        tv_vertical.apply {
            isSelected = true
            setOnClickListener {
                // Tapping the tab that is already selected does nothing.
                if (isSelected) return@setOnClickListener
                isSelected = true
                tv_horizontal.isSelected = false
                // Page 0 is the vertical layout because setupFragments adds verticalFragment
                // first.
                view_pager.currentItem = 0
            }
        }

        tv_horizontal.apply {
            setOnClickListener {
                if (isSelected) return@setOnClickListener
                tv_vertical.isSelected = false
                isSelected = true
                view_pager.currentItem = 1
            }
        }

        setupFragments()
    }

    private fun setupFragments() {
        val mFragments: ArrayList<BaseFragment> = ArrayList()

        // After a restore the pager shows the fragments that the system re-created, so those are
        // the ones whose layout is saved.
        val restored = supportFragmentManager.fragments
        verticalFragment = restored.filterIsInstance<VerticalFragment>().firstOrNull() ?: VerticalFragment(modelList)
        horizontalFragment = restored.filterIsInstance<HorizontalFragment>().firstOrNull() ?: HorizontalFragment(modelList)

        mFragments.add(verticalFragment)
        mFragments.add(horizontalFragment)

        view_pager.run {
            val adapter = FragmentAdapter(supportFragmentManager, mFragments)
            this.adapter = adapter
            // With a limit equal to the page count (2), both fragments keep their views, so either
            // layout can be captured whichever page is shown.
            offscreenPageLimit = mFragments.size
        }
    }

    private fun saveSplicedImage() {
        showLoading("正在保存图片")
        Thread {
            // currentItem picks the layout to capture: 0 gives the vertical one, and any other
            // page the horizontal one.
            val view =
                if (view_pager.currentItem == 0) verticalFragment.getSplicingLayout()
                else horizontalFragment.splicingLayout
            val bitmap = ImageUtils.captureView(view)
            val path = ImageUtils.saveBitmap(activity, bitmap)
            runOnUiThread {
                hideLoading()
                // path2 is the path after its last "/"; for "/sdcard/a.png" that is
                // "a.png".
                val path2 =
                    path.substring(
                        path.lastIndexOf("/")
                                + 1
                    )
                // The first model carries the stitched image, so TPActivity gets the whole list
                // with only entry 0's path and name overwritten.
                modelList[0].setPath(path)
                modelList[0].setName(path2)
                startActivity<TPActivity>("MODEL_LIST" to modelList, "TYPE" to 1, "AUTO_PLAY" to 0)
            }
        }.start()
    }

    override fun onDeviceReady() {
        // This starts the same save as the connected branch of afterViews.
        saveSplicedImage()
    }

    override fun afterViews() {
        super.afterViews()
        // The check is posted to the view queue so it runs on the UI thread after
        // super.afterViews() has run. An unconnected device triggers a connect attempt,
        // not a save.
        top_bar.post {
            if (!App.getInstance().isConnected) {
                ToastUtils.showShort("请先连接设备")
                showConnectDevice()
            } else {
                saveSplicedImage()
            }
        }
    }
}
