/*
 * Lists document files found on device storage, filters them by type, and lets the user delete a
 * row or tap it to get a toast saying casting is unavailable. init builds both adapters before
 * asking for the storage permission, so listAdapter already exists when the grant callback starts
 * searchFiles. The scan walks the root directory on a background thread. Then, on the UI thread,
 * it copies the results into list and the shared FileCache list and shows them. Each tab change
 * rebuilds a filtered copy of list, while a delete removes the file from both the shown rows and
 * list.
 */
package bralelio.vgyug.vyrq.activity

import android.Manifest
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.FileUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quexin.pickmedialib.utils.PermissionUtils

import bralelio.vgyug.vyrq.App
import bralelio.vgyug.vyrq.ad.AdActivity
import bralelio.vgyug.vyrq.adapter.BaseCheckPositionAdapter
import bralelio.vgyug.vyrq.util.FileCache

import kotlinx.android.synthetic.main.activity_file_tp.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import sxdriu.xin.woiosd.R

import java.io.File
import java.util.Locale

class FileTPActivity : AdActivity() {

    private lateinit var listAdapter: BaseQuickAdapter<File, BaseViewHolder>
    /**
     * The full, unfiltered scan result. The "全部" tab shows this same instance, and every type
     * filter reads from it.
     */
    private val list = ArrayList<File>()
    /**
     * These are lower-case extensions checked by collectFiles. They are compared with
     * getFileType's lower-cased output, so "Report.PDF" matches as "pdf".
     */
    private val type =
        arrayListOf(
            "txt",
            "doc",
            "docx",
            "ppt",
            "pptx",
            "pdf",
            "xls",
            "xlsx"
        )

    override fun getLayoutId() = R.layout.activity_file_tp

    override fun init() {
        top_bar.setTitle("文件投屏")
        top_bar.addLeftBackImageButton().setOnClickListener { finish() }
        // This must run before the permission request, because searchFiles calls
        // listAdapter.setNewInstance and the lateinit adapter would not exist otherwise.
        initAdapter()
        // searchFiles runs only from the onGranted callback.
        PermissionUtils.requestPermissions(
            activity, "读取文件",
            object : PermissionUtils.PermissionCallback {
                override fun onGranted() {
                    searchFiles()
                }
            },
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
        )
    }

    private fun searchFiles() {
        // The loading indicator appears only when the cache is empty. If files are cached, the
        // adapter already starts with them (it is built over the cache list), and the scan
        // refreshes them without a spinner.
        if (FileCache.getSharedFiles().isEmpty()) {
            showLoading("正在查找文件")
        }
        doAsync {
            val sdcardDir: File = App.getInstance().rootDirectory
            val found = ArrayList<File>()
            collectFiles(sdcardDir, found)
            uiThread {
                // `list` and the cache are filled on the UI thread only after the scan finishes, so
                // no list that the adapter or a filter reads is modified from the background thread.
                list.addAll(found)
                FileCache.getSharedFiles().clear()
                FileCache.getSharedFiles().addAll(list)
                listAdapter.setNewInstance(list)
                hideLoading()
            }
        }
    }

    // Recursively collects documents with a supported extension, skipping hidden entries
    private fun collectFiles(f: File, found: ArrayList<File>) {
        // listFiles returns null for unreadable paths or non-directories, so that branch is
        // skipped and the rest of the scan goes on.
        val files = f.listFiles() ?: return
        for (file in files) {
            val name = file.name
            // Directories are skipped too, so no hidden folder's subtree is walked.
            if (name.startsWith(".")) {
                continue
            }
            if (file.isDirectory) {
                collectFiles(file, found)
            } else {
                val type = getFileType(file)
                if (type in this.type) found.add(file)
            }
        }
    }

