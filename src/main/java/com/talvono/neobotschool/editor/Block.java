/*
 * Builds a block view whose head is a row of children made from the opCode's argument definition:
 * text labels, ArgDropdown views and nested Block views. Nested blocks are built recursively, each
 * with a head 4 dp shorter. getValues flattens the argument values depth-first, and setValues
 * restores them, using each nested block's argCount to know how many entries it takes. Scale, head
 * height and the selectable flag are pushed down the same child tree, and value changes bubble up
 * through each level's argChangeListener. Position is kept in unscaled grid units and turned into
 * pixels by the current scale.
 */
package com.talvono.neobotschool.editor;

import app.core.ArgParser;
import app.core.BlockColors;
import app.core.BlockOrder;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvono.neobotschool.R;
import com.talvono.neobotschool.bean.BlockBean;

import java.util.ArrayList;

/**
 * 코드 블록 뷰. opCode 정의에 따라 인자 뷰와 라벨을 구성한다.
 */
public class Block extends BlockView {

    private final String logTag = Block.class.getSimpleName();

    /**
     * Number of dropdowns in this block and in all its nested blocks, filled in while buildArgs
     * runs.
     */
    public int argCount = 0;
    /**
     * Head children in definition order; labels, dropdowns and nested blocks all appear here, but
     * the else label does not.
     */
    public ArrayList<View> args = new ArrayList<>();
    public String opCode;
    /**
     * labelFontSize turned into pixels; at density 2 this is 28.
     */
    public int fontPx;

    private int headTextSize = 13, labelFontSize = 14;
    /**
     * argSpacing is in dp and argGap holds it in pixels, so density 2 gives 8.
     */
    private int argGap, argSpacing = 4;
    private float textSize;
    private TextView elseLabel = null;
    private boolean selectable = true;
    /**
     * Grid position before scaling; setGridPos and setPixelPos keep it, and setScale turns it back
     * into pixels.
     */
    private int gridX = 0;
    private int gridY = 0;

    ArgDropdown.OnArgChangeListener argChangeListener;

    public Block(Context context, Object tag, String blockType, String opCode, float blockScale) {
        super(context, blockType, BlockColors.fillColorFor(opCode), BlockColors.borderColorFor(opCode), blockScale);
        setTag(tag);
        this.opCode = opCode;
        init();
    }

    /**
     * blockHeight is assigned before init, because createArg sizes every nested dropdown and block
     * from it.
     */
    public Block(Context context, String tag, String blockType, String opCode, int headHeight, float blockScale) {
        super(context, blockType, BlockColors.fillColorFor(opCode), BlockColors.borderColorFor(opCode), blockScale);
        setTag(tag);
        this.opCode = opCode;
        blockHeight = headHeight;
        init();
    }

    // opCode 정의를 로드해 인자 목록 구성
    private void init() {
        // Unlike ArgDropdown, labels use the full text scale with no step down.
        textSize = BlockOrder.textScale(scale) * dpRatio;
        fontPx = (int) (labelFontSize * density);
        argGap = (int) (argSpacing * density);

        setColor(BlockColors.fillColorFor(opCode));
        setBorderColor(BlockColors.borderColorFor(opCode));

        String source = BlockOrder.loadArgs(getContext(), this.opCode);
        buildArgs(source);

        // set up children
        for (View v : args) {
            addView(v);
        }

        // Only "ie" blocks get the else label, and it is added after all args, so it comes last
        // among the children.
        if (type.equals("ie")) {
            String elseLabelText = getContext().getString(R.string.block_label_else);
            elseLabel = createLabel(elseLabelText);
            addView(elseLabel);
        }
    }

