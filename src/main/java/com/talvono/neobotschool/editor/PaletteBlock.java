/*
 * Inflates a palette layout and stacks block previews in a vertical list inside a scroll view that
 * scrolls both ways. Blocks are added one at a time with an 8 dp empty view between each pair.
 * clear empties the list and scrolls back to the top.
 */
package com.talvono.neobotschool.editor;

import app.core.DensityUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvono.neobotschool.R;
import com.talvono.neobotschool.lib.ui.TwoDirectionalScrollView;

/**
 * 블럭 팔레트를 둘러싼 더블 스크롤 컨테이너.
 */
public class PaletteBlock extends LinearLayout {

    public TwoDirectionalScrollView scrollView;
    public LinearLayout blockList;

    public PaletteBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        DensityUtil.inflate(context, this, R.layout.palette_block);
        scrollView = findViewById(R.id.scroll_view);
        blockList = findViewById(R.id.layout_block_list);
    }

    // 블록 목록에 블록을 추가하며, 이미 블록이 있으면 8dp 간격을 둔다
    public Block addBlock(String blockType, String opCode) {
        // The spacer goes only between blocks, never before the first.
        if (blockList.getChildCount() > 0) {
            View separator = new View(getContext());
            separator.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    (int) DensityUtil.dpToPx(getContext(), 8)));
            blockList.addView(separator);
        }
        // The opCode doubles as the tag, so a palette block can be found by opCode with
        // findViewWithTag; palette blocks are always drawn at scale 1.
        Block block = new Block(getContext(), opCode, blockType, opCode, 1f);
        block.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        blockList.addView(block);
        return block;
    }

    public void clear() {
        blockList.removeAllViews();
        // 블록이 바뀔 때 팔레트 스크롤 위치를 맨 위로 초기화
        scrollView.scrollTo(0, 0);
    }

    public void setDragEnabled(boolean enabled) {
        // Turns scrolling of the palette on or off.
        scrollView.setScrollEnabled(enabled);
    }
}
