/*
 * Robolectric tests for three small helpers from other packages. They check the colour adapter's
 * selection marker and its listener, ParcelVersionedParcel writing and finding numbered fields,
 * and the order in which PriorityTask objects leave a PriorityQueue. Each test builds its objects
 * directly and checks only results it can see.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.doodle.ColorAdapter2;
import app.parcel.ParcelVersionedParcel;
import app.priority.PriorityTask;
import app.priority.TaskPriority;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OddPackagesTest {

    @Test
    public void tappingAColourMovesTheSelectionAndTellsTheListener() {
        // A bare Activity gives the RecyclerView a context and a window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> picked = new ArrayList<>();
        ColorAdapter2 adapter = new ColorAdapter2(activity, picked::add);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        // The 2000 px width lets enough rows be laid out that positions 0 and 3 have view holders;
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        activity.setContentView(list, new FrameLayout.LayoutParams(2000, 100));
        // Measure and layout are run by hand, since the test never lets a layout pass run on the
        // looper.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 100);

        // The adapter is expected to offer 29 colours, with row 0 selected at start.
        assertEquals(29, adapter.getItemCount());
        assertEquals(View.VISIBLE, mark(list, 0));
        // The click lands on the colour view inside row 3, not on the row itself.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(app.doodle.R.id.color).performClick();
        // A second manual layout rebinds the rows, so the marker visibilities reflect the new
        // selection.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 100);

        assertEquals(3, adapter.selectedIndex);
        assertEquals(adapter.colors.get(3), picked.get(0));
        // The marker moves rather than multiplies: row 0 loses it when row 3 gains it.
        assertEquals(View.GONE, mark(list, 0));
        assertEquals(View.VISIBLE, mark(list, 3));
    }

    /**
     * Reads the visibility of a row's selection marker; the row must currently be laid out.
     */
    private static int mark(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(app.doodle.R.id.img_selected).getVisibility();
    }

    @Test
    public void fieldsWrittenToAParcelAreFoundAndReadBack() {
        Parcel parcel = Parcel.obtain();
        ParcelVersionedParcel writer = new ParcelVersionedParcel(parcel);
        // Each startField writes a field tag before the value written right after it; endField
        // closes the last field.
        writer.startField(1);
        parcel.writeString("one");
        writer.startField(2);
        parcel.writeString("two");
        writer.endField();

        // Rewinds so a fresh reader scans from the first tag.
        parcel.setDataPosition(0);
        ParcelVersionedParcel reader = new ParcelVersionedParcel(parcel);
        assertTrue(reader.hasField(1));
        assertEquals("one", reader.readString());
        assertTrue(reader.hasField(2));
        assertEquals("two", reader.readString());
        // Only fields 1 and 2 exist, so a search for 3 after reading field 2 fails.
        assertFalse(reader.hasField(3));
        parcel.recycle();
    }

    @Test
    public void priorityTasksLeaveTheQueueHighestPriorityFirst() {
        PriorityQueue<PriorityTask> queue = new PriorityQueue<>();
        queue.add(new PriorityTask(TaskPriority.BG_LOW, null));
        // A null priority is expected to order as DEFAULT, as the second poll shows.
        queue.add(new PriorityTask(null, null));
        queue.add(new PriorityTask(TaskPriority.UI_TOP, null));

        // The poll order relies on PriorityTask's ordering putting UI_TOP before DEFAULT and
        // DEFAULT before BG_LOW.
        assertEquals(TaskPriority.UI_TOP, queue.poll().priority);
        assertEquals(TaskPriority.DEFAULT, queue.poll().priority);
        assertEquals(TaskPriority.BG_LOW, queue.poll().priority);
        // After three polls the queue is empty, so poll returns null.
        assertNull(queue.poll());
    }
}