    private fun initAdapter() {
        // Each title's index is the position tested in the filter's when below, so the two must
        // stay in the same order.
        val titleList = arrayListOf("全部", "DOC", "PDF", "PPT", "TXT", "XLS")

        val titleAdapter =
            object :
                BaseCheckPositionAdapter<String, BaseViewHolder>(
                    R.layout.item_file_title,
                    titleList
                ) {
                override fun convert(holder: BaseViewHolder, item: String) {
                    val view = holder.getView<TextView>(R.id.tv_title)
                    view.text = item
                    view.isSelected = checkedPosition == holder.adapterPosition
                }
            }
        titleAdapter.setOnItemClickListener { adapter, view, position ->
            if (titleAdapter.selectPosition(position)) {
                // For example, with list [a.doc, b.pdf, c.docx], tapping "DOC" (position 1) shows
                // [a.doc, c.docx], and tapping "PDF" (position 2) shows [b.pdf].
                if (position != 0) {
                    val newList = ArrayList<File>()
                    list.forEach {
                        val fileType = getFileType(it)
                        val isAdd =
                            when (position) {
                                1 -> fileType == "doc" || fileType == "docx"
                                2 -> fileType == "pdf"
                                3 -> fileType == "ppt" || fileType == "pptx"
                                4 -> fileType == "txt"
                                5 -> fileType == "xls" || fileType == "xlsx"
                                else -> false
                            }
                        if (isAdd) {
                            newList.add(it)
                        }
                    }
                    listAdapter.setNewInstance(newList)
                } else {
                    // Position 0 hands the adapter the list instance itself, not a copy, so
                    // deletes under this tab act on list directly.
                    listAdapter.setNewInstance(list)
                }
            }
        }
        recycler_view_title.adapter = titleAdapter
        recycler_view_title.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        recycler_view_title.setHasFixedSize(true)
        listAdapter =
            object :
                BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_file, FileCache.getSharedFiles()) {
                override fun convert(holder: BaseViewHolder, item: File) {
                    val fileType = getFileType(item)
                    // Each extension pair shares one icon. Any other type falls back to the doc
                    // icon.
                    val resId =
                        when (fileType) {
                            "doc", "docx" -> R.mipmap.ic_file_icon_1
                            "pdf" -> R.mipmap.ic_file_icon_2
                            "ppt", "pptx" -> R.mipmap.ic_file_icon_3
                            "txt" -> R.mipmap.ic_file_icon_4
                            "xls", "xlsx" -> R.mipmap.ic_file_icon_5
                            else -> R.mipmap.ic_file_icon_1
                        }
                    holder.setImageResource(R.id.iv_1, resId)
                    holder.setText(R.id.tv_name, item.name)
                    holder.setText(R.id.tv_size, FileUtils.getSize(item))
                    holder.getView<ImageView>(R.id.iv_delete).setOnClickListener {
                        // adapterPosition is read at click time, not bind time, so the delete
                        // targets the row's current position after earlier removals. Under a
                        // filter the full list loses the file too. A row already being removed
                        // (NO_POSITION) is left alone.
                        if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        removeAt(holder.adapterPosition)
                        list.remove(item)
                    }
                    holder.getView<ImageView>(R.id.iv_tp).setOnClickListener { showCastUnavailable(item) }
                }
            }
        // A row tap and the cast button both lead to the same toast with the file's absolute path.
        listAdapter.setOnItemClickListener { adapter, view, position -> showCastUnavailable(listAdapter.getItem(position)) }
        recycler_view.adapter = listAdapter
        recycler_view.layoutManager = LinearLayoutManager(activity)
        recycler_view.setHasFixedSize(true)
    }

    /**
     * Everything after the last dot is the type, so "report.final.pdf" yields "pdf". Names
     * starting with a dot, or with no dot, yield "".
     */
    fun getFileType(file: File): String {
        val name = file.name
        val index = name.lastIndexOf(".")
        return if (index > 0) {
            name.substring(index + 1).toLowerCase(Locale.getDefault())
        } else ""
    }

    private fun showCastUnavailable(file: File) {
        ToastUtils.showShort("文件暂时无法投屏" + file.absolutePath)
    }
}
