/*
 * Checks the document screen reached from the home file tile. It seeds office-type files and
 * decoys on shared storage, waits for the scan, and then checks a row's content, the five type
 * filters, row deletion and what a second visit shows first. The helpers read names from the
 * BaseQuickAdapter data rather than from drawn rows. They compare those names as sorted sets, so
 * list order never matters. awaitNames polls because the scan result arrives over several looper
 * rounds.
 */
package bralelio.vgyug.vyrq;

import static bralelio.vgyug.vyrq.MoviesTabTest.row;
import static bralelio.vgyug.vyrq.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import bralelio.vgyug.vyrq.activity.FileTPActivity;
import sxdriu.xin.woiosd.R;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    @Test
    public void homeTileScansFiltersDeletesAndShowsEarlierResults() throws Exception {
        grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // The eight names cover every extension the filters split on. H.XLSX is in capitals, so
        // the extension match must ignore case, and c.docx goes under a nested folder, so the scan
        // must descend.
        List<String> docs = Arrays.asList("a.txt", "b.doc", "c.docx", "d.ppt", "e.pptx", "report.final.pdf",
                "g.xls", "H.XLSX");
        for (String name : docs) {
            file(name.startsWith("c") ? "Documents/deep" : "Download", name, 2048);
        }
        // A markdown file, a name with no extension, a hidden file and a file inside a hidden
        // folder, none of which may be listed.
        for (String other : new String[]{"notes.md", "noext", ".secret.pdf", ".cache/hidden.doc"}) {
            file("Download", other, 10);
        }

        connectReceiver();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.iv_file).performClick();
        idle();
        FileTPActivity files = (FileTPActivity) follow(main);
        RecyclerView list = files.findViewById(R.id.recycler_view);
        awaitNames(list, docs);

        View row = rowOf(list, "report.final.pdf");
        // The size argument 2048 is expected to show as 2048 / 1024 = 2 with three decimals.
        assertEquals("2.000KB", ((TextView) row.findViewById(R.id.tv_size)).getText().toString());
        assertEquals(R.mipmap.ic_file_icon_2,
                shadowOf(((ImageView) row.findViewById(R.id.iv_1)).getDrawable()).getCreatedFromResId());
        row.performClick();
        assertTrue(toast().startsWith("文件暂时无法投屏"));

        RecyclerView tabs = files.findViewById(R.id.recycler_view_title);
        String[][] byTab = {{"b.doc", "c.docx"}, {"report.final.pdf"}, {"d.ppt", "e.pptx"}, {"a.txt"},
                {"H.XLSX", "g.xls"}};
        // Tab 0 is the unfiltered list, so the filters are tabs 1 to 5, each matched to byTab[tab
        // - 1].
        for (int tab = 1; tab <= 5; tab++) {
            row(tabs, tab).performClick();
            assertEquals(new TreeSet<>(Arrays.asList(byTab[tab - 1])), names(list));
        }
        // a row deleted under a filter is gone from the full list too
        rowOf(list, "H.XLSX").findViewById(R.id.iv_delete).performClick();
        idle();
        row(tabs, 0).performClick();
        // subList(0, 7) is every name but H.XLSX, the eighth entry.
        assertEquals(new TreeSet<>(docs.subList(0, 7)), names(list));

        View delete = rowOf(list, "a.txt").findViewById(R.id.iv_delete);
        delete.performClick();
        // The second click on the same button must not remove another row: only a.txt goes,
        // leaving b.doc through g.xls.
        delete.performClick();
        assertEquals(new TreeSet<>(docs.subList(1, 7)), names(list));

        // a second visit starts on the earlier results while it scans again
        new File(android.os.Environment.getExternalStorageDirectory(), "Download/g.xls").delete();
        FileTPActivity again = Robolectric.buildActivity(FileTPActivity.class).create().get();
        RecyclerView list2 = again.findViewById(R.id.recycler_view);
        // The activity is built without idling, so this is the list kept from the earlier scan,
        // which still holds all eight names rather than the list left after the row deletions.
        assertEquals(new TreeSet<>(docs), names(list2));
        // The rescan finds a.txt and H.XLSX again, so the delete button is not expected to have
        // removed them from storage, while g.xls, deleted on disk above, drops out.
        awaitNames(list2, Arrays.asList("a.txt", "b.doc", "c.docx", "d.ppt", "e.pptx", "report.final.pdf", "H.XLSX"));
    }

    @SuppressWarnings("unchecked")
    private static List<File> data(RecyclerView list) {
        return ((BaseQuickAdapter<File, ?>) list.getAdapter()).getData();
    }

    private static TreeSet<String> names(RecyclerView list) {
        TreeSet<String> names = new TreeSet<>();
        for (File f : data(list)) names.add(f.getName());
        return names;
    }

    private static void awaitNames(RecyclerView list, List<String> expected) throws InterruptedException {
        // Allows up to 250 rounds of 20 ms, about five seconds, before the final assertion reports
        // the difference.
        for (int i = 0; i < 250 && !names(list).equals(new TreeSet<>(expected)); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(new TreeSet<>(expected), names(list));
    }

    private static View rowOf(RecyclerView list, String name) {
        // The loop has no end condition, so a name missing from the data runs past the end and get
        // throws IndexOutOfBoundsException, failing the test.
        for (int i = 0; ; i++) {
            if (data(list).get(i).getName().equals(name)) return row(list, i);
        }
    }
}