    // 인자 정의 문자열을 토큰으로 나눠 토큰별 View를 생성
    private void buildArgs(String rawDef) {
        ArrayList<String> segments = ArgParser.splitArgs(rawDef);
        args = new ArrayList<>();

        for (int i = 0; i < segments.size(); ++i) {
            String seg = segments.get(i);
            View child = createArg(seg);
            // Dropdowns and nested blocks both report into this block's listener, so a change at
            // any depth reaches the listener of the outermost block.
            if (child instanceof ArgDropdown) {
                ((ArgDropdown) child).setOnArgChangeListener(() -> fireArgChanged());
            }
            if (child instanceof Block) {
                ((Block) child).setOnArgChangeListener(() -> fireNestedArgChanged());
                // The nested block has already counted its own dropdowns; a block with one
                // dropdown and a nested block holding two ends with argCount 3.
                argCount += ((Block) child).argCount;
            }
            args.add(child);
        }
    }

    // construct child views of the proper type of arguments parsed from @token
    private View createArg(String token) {
        // Any token that is not a percent sign followed by a modifier becomes a plain label.
        if (token.length() < 2 || token.charAt(0) != '%') {
            return createLabel(ArgParser.parseLabel(token));
        }
        char modifier = token.charAt(1);
        switch (modifier) {
            case 'm':
                // argCount counts this block's dropdowns and those of its nested blocks. setValues
                // uses it to know how many values a nested block consumes.
                argCount++;
                // The argument name starts at index 3, after the percent sign, the modifier and
                // one more character.
                String argName = token.substring(3);
                // Nested children are 4 dp shorter than this head; at density 2, a 40-pixel head
                // gives them 32 pixels.
                return new ArgDropdown(getContext(), "m", argName, blockHeight - (int) (4 * density), scale);
            case 'b':
                return new Block(getContext(), "", "b", token.substring(3), blockHeight - (int) (4 * density), scale);
            case 'r':
                return new Block(getContext(), "", "r", token.substring(3), blockHeight - (int) (4 * density), scale);
        }
        // An unknown modifier falls back to a label built from the whole token.
        return createLabel(ArgParser.parseLabel(token));
    }

    private void fireArgChanged() {
        if (argChangeListener != null) {
            argChangeListener.onChanged();
        }
    }

    private void fireNestedArgChanged() {
        if (argChangeListener != null) {
            argChangeListener.onChanged();
        }
    }

    private TextView createLabel(String labelText) {
        TextView label = new TextView(getContext());
        label.setText(labelText);
        label.setTextSize(textSize);
        label.setPadding(0, 0, 0, 0);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setTextColor(0xFFFFFFFF);
        label.setTypeface(null, Typeface.BOLD);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        label.setLayoutParams(lp);
        return label;
    }

    public void logDebugInfo() {
        String msg = "block tag : " + getTag();
        msg = "block type : " + type;
        msg = "block opCode : " + opCode;
        msg = "block parentBlock : " + parentBlock;
        msg = "block nextBlock : " + nextBlock;
        msg = "block subStack1 : " + subStack1;
        msg = "block subStack2 : " + subStack2;
        msg = "block argBlock : " + argBlock;
        for (int v : getValues()) {
            msg = "block value : " + v;
        }
    }

    /**
     * Grid units are multiplied by scale: grid (100, 50) at scale 1.5 places the block at 150, 75.
     */
    public void setGridPos(int newGridX, int newGridY) {
        gridX = newGridX;
        gridY = newGridY;
        setLeft((int) (gridX * scale));
        setTop((int) (gridY * scale));
    }

    public void setPixelPos(int newLeft, int newTop) {
        // The inverse of setGridPos, truncated toward zero: left 151 at scale 1.5 gives grid x
        // 100.
        gridX = (int) (newLeft / scale);
        gridY = (int) (newTop / scale);
        setLeft(newLeft);
        setTop(newTop);
    }

    /**
     * Links to other blocks are copied as stored tags, and left and top are divided by scale and
     * rounded, so left 151 at scale 1.5 is saved as 101.
     */
    public BlockBean getBean() {
        BlockBean bean = new BlockBean(getTag().toString(), type, opCode);
        bean.parent = parentBlock;
        bean.nextBlock = nextBlock;
        bean.subStack1 = subStack1;
        bean.subStack2 = subStack2;
        bean.argBlock = argBlock;
        bean.values = new ArrayList<>(getValues());
        bean.left = Math.round(getLeft() / scale);
        bean.top = Math.round(getTop() / scale);
        return bean;
    }

