package com.bribedor.ld_fastpower;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LabelPickerTest extends AppTestSupport {

    @Test
    public void pickingParentTagsListsTheirChildTags() {
        LabelDialogActivity.show(activity -> { });
        LabelDialogActivity picker = open(LabelDialogActivity.class);
        ViewGroup parents = picker.findViewById(R.id.parent_flow_layout);
        RecyclerView children = picker.findViewById(R.id.rv_labelList);
        assertEquals(14, parents.getChildCount());

        parents.getChildAt(0).performClick();
        parents.getChildAt(3).performClick();
        waitUntil(() -> children.getAdapter().getItemCount() == 2);
        parents.getChildAt(0).performClick();
        waitUntil(() -> children.getAdapter().getItemCount() == 1);
    }
}
