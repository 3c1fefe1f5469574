/*
 * Shows a floating preview of dragged blocks above the editor. A start call records the layer's
 * and the source block's screen positions. updateDragPosition then moves the preview by the
 * finger's travel from those positions, so a start call must come first, and clearDrag empties the
 * preview.
 */
package com.talvono.neobotschool.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class LayoutDummy extends RelativeLayout {
    private BlockCanvas dragPreview;
    private int[] blockLocation = new int[2];
    private int[] dummyLocation = new int[2];

    public LayoutDummy(Context context, AttributeSet attrs) {
        super(context, attrs);
        addPreview(context);
    }

    private void addPreview(Context context) {
        dragPreview = new BlockCanvas(context);
        addView(dragPreview);
    }

    public void getPreviewLocation(int[] location) {
        dragPreview.getLocationOnScreen(location);
    }

    public void startBlockDrag(Block block, float scale) {
        getLocationOnScreen(dummyLocation);
        dragPreview.showPrototype(block, scale);
        block.getLocationOnScreen(blockLocation);
    }

    public void startListDrag(ArrayList<Block> blocks) {
        getLocationOnScreen(dummyLocation);
        dragPreview.setBlocks(blocks);
        blocks.get(0).getLocationOnScreen(blockLocation);
    }

    public void updateDragPosition(
            float rawX,
            float rawY,
            float basePointX,
            float basePointY,
            float offsetX,
            float offsetY
    ) {
        // The preview sits at the block's screen offset from this layer plus the finger's travel.
        // For example, a block at screen x 300, the layer at 100, rawX 80 and basePointX 50 give
        // 300 - 100 + 30 = 230.
        dragPreview.setX(blockLocation[0] - dummyLocation[0] + rawX - basePointX + offsetX);
        dragPreview.setY(blockLocation[1] - dummyLocation[1] + rawY - basePointY + offsetY);
    }

    public void clearDrag() {
        dragPreview.clearBlocks();
    }
}