    public Block getClone() {
        // The clone keeps this block's tag and links, so in another canvas its links resolve to
        // clones with the same tags; it gets the default head height and takes the values through
        // setValues.
        Block clone = new Block(getContext(), getTag(), type, opCode, scale);
        clone.parentBlock = parentBlock;
        clone.nextBlock = nextBlock;
        clone.subStack1 = subStack1;
        clone.subStack2 = subStack2;
        clone.argBlock = argBlock;
        clone.setValues(getValues());
        return clone;
    }

    public int[] getPos() {
        return new int[]{gridX, gridY};
    }

    /**
     * Depth-first order with labels skipped: for children dropdown A, a label, and a nested block
     * with dropdowns B and C, the list is A, B, C.
     */
    public ArrayList<Integer> getValues() {
        ArrayList<Integer> values = new ArrayList<>();
        for (View v : args) {
            if (v instanceof ArgDropdown) {
                ArgDropdown dropdown = (ArgDropdown) v;
                values.add(dropdown.getArgValue());
            } else if (v instanceof Block) {
                values.addAll(((Block) v).getValues());
            }
        }
        return values;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int left = contentOffset + borderPadding;

        // 블록 모양에 따라 첫 자식의 시작 위치를 들여쓴다
        switch (shapeType) {
            case shapePlayButton:
                left += radius * 2;
                break;
            case shapeArrow:
            case shapeRound:
            case shapeCommandArg:
            case shapeLoop:
            case shapeFork:
            case shapeIfElse:
            case shapeArc:
                left += notchSize * 2;
                break;
            case shapePlain:
            case shapeRect:
            case shapeSlanted:
                left += notchSize;
                break;
        }

        for (int i = 0; i < childCount; i++) {
            // A gap goes before every child after the first, so the row starts and ends without
            // one.
            if (i > 0) {
                left += argGap;
            }
            View child = getChildAt(i);
            // Each child is centred vertically in the head height, below hatOffset and
            // contentOffset.
            int top = hatOffset + (blockHeight - child.getMeasuredHeight()) / 2 + contentOffset;

            if (child.getVisibility() == GONE) continue;
            int childLeft = left;
            int childTop = top;
            int childRight = childLeft + child.getMeasuredWidth();
            int childBottom = childTop + child.getMeasuredHeight();
            child.layout(childLeft, childTop, childRight, childBottom);
            left += child.getMeasuredWidth();
        }

        // C 모양의 else블럭 라벨의 위치 설정
        if (shapeType == shapeIfElse && elseLabel != null) {
            // The else label sits below the head and the first substack: substackGap pushes it
            // down, it is centred in slotHeight, and it is indented by two substack indents.
            int labelLeft = contentOffset + borderPadding + substackIndent * 2;
            int labelTop = blockHeight + substackGap + (slotHeight - elseLabel.getMeasuredHeight()) / 2;
            int labelRight = labelLeft + elseLabel.getMeasuredWidth();
            int labelBottom = labelTop + elseLabel.getMeasuredHeight();
            elseLabel.layout(labelLeft, labelTop, labelRight, labelBottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int w = 0;

        for (int i = 0; i < childCount; i++) {
            if (i > 0 && getChildAt(i) != elseLabel) {
                w += argGap;
            }
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // elseLabel은 블록 머리 너비 계산에서 제외 (그 앞의 간격도)
            if (child != elseLabel) {
                w += child.getMeasuredWidth();
            }
        }
        // For example, children of widths 50 and 30 with argGap 8 give a head width of 88.
        blockWidth = w;
        setMeasuredDimension(computeWidth(), computeHeight());
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setHeadHeight(int newHeadHeight) {
        blockHeight = newHeadHeight;
        // Each nested level gets a head 4 dp shorter than its parent, so heights shrink with
        // depth.
        for (View v : args) {
            if (v instanceof ArgDropdown) {
                ((ArgDropdown) v).setHeadHeight(blockHeight - (int) (4 * density));
            } else if (v instanceof Block) {
                ((Block) v).setHeadHeight(blockHeight - (int) (4 * density));
            }
        }
    }

    public void setOnArgChangeListener(ArgDropdown.OnArgChangeListener listener) {
        this.argChangeListener = listener;
    }

    @Override
    public void setScale(float newScale) {
        super.setScale(newScale);

        // New label size in sp; labels and the else label are resized here, while dropdowns and
        // nested blocks resize themselves.
        float newTextSize = BlockOrder.textScale(newScale) * dpRatio;
        fontPx = (int) (labelFontSize * density);
        argGap = (int) (argSpacing * density);

        for (View v : args) {
            if (v instanceof ArgDropdown) {
                ArgDropdown dropdown = (ArgDropdown) v;
                dropdown.setScale(newScale);
            } else if (v instanceof Block) {
                ((Block) v).setScale(newScale);
            } else if (v instanceof TextView) {
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, newTextSize);
            }
        }

        if (elseLabel != null) {
            elseLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, newTextSize);
        }

        // Reapplies the current head height so every child's height is reset down the tree.
        setHeadHeight(blockHeight);

        // Pixels come from the stored grid position, so the block keeps its grid place across zoom
        // levels.
        setLeft((int) (gridX * newScale));
        setTop((int) (gridY * newScale));
    }

    public void setSelectableArg(boolean selectable) {
        // The flag is stored for hitTest and pushed to every dropdown and nested block, so none of
        // them opens a popup while it is false.
        this.selectable = selectable;
        for (View v : args) {
            if (v instanceof ArgDropdown) {
                ArgDropdown dropdown = (ArgDropdown) v;
                dropdown.setSelectable(selectable);
            } else if (v instanceof Block) {
                Block nested = (Block) v;
                nested.setSelectableArg(selectable);
            }
        }
    }

    public void setValues(ArrayList<Integer> values) {
        // i walks the flat list that getValues produces; a dropdown past the end of the list falls
        // back to its default.
        int i = 0;
        for (View v : args) {
            if (v instanceof ArgDropdown) {
                ArgDropdown dropdown = (ArgDropdown) v;
                if (values.size() > i) {
                    dropdown.setArgValue(values.get(i));
                } else {
                    dropdown.selectDefault();
                }
                i++;
            } else if (v instanceof Block) {
                Block nested = (Block) v;
                // A nested block takes the next count entries; values must hold at least i + count
                // entries here, or subList throws IndexOutOfBoundsException.
                int count = nested.argCount;
                nested.setValues(new ArrayList<Integer>(values.subList(i, i + count)));
                i += count;
            }
        }
    }

    /**
     * x and y are screen coordinates, since child bounds come from getLocationOnScreen; a point
     * exactly on a child's edge is not a hit, and labels ignore hits.
     */
    public void hitTest(float x, float y) {
        if (!selectable) {
            return;
        }
        for (View v : args) {
            int[] viewPos = new int[2];
            v.getLocationOnScreen(viewPos);
            if (x > viewPos[0] && x < (viewPos[0] + v.getWidth())) {
                if (y > viewPos[1] && y < (viewPos[1] + v.getHeight())) {
                    // A hit on a nested block is passed down so the dropdown under the point
                    // opens; the nested block's own selectable flag also applies.
                    if (v instanceof Block) {
                        Block nested = (Block) v;
                        nested.hitTest(x, y);
                    } else if (v instanceof ArgDropdown) {
                        ArgDropdown dropdown = (ArgDropdown) v;
                        dropdown.togglePopup();
                    }
                }
            }
        }
    }
}
