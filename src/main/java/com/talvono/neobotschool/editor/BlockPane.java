/*
 * Hosts a workspace of Block views whose links (parentBlock, nextBlock, subStack1, subStack2,
 * argBlock) are stored as view tags and resolved back to blocks with findViewWithTag. A drag
 * starts in setSelection, which hides the selection, records its origin and unlinks it from its
 * parent. prepareHitTargets then fills hitTargets with screen-space snap points. On each move,
 * updateDrag picks the nearest compatible point, undoes the previous preview link with commitDrag
 * and applies a new one through an attach method. dropBlock keeps or rebuilds the result, and
 * cancelDrag puts the block back. layoutStack places every block of a stack relative to its top
 * block.
 */
package com.talvono.neobotschool.editor;

import app.core.BlockOrder;
import app.core.DensityUtil;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.talvono.neobotschool.R;
import com.talvono.neobotschool.bean.BlockBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class BlockPane extends ViewGroup {
    
    private final String TAG = BlockPane.class.getSimpleName();
    /**
     * Base length in dp, scaled by density into the snap tolerance and into the padding that
     * onMeasure adds around the content.
     */
    private final int    baseSize = 16;
    /**
     * Result of DensityUtil.dpToPx for 1dp, used as the dp-to-pixel factor throughout.
     */
    private float        density;
    /**
     * Largest per-axis pixel distance at which a hit target still counts. With density 2, both are
     * 32.
     */
    private int          snapTolX, snapTolY;

    /**
     * Last id handed out. New blocks take ++nextBlockId, so after a reset to 10 the first created
     * block gets tag "11".
     */
    public int    nextBlockId = 10;

    /**
     * Reusable buffer for getLocationOnScreen, turning screen coordinates into pane coordinates
     * and back.
     */
    private int    windowLocation[] = new int[2];
    /**
     * Each entry is Object[3] {int[] screen position, target Block, Integer type}, with types 0
     * next, 1 above, 2 substack 1, 3 substack 2, 4 wrap as parent and 5 arg.
     */
    private ArrayList hitTargets = new ArrayList();    // 클릭 타겟
    /**
     * The hitTargets entry whose link is currently previewed. updateDrag compares it by identity,
     * so it must be the same array object taken from hitTargets.
     */
    public Object[] snapTarget = null;
    /**
     * contentWidth/Height are the starting size taken from the screen. measuredWidth/Height only
     * grow in onMeasure.
     */
    private int     contentWidth = 0, contentHeight = 0, measuredWidth = 0, measuredHeight = 0;
    /**
     * Blocks moving in the current drag, with the dragged block at index 0. It is null after
     * resetState, and every method that iterates it first needs a drag in progress.
     */
    private ArrayList  selectedBlocks = new ArrayList();
    private Block   rootBlock;
    private Block   dropTarget = null;
    private Block   draggedBlock = null;
    private Block   draggedStackEnd = null;
    /**
     * Type of the preview link currently applied by updateDrag, or -1 when none is applied.
     * commitDrag reads it to know which links to undo.
     */
    private int     snapType = -1;
    /**
     * Captured in setSelection before any preview runs: the dragged block is a C-block with an
     * empty first substack. A preview may later fill that substack, and commitDrag needs the
     * original state to unwrap it.
     */
    private boolean draggingLast = false;
    /**
     * Original parent and slot type (0, 2, 3 or 5) recorded by computeAttachment, so cancelDrag
     * can reattach the block there.
     */
    private Block   attachTarget = null;
    private int     attachType = -1;
    /**
     * Pane position of the dragged block when the drag began, restored by cancelDrag.
     */
    private int     origLeft = 0, origTop = 0;
    /**
     * Scale applied to blocks created later. setScale updates it.
     */
    private float scale = 1.0f;

    /**
     * Notified after an argument edit on a block added through addBlock.
     */
    OnArgValueChangeListener argListener;

    public BlockPane(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        // Initialization order matters: density and snap tolerances are set first, then the
        // content size from the display, then the hat block.
        density = DensityUtil.dpToPx(getContext(), 1);
        snapTolX = (int)(baseSize * density);
        snapTolY = (int)(baseSize * density);

        // Block diemsion 의 개념은 [BlockPane[Block] 이지만 제일 큰 사이즈인 blockPane 에서의 blockpalette 의 크기만 뺀 값으로 설정
        Point size = new Point() ;
        // getRealSize gives the full display size. The palette and palette-block widths are
        // subtracted, so a 1920-pixel-wide display with 300- and 200-pixel palettes starts with
        // contentWidth 1420.
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealSize(size);
        int paletteWidth = getContext().getResources().getDimensionPixelSize(R.dimen.palette_width);
        int blockWidth = getContext().getResources().getDimensionPixelSize(R.dimen.palette_block_width);

        contentWidth = size.x - paletteWidth - blockWidth;
        contentHeight = size.y;
        measuredWidth = contentWidth;
        measuredHeight = contentHeight;

        // The hat is a child like any other, so clearAll has to call createHat again after
        // removeAllViews.
        createHat();
        nextBlockId = 10;
    }

    /**
     * Scans every hit target and keeps the compatible one with the smallest Manhattan distance to
     * the screen point (x, y). A target beyond either axis tolerance is skipped. The comparison is
     * strict, so a candidate at exactly the summed tolerance is never chosen, and on ties the
     * earlier entry wins. Example with tolerance 32: candidate A at dx 10, dy 5 (distance 15)
     * loses to compatible candidate B at dx 3, dy 4 (distance 7). An incompatible B leaves A
     * chosen. Returns null when nothing qualifies.
     */
    public Object[] findNearestTarget(Block block, int x, int y) {
        Object[] closest = null;
        int minDist = snapTolX + snapTolY;

        for (int i = 0; i < hitTargets.size(); i++) {
            Object[] cand = (Object[])hitTargets.get(i);
            int[] point = (int[])cand[0];
            int dx = Math.abs(x - point[0]);
            int dy = Math.abs(y - point[1]);
            
            if ((dx > snapTolX) || (dy > snapTolY)) {
                continue;
            }
            int dist = dx + dy;
            if (dist < minDist) {
                Block target = (Block)cand[1];
                if (isCompatible(target, block)) {
                    minDist = dist;
                    closest = cand;
                }
            }
        }
        return closest;
    }

    /**
     * Only the listed argument opCodes are restricted. Each may attach to argument or command
     * blocks of its own family and device prefix, so "3_led_arg_port" onto "2_led_on" is false.
     * Any other source opCode accepts every target.
     */
    private boolean isCompatible(Block target, Block source) {
        switch (source.opCode) {
            case "2_motor_arg_direction" : case "2_motor_arg_duration" : case "2_motor_arg_speed" :
                switch (target.opCode) {
                    case "2_motor_arg_direction" : case "2_motor_arg_duration" : case "2_motor_start" : case "2_motor_arg_speed" :
                        return true;
                }
                return false;
            case "3_led_arg_port" : case "3_led_arg_speed" : case "3_led_arg_bright" :
                switch (target.opCode) {
                    case "3_led_arg_port" : case "3_led_arg_speed" : case "3_led_arg_bright" :
                    case "3_led_on" : case "3_led_off" : case "3_led_blink" :
                        return true;
                }
                return false;
            case "2_servo_arg_port" : case "2_servo_arg_direction" : case "2_servo_arg_angle" : case "2_servo_arg_speed" :
                switch (target.opCode) {
                    case "2_servo_arg_port" : case "2_servo_arg_direction" : case "2_servo_angle" :
                    case "2_servo_start" : case "2_servo_arg_angle" : case "2_servo_arg_speed" :
                        return true;
                }
                return false;
            case "3_motor_arg_direction" : case "3_motor_arg_speed" : case "3_motor_arg_duration" :
                switch (target.opCode) {
                    case "3_motor_arg_direction" : case "3_motor_arg_speed" : case "3_motor_start" : case "3_motor_arg_duration" :
                        return true;
                }
                return false;
            case "3_servo_arg_angle" : case "3_servo_arg_speed" : case "3_servo_arg_direction" : case "3_servo_arg_port" :
                switch (target.opCode) {
                    case "3_servo_arg_angle" : case "3_servo_arg_speed" : case "3_servo_angle" :
                    case "3_servo_start" : case "3_servo_arg_direction" : case "3_servo_arg_port" :
                        return true;
                }
                return false;
            case "2_led_arg_port" : case "2_led_arg_bright" : case "2_led_arg_speed" :
                switch (target.opCode) {
                    case "2_led_off" : case "2_led_blink" : case "2_led_on" :
                    case "2_led_arg_port" : case "2_led_arg_bright" : case "2_led_arg_speed" :
                        return true;
                }
                return false;
            default:
                return true;
        }
    }   

    // hat 블록 제작
    public void createHat() {
        // The hat always has tag "0", type "h" and opCode "when_start", and is placed 24dp right
        // and 8dp down.
        rootBlock = new Block(getContext(), "0", "h", "when_start", scale);
        LayoutParams params = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        rootBlock.setLayoutParams(params);
        addView(rootBlock);
        rootBlock.setGridPos((int)(24 * density), (int)(8 * density));    
    }  

    // 워크스페이스에 블럭 추가
    public Block addBlock(Block block, boolean create) {
        // With create set, a fresh block is built from the template's type and opCode under the
        // next id. Otherwise the given block is kept, and nextBlockId is raised to its numeric tag
        // so later ids cannot reuse it. Example: tag "25" with nextBlockId 12 makes nextBlockId
        // 25, so the next created block gets "26". A tag that is not a decimal integer makes
        // parseInt throw NumberFormatException.
        if (create) {
            block = new Block(getContext(), String.valueOf(++nextBlockId), block.type, block.opCode, scale);
        } else {
            int idNum = Integer.parseInt(block.getTag().toString());
            nextBlockId = Math.max(idNum, nextBlockId);
        }
        
        LayoutParams params = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        block.setLayoutParams(params);
        final Block added = block;
        // An argument edit relays the block itself, through notifyArgChanged, which relays it out
        // before telling argListener.
        block.setOnArgChangeListener(() -> {
            notifyArgChanged(added);
        });
        addView(block);

        return block;
    }

    /**
     * Starts a drag on a scaled copy of block. isOriginal is false, so no origin is recorded and
     * cancelDrag has no slot to restore. The copy is hidden (GONE) like any selection.
     */
    public void addScaledClone(Block block, float scale) {
        Block drag = block.getClone();
        drag.setScale(scale);
        addView(drag);
        ArrayList list = new ArrayList();
        list.add(drag);
        setSelection(list, false);
    }

    // 드래그 중인 블록이 붙을 수 있는 위치를 수집
    public void prepareHitTargets(Block block) {
        // Type "a" drags look only for arg slots. Types "p", "ie" and "if" may also wrap a stack,
        // but only while their first substack is empty. Whether the dragged stack ends with an
        // arrow comes from its last block.
        boolean isArg = false;
        boolean isCBlock = false;
        switch (block.type) {
            case "a" :
                isArg = true;
                break;
            case "p" : case "ie" : case "if" :
                isCBlock = true;
                break;
        }
        collectHitTargets(block, isCBlock && block.subStack1 == null, isArg, findStackEnd(block).hasArrow);
    }

    /**
     * Only logs each Block child's debug info. Nothing is changed.
     */
    public void refreshBlocks() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof Block)) continue;

            Block block = (Block)child;
            block.logDebugInfo();
        }
    }    

    /**
     * Bounds are compared in screen coordinates and are exclusive, so a point exactly on the
     * pane's edge counts as outside.
     */
    public boolean containsPoint(float x, float y) {
        getLocationOnScreen(windowLocation);
        if (x <= windowLocation[0] || x >= windowLocation[0] + getWidth()||
            y <= windowLocation[1] || y >= windowLocation[1] + getHeight())
            return false;
        return true;
    }
    
    /**
     * Removes the selected views without touching any links held by other blocks, then clears all
     * drag state.
     */
    public void removeSelection() {
        if (!(selectedBlocks == null)) {
            Iterator iter = selectedBlocks.iterator();
            while (iter.hasNext()) {
                Block block = (Block)iter.next();
                removeView(block);
            }
        }
        resetState();
    }

    // tag 쓰니 실수하지 않게 조심
    public void detachFromParent(Block block) {
        // Clears whichever parent slot holds this block, checking next, substack 1, substack 2 and
        // arg in that order and stopping at the first match. The block's own parentBlock is left as
        // it is, and a block without a parent is ignored.
        Object currentTag = block.getTag();
        Object parentTag = block.parentBlock;
        if (!(parentTag == null)) {
            // parentBlock must name a child of this pane, because the result is dereferenced
            // without a null check.
            Block parent = findBlockByTag(parentTag);
            Object nextTag = parent.nextBlock;
            if (nextTag != null && nextTag.equals(currentTag)) {
                parent.nextBlock = null;
                return;
            }
            Object subStack1Tag = parent.subStack1;
            if (subStack1Tag != null && subStack1Tag.equals(currentTag)) {
                parent.subStack1 = null;
                return;
            }
            Object subStack2Tag = parent.subStack2;
            if (subStack2Tag != null && subStack2Tag.equals(currentTag)) {
                parent.subStack2 = null;
                return;
            }
            Object argTag = parent.argBlock;
            if (argTag != null && argTag.equals(currentTag)) {
                parent.argBlock = null;
                return;
            }
        }
    }     
 
    /**
     * list must be non-empty, and its first element becomes the dragged block. All selected blocks
     * go translucent and GONE. onLayout skips them, and collectHitTargets ignores blocks that are
     * not VISIBLE, so the selection never becomes its own snap target.
     */
    public void setSelection(ArrayList list, boolean isOriginal) {
        selectedBlocks = list;
        Iterator iter = selectedBlocks.iterator();
        while (iter.hasNext()) {
            Block block = (Block)iter.next();
            block.setAlpha((float)0.5);
            block.setVisibility(View.GONE);
        }
        draggedBlock = (Block)list.get(0);
        draggedStackEnd = findStackEnd(draggedBlock);
        // Read before any preview fills subStack1. commitDrag uses this flag to tell an originally
        // empty C-block from one whose substack came with it.
        draggingLast = (draggedBlock.isCBlock() && draggedBlock.subStack1 == null);

        if (isOriginal) {
            computeAttachment();
        }
        // Only the parent's pointer is cleared. draggedBlock.parentBlock still names the old parent,
        // so findStackTop below reaches and lays out the structure the block came from.
        detachFromParent(draggedBlock);
        layoutStack(findStackTop(draggedBlock));
    }

    /**
     * Records where the dragged block sits so cancelDrag can put it back. This must run before
     * detachFromParent, because the slot is found by checking which of the parent's nextBlock,
     * subStack1, subStack2 or argBlock still holds this block's tag. Only types 0, 2, 3 and 5 are
     * ever recorded. If no slot matches, attachType keeps its earlier value.
     */
    private void computeAttachment() {
        // next 와 연관된 부분들
        origLeft = draggedBlock.getLeft();
        origTop = draggedBlock.getTop();
        // findBlockByTag returns null for a parentless block. attachTarget is then null and
        // cancelDrag only restores the position.
        attachTarget = findBlockByTag(draggedBlock.parentBlock);

        if (!(attachTarget == null)) {
            Object currentTag = draggedBlock.getTag();
            Object nextTag = attachTarget.nextBlock;

            if (!(nextTag == null) && nextTag.equals(currentTag)) {
                attachType = 0;         // 0 = next
            } else {
                Object subStack1Tag = attachTarget.subStack1;
                if (!(subStack1Tag == null) && subStack1Tag.equals(currentTag)) {
                    attachType = 2;     // 2 = Cslot
                } else {
                    Object subStack2Tag = attachTarget.subStack2;
                    if (!(subStack2Tag == null) && subStack2Tag.equals(currentTag)) {
                        attachType = 3;     // 3 = else
                    } else {
                        Object argTag = attachTarget.argBlock;
                        if (!(argTag == null) && argTag.equals(currentTag)) {
                           attachType = 5;     // 5 = arg
                        }           
                    }
                }
            }        
        }

    }

    /**
     * Shown while a snap preview is active and hidden when there is none, so the user sees the
     * block only in its would-be spot.
     */
    public void setSelectionVisible(boolean visible) {
        Iterator iterator = selectedBlocks.iterator();
        while (iterator.hasNext()) {
            Block block = (Block)iterator.next();
            block.setVisibility(visible ? VISIBLE : GONE);
        }
    }
    
    /**
     * While the nearest target stays the same entry, nothing is redone. When it changes,
     * commitDrag first removes the previous preview link (using the old snapType) before the new
     * one is applied. Example: moving from a next slot to nothing undoes the next link and hides
     * the selection.
     */
    public void updateDrag(int x, int y) {
        Object[] nearest = findNearestTarget(draggedBlock, x, y);
        if (snapTarget == nearest)
            return;
            
        commitDrag();
        snapTarget = nearest;
        if (!(nearest == null)) {
            // Unboxes the Integer stored by addHitTarget. commitDrag later undoes this same type.
            snapType = (int)snapTarget[2];
            setSelectionVisible(true);
            dropTarget = (Block)snapTarget[1];
            switch (snapType) {
                case 0 : attachAsNext(dropTarget, draggedBlock); break;
                case 1 : attachAbove(dropTarget, draggedBlock); break;
                case 2 : attachToSubStack1(dropTarget, draggedBlock); break;
                case 3 : attachToSubStack2(dropTarget, draggedBlock); break;
                case 4 : attachAsParent(dropTarget, draggedBlock); break;
                case 5 : attachAsArg(dropTarget, draggedBlock); break;
            }
        } else {
            setSelectionVisible(false);
        }
    }

    /**
     * Inserts block after target. An empty C-block wraps the target's former next block into its
     * substack. Any other block gets that former next block appended after its own stack end.
     * target.nextBlock is read before it is overwritten.
     */
    public void attachAsNext(Block target, Block block) {
        
        block.parentBlock = target.getTag();
        Object nextTag = target.nextBlock;
        
        if (!(nextTag == null)) {
            // Example: target T whose next is N, with dragged empty C-block B, gives T.next = B,
            // B.subStack1 = N and N.parent = B. With a plain stack B..E instead, the result is
            // T.next = B and E.next = N.
            if (block.isCBlock() && block.subStack1 == null) {
                block.subStack1 = nextTag;
                findBlockByTag(nextTag).parentBlock = block.getTag();
            } else {
                Block end = findStackEnd(block);
                end.nextBlock = nextTag;
                findBlockByTag(nextTag).parentBlock = end.getTag();
            }
        }
        target.nextBlock = block.getTag();
        // Relays the whole structure from its top, so blocks below the insertion point move down
        // by the inserted height.
        layoutStack(findStackTop(target));
    }

    /**
     * Same splice as attachAsNext, but into the target's first substack (subStack1).
     */
    public void attachToSubStack1(Block target, Block block) {

        block.parentBlock = target.getTag();
        Object existing = target.subStack1;
        if (!(existing == null)) {
            if (block.isCBlock() && block.subStack1 == null) {
                // Same as existing: the former first block of the substack is moved inside the
                // dragged C-block or after the dragged stack's end.
                block.subStack1 = target.subStack1;
                findBlockByTag(existing).parentBlock = block.getTag();
            } else {
                Block end = findStackEnd(block);
                end.nextBlock = target.subStack1;
                findBlockByTag(existing).parentBlock = end.getTag();
            }
        }
        target.subStack1 = block.getTag();
        layoutStack(findStackTop(target));
    }

    /**
     * Same splice, into the target's second, else substack (subStack2).
     */
    public void attachToSubStack2(Block target, Block block) {

        block.parentBlock = target.getTag();
        Object existing = target.subStack2;
        if (!(existing == null)) {
            if (block.isCBlock() && block.subStack1 == null) {
                block.subStack1 = target.subStack2;
                findBlockByTag(existing).parentBlock = block.getTag();
            } else {
                Block end = findStackEnd(block);
                end.nextBlock = target.subStack2;
                findBlockByTag(existing).parentBlock = end.getTag();
            }
        }
        target.subStack2 = block.getTag();
        layoutStack(findStackTop(target));
    }    

    /**
     * Inserts block directly after target in target's arg chain. The former next arg of target
     * becomes block's argBlock and gets block as parent. Only the chain from target is relaid out.
     */
    public void attachAsArg(Block target, Block block) {
        block.parentBlock = target.getTag();
        Object existing = target.argBlock;
        if (!(existing == null)) {
            Block nextBlock = findBlockByTag(target.argBlock);
            nextBlock.parentBlock = block.getTag();
            block.argBlock = target.argBlock;
        }
        target.argBlock = block.getTag();
        layoutStack(target);
    }    

    /**
     * Places block so its first-substack slot lands where target now sits, then wraps target into
     * that substack. Example: subStack1Pos (16, 40) and target at (100, 200) put block at (84,
     * 160). Type 4 targets are only created for top-level blocks, so target has no parent to
     * unlink.
     */
    public void attachAsParent(Block target, Block block) {
        int diffX = block.getSubStack1Pos()[0];
        int diffY = block.getSubStack1Pos()[1];
        block.setPixelPos(
            target.getLeft() - diffX,
            target.getTop() - diffY
        );
        block.subStack1 = target.getTag();
        target.parentBlock = block.getTag();
        layoutStack(block);
    }

    public void attachAbove(Block target, Block block) {
        Block end = findStackEnd(block);
        // diff is the distance from the dragged block's top to its stack end's next position.
        // Example: block top 50, end top 110 and next offset 30 give diff 90, so a target at top
        // 300 puts the block at 210 and its end's next point at 300.
        int diff = (end.getTop() + end.getNextPos()[1]) - block.getTop();
        block.setPixelPos(
            target.getLeft(),
            (target.getTop() - diff)
        );
        end.nextBlock = target.getTag();
        target.parentBlock = end.getTag();
        layoutStack(block);
    }

    // 최상위 블록들을 hat 블록 아래에 차례로 정렬
    public boolean arrangeBlocks() {
        // Every child is cast to Block here, so the pane must hold only Block children. Parentless
        // blocks other than the hat are stacked under the hat's stack, starting at its next x.
        // Each stack begins one 16dp gap below the previous one's bottom, as returned by
        // layoutStack. Returns false when there is nothing to arrange.
        int gap = (int) DensityUtil.dpToPx(getContext(), 16.0F);
        int childCount = getChildCount();
        ArrayList topBlocks = new ArrayList();
        for (int i = 0; i < childCount; i++) {
            Block child = (Block)getChildAt(i);
            if (child != rootBlock && child.parentBlock == null) {
                topBlocks.add(child);
            }
        }
        if (topBlocks.size() <= 0) {
            return false;
        }
        int x = rootBlock.getLeft() + rootBlock.getNextPos()[0];
        int y = layoutStack(rootBlock) + gap;
        Block[] sorted = (Block[])topBlocks.toArray(new Block[0]);
        // The sort order comes from BlockOrder.BlockComparator, so it decides which stack goes
        // first.
        Arrays.sort(sorted, new BlockOrder.BlockComparator());
        for (Block block : sorted) {
            block.setGridPos(x, y);
            y = layoutStack(block) + gap;
        }
        return true;
    }

    /**
     * Finishes a drop at screen point (X, Y). When existing blocks were dragged, dropped is the
     * dragged block, the preview links from updateDrag become final, and null is returned. For a
     * palette drop, the preview on the dragged copy is undone, and a new block is created,
     * attached for real and returned.
     */
    public Block dropBlock(Block dropped, int X, int Y, boolean wasDragging) {
        // stack drop and dropped is draggedBlock
        if (wasDragging) {
            Iterator iterator = selectedBlocks.iterator();
            while (iterator.hasNext()) {
                Block block = (Block) iterator.next();
                block.setAlpha(1.0f);
                block.setVisibility(View.VISIBLE);
            }

            // With no snap, the block stays where it was released, converted from screen to pane
            // coordinates, and drops the old parent that setSelection left in parentBlock.
            if (snapTarget == null) {
                dropped.parentBlock = null;
                getLocationOnScreen(windowLocation);
                dropped.setPixelPos(
                    X - windowLocation[0],
                    Y - windowLocation[1]
                );
            }

            // A dropped argument chain may now duplicate opCodes already in its host's chain, and
            // absorbEndBlocks removes those older duplicates.
            if (dropped.type.equals("a")) {
                absorbEndBlocks(dropped);
            }

            layoutStack(findStackTop(dropped));
            return null;

        // from palette
        } else {            
            // Undoes the preview links made on the palette drag copy. snapTarget is left
            // untouched, so the target chosen during the drag is reused for the real block below.
            commitDrag();
            // The new block takes ++nextBlockId. addBlock with create false then parses that same
            // tag, so nextBlockId does not change again.
            dropped = new Block(
                getContext(), 
                String.valueOf(++nextBlockId), 
                dropped.type,
                dropped.opCode,
                scale);
            addBlock(dropped, false);
            // Measures the new block so the attach methods and layoutStack can read its size
            // before it is first laid out.
            measureChild(dropped, getLayoutParams().width, getLayoutParams().height);

            if (snapTarget == null) {
                // Without a snap, the screen drop point becomes the new block's pane position.
                getLocationOnScreen(windowLocation);
                dropped.setPixelPos(
                    X - windowLocation[0],
                    Y - windowLocation[1]
                );
             } else {
                Block target = (Block)snapTarget[1];
                int type = (int)snapTarget[2];
                
               switch (type) {
                    case 0 : attachAsNext(target, dropped); break;
                    case 1 : attachAbove(target, dropped); break;
                    case 2 : attachToSubStack1(target, dropped); break;
                    case 3 : attachToSubStack2(target, dropped); break;
                    case 4 : attachAsParent(target, dropped); break;
                    case 5 : attachAsArg(target, dropped); break;
                    }
            }
            
            if (dropped.type.equals("a")) {
            absorbEndBlocks(dropped);
            }
        
        return dropped;
        }    
    }     

    // 드롭한 인자 블록 체인과 같은 opCode 를 가진 기존 인자 블록을 제거
    private void absorbEndBlocks(Block block) {
        // Example: command C with args D and S1 (opCode s), and the dropped arg Y (opCode s)
        // attached after S1. findAnchor returns C, endList is [s] and anchorList is [D, S1]. S1
        // matches, so D.argBlock becomes Y, Y moves to S1's place with D as parent, and S1 is
        // removed. A dropped block with no parent returns here unchanged.
        Block anchor = findAnchor(block);
        if (anchor == null) {
            return;
        }
        // Temporary position only. The final layoutStack call places the block from its stack top.
        block.setLeft(anchor.getLeft());
        block.setTop(anchor.getTop());
        ArrayList endList = new ArrayList();
        Block end = block;
        while (end != null) {
            endList.add(end.opCode);
            end = findBlockByTag(end.argBlock);
        }
        ArrayList anchorList = new ArrayList();
        // The anchor itself is a removal candidate only when it is also an argument. A command
        // anchor never is.
        if (anchor.type.equals("a")) {
            anchorList.add(anchor);        
        }
        Block next = findBlockByTag(anchor.argBlock);
        // The walk stops at the dropped block, so neither it nor anything after it in the chain is
        // ever removed.
        while ((next != null) && (next != block)) {
            anchorList.add(next);
            next = findBlockByTag(next.argBlock);
        }

        if (!anchorList.isEmpty()) {
            Iterator iter = anchorList.iterator();
            while (iter.hasNext()) {
                Block blockToRemove = (Block)iter.next();

                if (endList.contains(blockToRemove.opCode)) {
                    Block previous = findBlockByTag(blockToRemove.parentBlock);
                    
                    if (!(previous == null)) {
                        previous.argBlock = blockToRemove.argBlock;
                    }

                    Block nextArg = findBlockByTag(blockToRemove.argBlock);
                    
                    if (!(nextArg == null)) {
                        nextArg.setLeft(blockToRemove.getLeft());
                        nextArg.setTop(blockToRemove.getTop());
                        nextArg.parentBlock = blockToRemove.parentBlock;
                    }
                    removeView(blockToRemove);
                }
            }
        }
        Block stackTop = findStackTop(block);
        layoutStack(stackTop);
    }

    /**
     * Removes any preview link, puts the dragged block back at its recorded position and
     * reattaches it through the recorded slot type. Types 1 and 4 are never recorded, so they need
     * no case. With no recorded parent, the block only returns to its old position, unlinked.
     */
    public void cancelDrag() {
        commitDrag();
        if (draggedBlock == null)
            return;
        draggedBlock.setLeft(origLeft);
        draggedBlock.setTop(origTop);
        if (!(attachTarget == null)) {
            switch (attachType) {
                case 0 : attachAsNext(attachTarget, draggedBlock); break;
                case 2 : attachToSubStack1(attachTarget, draggedBlock); break;
                case 3 : attachToSubStack2(attachTarget, draggedBlock); break;
                case 5 : attachAsArg(attachTarget, draggedBlock); break;
            }
        }
        Iterator iterator = selectedBlocks.iterator();
        while (iterator.hasNext()) {
            Block block = (Block) iterator.next();
            block.setAlpha(1.0f);
            block.setVisibility(View.VISIBLE);
        }

        layoutStack(findStackTop(draggedBlock));
    }

    /**
     * removeSelection removes only selected views and resets drag state. removeAllViews then drops
     * everything including the hat, so a new hat is created and ids start over at 10.
     */
    public void clearAll() {
        removeSelection();
        removeAllViews();
        createHat();
        nextBlockId = 10;
    }

    /**
     * Dropping snapTarget means the next updateDrag treats any found target as new.
     */
    public void clearHitTargets() {
        hitTargets = new ArrayList();
        snapTarget = null;
    }

    /**
     * Reverses the links that the current snapType preview added, restoring the target's slot to
     * what followed the dragged stack (or to what the dragged C-block wrapped). Example for type
     * 0: T.next = B, with B..E.next = N, becomes T.next = N, N.parent = T and E.next = null. It
     * does nothing without a selection or without an active preview, and resets snapType to -1 at
     * the end.
     */
    public void commitDrag() {
        if (selectedBlocks == null || selectedBlocks.size() <= 0)
            return;
        if (snapType < 0)
            return;
        Block previous = null;

        switch (snapType) {
            case 0 :
                previous = findBlockByTag(draggedBlock.parentBlock);
                draggedBlock.parentBlock = null;
                // The preview wrapped the target's former next block inside this empty C-block.
                // That block now sits in subStack1 and goes back to the target, and the C slot is
                // emptied again with its gap reset to defaultGap.
                if (draggedBlock.isCBlock() && draggingLast) {
                    Object subStackTag = draggedBlock.subStack1;
                    if (!(subStackTag == null)) {
                        previous.nextBlock = subStackTag;
                        Block next = findBlockByTag(subStackTag);
                        next.parentBlock = previous.getTag();
                    } else {
                        previous.nextBlock = null;
                    }
                    draggedBlock.subStack1 = null;
                    draggedBlock.substackGap = draggedBlock.defaultGap;
                } else {
                    Object nextTag = draggedStackEnd.nextBlock;
                    if (!(nextTag == null)) {
                        previous.nextBlock = nextTag;
                        Block next = findBlockByTag(nextTag);
                        next.parentBlock = previous.getTag();
                    } else {
                        previous.nextBlock = null;
                    }
                    draggedStackEnd.nextBlock = null;
                }
                break;
            case 2 :
                previous = findBlockByTag(draggedBlock.parentBlock);
                draggedBlock.parentBlock = null;
                if (draggedBlock.isCBlock() && draggingLast) {
                    Object subStackTag = draggedBlock.subStack1;
                    if (!(subStackTag == null)) {
                        previous.subStack1 = subStackTag;
                        Block next = findBlockByTag(subStackTag);
                        next.parentBlock = previous.getTag();
                    } else {
                        previous.subStack1 = null;
                    }
                    draggedBlock.subStack1 = null;
                    draggedBlock.substackGap = draggedBlock.defaultGap;
                } else {
                    Object nextTag = draggedStackEnd.nextBlock;
                    if (!(nextTag == null)) {
                        previous.subStack1 = nextTag;
                        Block next = findBlockByTag(nextTag);
                        next.parentBlock = previous.getTag();
                    } else {
                        previous.subStack1 = null;
                    }
                    draggedStackEnd.nextBlock = null;
                }
                break;
            case 3 :
                previous = findBlockByTag(draggedBlock.parentBlock);
                draggedBlock.parentBlock = null;
                if (draggedBlock.isCBlock() && draggingLast) {
                    Object subStackTag = draggedBlock.subStack1;
                    if (!(subStackTag == null)) {
                        previous.subStack2 = subStackTag;
                        Block next = findBlockByTag(subStackTag);
                        next.parentBlock = previous.getTag();
                    } else {
                        previous.subStack2 = null;
                    }
                    draggedBlock.subStack1 = null;
                    draggedBlock.substackGap = draggedBlock.defaultGap;
                } else {
                    Object nextTag = draggedStackEnd.nextBlock;
                    if (!(nextTag == null)) {
                        previous.subStack2 = nextTag;
                        Block next = findBlockByTag(nextTag);
                        next.parentBlock = previous.getTag();
                    } else {
                        previous.subStack2 = null;
                    }
                    draggedStackEnd.nextBlock = null;
                }
                break;
            case 1 :
                // Type 1 linked the dragged end to a top-level target. Unlinking makes that target
                // top-level again. Positions are not restored here.
                previous = findBlockByTag(draggedStackEnd.nextBlock);
                previous.parentBlock = null;
                draggedStackEnd.nextBlock = null;
                break;
            case 4 :
                // Type 4 wrapped the target in the dragged block's first substack. Emptying it
                // gives the C back its default gap.
                previous = findBlockByTag(draggedBlock.subStack1);
                previous.parentBlock = null;
                draggedBlock.subStack1 = null;
                draggedBlock.substackGap = draggedBlock.defaultGap;
                break;
            case 5 :
                previous = findBlockByTag(draggedBlock.parentBlock);
                draggedBlock.parentBlock = null;
                // For an arg drag, draggedStackEnd is the last arg of the dragged chain. Any args
                // that attachAsArg hung after it go back to the previous block.
                Object argTag = draggedStackEnd.argBlock;
                
                if (!(argTag == null)) {
                    previous.argBlock = argTag;
                    Block next = findBlockByTag(argTag);
                    next.parentBlock = previous.getTag();
                } else {
                    previous.argBlock = null;
                }
                draggedStackEnd.argBlock = null;
                break;
        }

        // Only the structure that lost the dragged block is relaid out here.
        if (!(previous == null)) {
            Block stackTop = findStackTop(previous);
            layoutStack(stackTop);
        }
        snapType = -1;
    }    

    /**
     * Each visible child keeps the left and top already set on it and gets its measured size.
     * Positions are decided elsewhere, mainly in layoutStack, so this pass only applies sizes.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            int lChild = child.getLeft();
            int tChild = child.getTop();
            int wChild = child.getMeasuredWidth();
            int hChild = child.getMeasuredHeight();
            child.layout(lChild, tChild, lChild + wChild, tChild + hChild);        
        }
    }

    /**
     * The pane grows to cover the farthest child edge, plus 4*baseSize dp to the right and
     * 8*baseSize dp below. With density 2, a child reaching x 1500 past contentWidth 1420 gives
     * 1500 + 128 = 1628. The stored measured size never shrinks, and the incoming specs do not
     * limit it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int maxWidth = contentWidth;
        int maxHeight = contentHeight;
        
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int right = child.getLeft() + child.getMeasuredWidth();
            int bottom = child.getTop() + child.getMeasuredHeight();
            if (right > maxWidth) {
                maxWidth = right;
            }

            if (bottom > maxHeight) {
                maxHeight = bottom;
            }
        }

        maxWidth += 4 * baseSize * density;
        maxHeight += 8 * baseSize * density;
        if (maxWidth > measuredWidth)
            measuredWidth = maxWidth;
        if (maxHeight > measuredHeight)
            measuredHeight = maxHeight;
        setMeasuredDimension(measuredWidth, measuredHeight);
    } 
 
    /**
     * Returns null for a null tag. Otherwise it looks up a view whose tag equals the given one, so
     * string tags match by value.
     */
    public Block findBlockByTag(Object tag) {
        if (tag == null)
            return null;
        return findViewWithTag(tag);
    }

    // 인자 블록 체인을 거슬러 올라가 인자 체인이 시작되는 블록을 찾음
    private Block findAnchor(Block block) {
        // Walks up from block while each parent is an arg that holds the child as its next arg
        // (argBlock) and itself has a parent, and returns the first block past that run. Example:
        // command C, then arg X, then dropped arg Y. From Y the walk passes X and returns C.
        // Returns null only when block has no parent.
        Object parentTag = block.parentBlock;
        if (parentTag == null) {
            return null;
        }
        Block child = block;
        Block anchor = findBlockByTag(parentTag);
        // Each parent reached must be a child of the pane. Only a null parentBlock ends the climb
        // before the type and argBlock checks.
        while (anchor.parentBlock != null && "a".equals(anchor.type)
                && child.getTag().equals(anchor.argBlock)) {
            child = anchor;
            anchor = findBlockByTag(anchor.parentBlock);
        }
        return anchor;
    }

    /**
     * Rebuilds hitTargets from every visible top-level block. When needArgs is set, only arg slots
     * are collected. Otherwise, notched blocks other than the hat offer an "above" target (unless
     * the dragged stack ends with an arrow) and a wrap target (when canWrap), and every notched
     * block's stack offers its next and substack slots.
     */
    public void collectHitTargets(
        Block block, 
        boolean canWrap, 
        boolean needArgs, 
        boolean lastHasArrow) {

        hitTargets.clear();
        getLocationOnScreen(windowLocation);

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() != VISIBLE)
                continue;
            if (!(child instanceof Block))
                continue;

            Block blockChild = (Block)child;

            // 스택의 최상위 블록만 처리
            if (blockChild.parentBlock != null)
                continue;
            
            if (needArgs) {
                collectArgTargets(blockChild);
            } else if (blockChild.hasNotch) {
                if (!blockChild.isHat) {
                    if (!lastHasArrow) {
                        int[] pos = new int[2];
                        blockChild.getLocationOnScreen(pos);
                        Block end = findStackEnd(block);
                        int endTop = end.getTop();
                        int yNext = end.getNextPos()[1];
                        // Shifts the point up by the dragged stack's height, the same diff
                        // attachAbove uses. The point then marks where the dragged block's top
                        // would sit if its end joined this block.
                        pos[1] -= endTop + yNext - block.getTop();
                        // click hit target -> above
                        addHitTarget(pos, blockChild, 1);
                    }
                    if (canWrap) {
                        int[] pos = new int[2];
                        blockChild.getLocationOnScreen(pos);
                        // The wrap point is offset up and left by the dragged block's own indent
                        // and height, so it matches the dragged block's top-left when its substack
                        // would enclose this block.
                        pos[0] = pos[0] - block.substackIndent;
                        pos[1] = pos[1] - block.blockHeight;
                        // click hit target -> parent
                        addHitTarget(pos, blockChild, 4);
                    }
                }
                collectSnapTargets(blockChild, lastHasArrow);
            }
        }
    }

    /**
     * Walks a stack through nextBlock and recurses into both substacks, adding next, substack 1
     * and substack 2 points as screen offsets from each block's position. When the dragged stack
     * ends with an arrow, only empty slots qualify. The walk ends at the first block that is not
     * VISIBLE.
     */
    private void collectSnapTargets(Block block, boolean lastHasArrow) {
        Block current = block;

        while (current != null) {
            if (current.getVisibility() != VISIBLE) return;
                int[] offset = new int[2];
                current.getLocationOnScreen(offset);
                if (current.hasArrow == false && (lastHasArrow == false || current.nextBlock == null)) {
                    int[] localNextPos = current.getNextPos();
                    localNextPos[0] += offset[0];
                    localNextPos[1] += offset[1];
                    addHitTarget(localNextPos, current, 0);
                }

                if (current.isCBlock() && (lastHasArrow == false || current.subStack1 == null)) {
                    int[] localSubStack1Pos = current.getSubStack1Pos();
                    localSubStack1Pos[0] += offset[0];
                    localSubStack1Pos[1] += offset[1];
                    addHitTarget(localSubStack1Pos, current, 2);
                }

                if (current.isIfElse() && (lastHasArrow == false || current.subStack2 == null)) {
                    int[] localSubStack2Pos = current.getSubStack2Pos();
                    localSubStack2Pos[0] += offset[0];
                    localSubStack2Pos[1] += offset[1];
                    addHitTarget(localSubStack2Pos, current, 3);
                }

                Object subStack1Tag = current.subStack1;
                if (subStack1Tag != null) {
                    Block subBlock1 = findBlockByTag(subStack1Tag);
                    collectSnapTargets(subBlock1, lastHasArrow);
                }
                Object subStack2Tag = current.subStack2;
                if (subStack2Tag != null) {
                    Block subBlock2 = findBlockByTag(subStack2Tag);
                    collectSnapTargets(subBlock2, lastHasArrow);
                }

                current = findBlockByTag(current.nextBlock);
            }                
    }

    /**
     * For every inline block in a stack and its substacks, adds one type 5 point at the end of its
     * argument chain. New args therefore always append after the last arg, and the target is that
     * last arg, or the inline block itself when it has none.
     */
    private void collectArgTargets(Block block) {
        Block current = block;
        
        while (current != null && current.getVisibility() == VISIBLE) {
            if (current.isInline()) {
                // 인자 체인의 마지막 블록 뒤에 붙일 위치
                Block last = current;
                while (last.argBlock != null) {
                    last = findBlockByTag(last.argBlock);
                }
                int[] pos = new int[2];
                last.getLocationOnScreen(pos);
                int[] argPos = last.getArgPos();
                argPos[0] += pos[0];
                argPos[1] += pos[1];
                addHitTarget(argPos, last, 5);
            }

            if (current.isCBlock()) {
                Object subStack1Tag = current.subStack1;
                if (subStack1Tag != null) {
                    Block subStack1 = findBlockByTag(subStack1Tag);
                    collectArgTargets(subStack1);
                }
            }
            if (current.isIfElse()) {
                Object subStack2Tag = current.subStack2;
                if (subStack2Tag != null) {
                    Block subStack2 = findBlockByTag(subStack2Tag);
                    collectArgTargets(subStack2);
                }
            }
            current = findBlockByTag(current.nextBlock);
        }
    }

    /**
     * Notched blocks follow nextBlock to the last block of the stack, and slotted ones follow
     * argBlock to the last arg. Every non-null tag on the way must name a child of this pane.
     */
    public Block findStackEnd(Block block) {
        // A block with neither a notch nor a slot is its own end.
        if (block.hasNotch) {
            if (block.nextBlock == null) {
                return block;
            }
            Block end = findViewWithTag(block.nextBlock);
            while (end.nextBlock != null) {
                end = findViewWithTag(end.nextBlock);
            }
            return end;
        } else if (block.hasSlot) {
            if (block.argBlock == null) {
                return block;
            }
            Block end = findViewWithTag(block.argBlock);
            while (end.argBlock != null) {
                end = findViewWithTag(end.argBlock);
            }
            return end;
        }
        return block;
    }

    /**
     * The type is boxed so updateDrag and dropBlock can unbox it with an int cast.
     */
    private void addHitTarget(int[] pos, View target, int targetType) {
        Object[] pair = new Object[3];
        pair[0] = pos;
        pair[1] = target;
        pair[2] = Integer.valueOf(targetType);
        hitTargets.add(pair);
    }

    public void setOnArgValueChangeListener(OnArgValueChangeListener listener) {
        argListener = listener;
    }    

    /**
     * Every block is rescaled before any stack is laid out, so layoutStack reads the new sizes.
     * Only top-level stacks are relaid out, since each call covers its nested blocks.
     */
    public void setScale(float newScale) {
        ArrayList topBlocks = new ArrayList();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof Block) {
                Block block = (Block)child;
                block.setScale(newScale);
                if (block.parentBlock == null) {
                    topBlocks.add(block);
                }
            }
        }
        Iterator iter = topBlocks.iterator();
        while (iter.hasNext()) {
            
            Block topBlock = (Block)iter.next();
            layoutStack(topBlock);
        }
        scale = newScale;
    }

    /**
     * Lays out the chain from block along nextBlock. The first block keeps its position, and each
     * following block is placed at the running sum of getNextPos offsets. Inline blocks lay their
     * argument chain out to the right, and C-blocks lay out their substacks recursively. Returns
     * the y just past the last block. Example: a block at y 100 with next offset 40, followed by
     * one with offset 40, returns 180. A null block returns 0.
     */
    public int layoutStack(Block block) {
        if (block == null) {
            return 0;
        }
        int topX = block.getLeft();
        int topY = block.getTop();
        Block current = block;

        while (current != null) {
            if (current != block) {
                current.setLeft(topX);
                current.setTop(topY);
            }
            // bringToFront reorders the pane's children, so loops over getChildAt, such as
            // getAllBeans, see an order that changes after each layout.
            current.bringToFront();

            // 사이즈를 정해주고 블럭을 그려주기 위해 깊게들어감 (가로 사이즈)
            if (current.isInline()) {
                // Measured first so getArgPos reflects the block's current size.
                measureChild(current, getLayoutParams().width, getLayoutParams().height);
                Block arg = findBlockByTag(current.argBlock);
                int[] argPos = current.getArgPos();
                int argX = topX + argPos[0];
                int y = topY + argPos[1];

                while (arg != null) {
                    measureChild(arg, getLayoutParams().width, getLayoutParams().height);
                    arg.setLeft(argX);
                    arg.setTop(y);
                    arg.bringToFront();
                    int[] nextArgPos = arg.getArgPos();
                    // Args sit on one row at the host's arg y, each advancing x by its own arg
                    // offset.
                    argX += nextArgPos[0];
                    arg = findBlockByTag(arg.argBlock);
                }
            }

            // 사이즈를 정해주고 블럭을 그려주기 위해 깊게들어감 (세로 사이즈)
            if (current.isCBlock()) {
                if (current.subStack1 != null) {
                    int[] subStackPos = current.getSubStack1Pos();
                    Block subStack = findBlockByTag(current.subStack1);
                    subStack.setLeft(topX + subStackPos[0]);
                    subStack.setTop(topY + subStackPos[1]);
                    int subBottom = layoutStack(subStack);
                    // The substack's laid-out height sets the C gap, and an empty substack uses
                    // defaultGap. Both gaps are set before getNextPos is read below.
                    current.substackGap = subBottom - subStack.getTop();
                } else {
                    current.substackGap = current.defaultGap;
                }
            }

            // if-else 인 경우 두 번째 서브스택 크기 관리
            if (current.isIfElse()) {
                if (current.subStack2 != null) {
                    int[] subStackPos = current.getSubStack2Pos();
                    Block subStack = findBlockByTag(current.subStack2);
                    subStack.setLeft(topX + subStackPos[0]);
                    subStack.setTop(topY + subStackPos[1]);

                    int subBottom = layoutStack(subStack);
                    current.elseGap = subBottom - subStack.getTop();
                } else {
                    // Set before getNextPos below, so the next block clears the else section.
                    current.elseGap = current.defaultGap;
                }
            }

            current.requestLayout();
            int[] nextPos = current.getNextPos();
            topX += nextPos[0];
            topY += nextPos[1];
            current = findBlockByTag(current.nextBlock); // next block
        }
        return topY;
    } 
    
    /**
     * Follows parentBlock upward, through substack and arg owners too, to the block that has no
     * parent.
     */
    public Block findStackTop(Block block) {
        // Every parentBlock on the way must name a child of this pane.
        if (block.parentBlock == null) {
            return block;
        }
        Block top = findViewWithTag(block.parentBlock);
        while (top.parentBlock != null) {
            top = findViewWithTag(top.parentBlock);
        }
        return top;
    }     

    /**
     * Beans for every block except the hat, linked or not, in current child order.
     */
    public ArrayList<BlockBean> getAllBeans() {
        ArrayList<BlockBean> beans = new ArrayList<BlockBean>();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((child == rootBlock) || !(child instanceof Block))
                continue;
            Block block = (Block)child;
            BlockBean bean = block.getBean();
            beans.add(bean);
        }
        return beans;
    }    

    public Block getRoot() {
        return rootBlock;
    }    

    /**
     * Clears only drag state. hitTargets and snapTarget stay until clearHitTargets.
     */
    public void resetState() {
        selectedBlocks = null;
        dropTarget = null;
        draggedBlock = null;
        draggedStackEnd = null;
        draggingLast = false;
        snapType = -1;
        attachType = -1;
        attachTarget = null;
    }   

    /**
     * Beans for only the blocks reachable from the hat, in collectStack order, without the hat's
     * own bean.
     */
    public ArrayList<BlockBean> getBeansFromHat() {
        ArrayList<BlockBean> beans = new ArrayList<BlockBean>();
        ArrayList stack = collectStack(rootBlock);
        Iterator iter = stack.iterator();
        while (iter.hasNext()) {
            Block block = (Block)iter.next();

            if (block == rootBlock)
                continue;

            BlockBean bean = block.getBean();
            beans.add(bean);
        }
        return beans;
    }    

    /**
     * Removes top together with every block reachable from it, including everything after it in
     * its stack. Only the parent's slot pointing at top is cleared, and the links among the
     * removed blocks stay as they were.
     */
    public ArrayList removeStack(Block top) {

        ArrayList blocks = collectStack(top);
        detachFromParent(top);
        Iterator iter = blocks.iterator();
        while (iter.hasNext()) {
            Block block = (Block)iter.next();
            removeView(block);
        }
        return blocks;
    }     

    /**
     * Pre-order walk: each block, then its whole argument chain, then its first and second
     * substack subtrees, then its next block. Example: A with arg a1, substack S and next B gives
     * [A, a1, S's subtree, B].
     */
    public ArrayList collectStack(Block top) {
        ArrayList blocks = new ArrayList();
        Block current = top;
        while (current != null) {
            blocks.add(current);

            Block inner = findBlockByTag(current.argBlock);
            while (inner != null) {
                blocks.add(inner);
                inner = findBlockByTag(inner.argBlock);            
            }

            inner = findBlockByTag(current.subStack1);
            if (inner != null) {
                blocks.addAll(collectStack(inner));
            }
            inner = findBlockByTag(current.subStack2);
            if (inner != null) {
                blocks.addAll(collectStack(inner));            
            }

            current = findBlockByTag(current.nextBlock);
        }

        return blocks;
    }  

    
    interface OnArgValueChangeListener {
        public void onArgValueChanged(Block block);
    }

    /**
     * Relays out starting from the edited block itself, not its stack top, before telling the
     * listener.
     */
    private void notifyArgChanged(Block block) {
        layoutStack(block);
        if (!(argListener == null)) {
            argListener.onArgValueChanged(block);
        }
    }
}
