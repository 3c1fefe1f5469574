/*
 * Holds block views and positions them itself. layoutChain walks a chain through tag links
 * (nextBlock, argBlock, subStack1, subStack2), resolves them with findViewWithTag and sets each
 * block's left and top. onLayout keeps those positions and only applies measured sizes, and
 * onMeasure grows the canvas to the furthest child edge. setBlocks replaces all children with
 * clones of a chain, and showPrototype replaces them with a single fresh block.
 */
package com.talvono.neobotschool.editor;

import app.core.DensityUtil;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 블록들을 올려 배치하는 뷰 그룹.
 * 블록 체인의 위치 계산과 복제 블록 표시를 담당한다.
 */
public class BlockCanvas extends ViewGroup {

    public BlockCanvas(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
    }

    /**
     * Starts from the first block's current position and returns the y just below the chain: two
     * blocks that each move y by 40, starting from y 0, return 80.
     */
    public int layoutChain(BlockView block) {
        if (block == null) return 0;
        int x = block.getLeft();
        int y = block.getTop();
        while (block != null) {
            block.setLeft(x);
            block.setTop(y);
            block.bringToFront();
            // Inline argument blocks are placed in a row from the block's arg position, each
            // shifted right by the previous arg block's own arg offset.
            if (block.isInline()) {
                BlockView argBlock = findBlock(block.argBlock);
                int[] argPos = block.getArgPos();
                int ax = x + argPos[0];
                int ay = y + argPos[1];
                while (argBlock != null) {
                    argBlock.setLeft(ax);
                    argBlock.setTop(ay);
                    argBlock.bringToFront();
                    ax += argBlock.getArgPos()[0];
                    argBlock = findBlock(argBlock.argBlock);
                }
            }
            if (block.isCBlock()) {
                if (block.subStack1 != null) {
                    int[] subStack1Pos = block.getSubStack1Pos();
                    BlockView subStack1 = findBlock(block.subStack1);
                    subStack1.setLeft(subStack1Pos[0] + x);
                    subStack1.setTop(subStack1Pos[1] + y);
                    // substackGap을 실제 서브스택 높이에 맞춰 갱신
                    int subBottom = layoutChain(subStack1);
                    // A substack starting at y 50 whose chain ends at 170 gives a gap of 120.
                    block.substackGap = subBottom - subStack1.getTop();
                } else {
                    // 서브스택이 없으면 기본값으로 되돌린다
                    block.substackGap = block.defaultGap;
                }
            }
            // Only if-else blocks have a second substack; its gap follows the same rule as the
            // first.
            if (block.isIfElse()) {
                if (block.subStack2 != null) {
                    int[] subStack2Pos = block.getSubStack2Pos();
                    BlockView subStack2 = findBlock(block.subStack2);
                    subStack2.setLeft(subStack2Pos[0] + x);
                    subStack2.setTop(subStack2Pos[1] + y);
                    // else-gap을 실제 서브스택 높이에 맞춰 갱신
                    int subBottom2 = layoutChain(subStack2);
                    block.elseGap = subBottom2 - subStack2.getTop();
                } else {
                    block.elseGap = block.defaultGap;
                }
            }
            // The block is relaid out after its gaps change, and the gaps are set before
            // getNextPos is read for it.
            block.requestLayout();
            int[] nextPos = block.getNextPos();
            x += nextPos[0];
            y += nextPos[1];
            // The loop ends when nextBlock is null or no child carries that tag.
            block = findBlock(block.nextBlock);
        }
        return y;
    }

    public void clearBlocks() {
        removeAllViews();
    }

    /**
     * A null tag gives null at once; otherwise the search covers this view and its descendants,
     * and the result is cast to Block.
     */
    public Block findBlock(Object tag) {
        if (tag == null) {
            return null;
        }
        return findViewWithTag(tag);
    }

    public void showPrototype(Block block, float scale) {
        removeAllViews();
        // Only type and opCode carry over; the preview has an empty tag and default argument
        // values.
        Block clone = new Block(getContext(), "", block.type, block.opCode, scale);
        addView(clone);
    }

    /**
     * blocks must hold at least one Block; the first one is the chain head and is placed at the
     * origin.
     */
    public void setBlocks(ArrayList blocks) {
        Block first = null;
        removeAllViews();
        for (Object obj : blocks) {
            Block block = (Block) obj;
            Block clone = block.getClone();
            addView(clone);
            // Each clone is measured right away so it has a size before layoutChain reads
            // positions.
            measureChild(clone, MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            if (first == null) first = clone;
        }
        first.setLeft(0);
        first.setTop(0);
        layoutChain(first);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Positions come from setLeft and setTop calls made earlier, not from this pass.
            int left = child.getLeft();
            int top = child.getTop();
            int right = left + child.getMeasuredWidth();
            int bottom = top + child.getMeasuredHeight();
            child.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        // The canvas is never smaller than 16 dp each way; a child at left 100 with width 80 makes
        // it 180 pixels wide.
        int width = (int) DensityUtil.dpToPx(getContext(), 16);
        int height = (int) DensityUtil.dpToPx(getContext(), 16);

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int left = child.getLeft();
            int top = child.getTop();
            int right = left + child.getMeasuredWidth();
            int bottom = top + child.getMeasuredHeight();
            if (right > width) width = right;
            if (bottom > height) height = bottom;
        }
        setMeasuredDimension(width, height);
    }

}
