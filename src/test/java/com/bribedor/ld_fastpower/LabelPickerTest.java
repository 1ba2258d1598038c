/*
 * Tests the tag picker screen: its 14 parent tags in a flow layout, the list of child-tag rows
 * that follows which parents are picked, and how a picked child keeps its state as rows are added.
 * The first two tests call show() with a no-op callback before opening the screen. The third
 * clears the static context provider to stand for a fresh process in which show() never ran.
 */
package com.bribedor.ld_fastpower;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LabelPickerTest extends AppTestSupport {

    @Test
    public void pickingParentTagsListsTheirChildTags() {
        LabelDialogActivity.show(activity -> { });
        LabelDialogActivity picker = open(LabelDialogActivity.class);
        ViewGroup parents = picker.findViewById(R.id.parent_flow_layout);
        RecyclerView children = picker.findViewById(R.id.rv_labelList);
        assertEquals(14, parents.getChildCount());

        // Picking parents 0 and 3 gives two rows of child tags; clicking parent 0 again unpicks it
        // and leaves one.
        parents.getChildAt(0).performClick();
        parents.getChildAt(3).performClick();
        waitUntil(() -> children.getAdapter().getItemCount() == 2);
        parents.getChildAt(0).performClick();
        waitUntil(() -> children.getAdapter().getItemCount() == 1);
    }

    /** The child tag at that place in the row of the list, as the list lays it out. */
    private static View childTag(RecyclerView rows, int row, int tag) {
        // Measures and lays out the list at a fixed 1080×1920 before each lookup so its view
        // holders match the current adapter; a row position not laid out would make the lookup
        // return null and throw.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        ViewGroup tags = rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.child_flow_layout);
        return tags.getChildAt(tag);
    }

    @Test
    public void aPickedChildTagIsCheckedUnderItsOwnParentOnlyAndNotOnceCleared() {
        LabelDialogActivity.show(activity -> { });
        LabelDialogActivity picker = open(LabelDialogActivity.class);
        ViewGroup parents = picker.findViewById(R.id.parent_flow_layout);
        RecyclerView rows = picker.findViewById(R.id.rv_labelList);
        parents.getChildAt(0).performClick();
        childTag(rows, 0, 1).performClick();

        parents.getChildAt(3).performClick();
        // After parent 3 is added, the pick in row 0 survives, and the same position in row 1 is
        // not selected.
        assertTrue(childTag(rows, 0, 1).isSelected());
        assertFalse(childTag(rows, 1, 1).isSelected());

        // Clicking again clears the pick, and rebinding after parent 5 is added does not bring it
        // back.
        childTag(rows, 0, 1).performClick();
        parents.getChildAt(5).performClick();
        assertFalse(childTag(rows, 0, 1).isSelected());
    }

    @Test
    public void thePickerOpensWhenRecreatedInANewProcess() throws Exception {
        // A new process: show() has not run there.
        Field provider = LabelDialogActivity.class.getDeclaredField("mContextProvider");
        provider.setAccessible(true);
        // The field is static, so null is passed as the target object.
        provider.set(null, null);
        // Built with setup() alone, without the show() call the other tests make first.
        LabelDialogActivity picker = Robolectric.buildActivity(LabelDialogActivity.class).setup().get();
        assertEquals(14, ((ViewGroup) picker.findViewById(R.id.parent_flow_layout)).getChildCount());
    }
}
