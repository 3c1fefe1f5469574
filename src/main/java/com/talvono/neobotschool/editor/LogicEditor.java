/*
 * Hosts a block-programming editor made of a category palette, a scrollable block pane, a floating
 * drag layer, and zoom, undo/redo and delete controls. On ACTION_DOWN, palette blocks and canvas
 * blocks post a delayed runnable. When that runnable fires, it locks the palette and scrolling,
 * shows a preview in the drag layer and prepares snap targets on the pane; later move events move
 * the preview and the snap feedback, and the up event drops, removes or cancels. Most completed
 * edits push a full bean snapshot to the history manager, and undo/redo rebuild the pane from a
 * snapshot through setBlocks. The press fields and the dragging flag are shared by both touch
 * handlers and both drag starters.
 */
package com.talvono.neobotschool.editor;

import app.core.AppVersionManager;
import app.core.DensityUtil;
import app.core.util.HistoryManager;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.talvono.neobotschool.R;
import com.talvono.neobotschool.bean.BlockBean;
import com.talvono.neobotschool.lib.ui.TwoDirectionalScrollView;

import java.util.ArrayList;

public class LogicEditor extends ConstraintLayout {
    private final String TAG = LogicEditor.class.getSimpleName();

    /**
     * Milliseconds a finger must rest on a palette or canvas block before its drag starts; moving
     * beyond touchSlop earlier cancels the pending start.
     */
    private final int longPressDelay = 150;
    /**
     * Milliseconds the delete button must be held before deleteRunnable clears the canvas.
     */
    private final int deleteHoldDelay = 1500;

    /**
     * Current zoom factor. zoomIn and zoomOut stop stepping at 200% and 50%, while setScale
     * applies any value as given.
     */
    public float scale = 1.0f;

    private PaletteSelector paletteSelector;
    private PaletteBlock paletteBlock;
    private BlockPane blockPane;
    private TwoDirectionalScrollView scrollPane;
    private ImageView zoomInButton;
    private ImageView zoomOutButton;
    private ImageView zoomRestoreButton;
    private ImageView undoButton;
    private ImageView redoButton;
    private ImageView deleteButton;
    private TextView scaleText;
    private LayoutDummy dragLayer;

    private HistoryManager historyManager;
    /**
     * Separate handlers let the palette long press, the canvas stack drag and the delete hold each
     * be cancelled on their own through removeCallbacks.
     */
    private Handler longPressHandler = new Handler();
    private Handler dragHandler = new Handler();
    private Handler deleteHandler = new Handler();

    private ScaleGestureDetector scaleDetector;
    /**
     * Scale factor reported by the detector when the current pinch last caused a zoom step;
     * onScale measures further pinching against it.
     */
    private float lastScale = 1.0f;

    /**
     * System touch slop in pixels, read in initViews. A move smaller than this on both axes counts
     * as a still finger.
     */
    private int touchSlop = 0;
    /**
     * True once a delayed runnable has started a drag. While it is set, zoom, undo and redo are
     * ignored, and the move and up handlers take their drag branches.
     */
    private boolean dragging = false;
    /**
     * Set only by canvas-block moves past touchSlop after the drag started. On release it chooses
     * between a real delete or drop and the still-finger branch.
     */
    private boolean dragMoved = false;
    private boolean deleteArmed = false;

    /**
     * Press state shared by both touch handlers and both drag starters. pressStartX/Y is the
     * pressed view's screen position and pressRawX/Y is the finger's screen position at
     * ACTION_DOWN.
     */
    private Block pressedBlock = null;
    private int pressStartX = 0;
    private int pressStartY = 0;
    private float pressRawX = 0;
    private float pressRawY = 0;

    /**
     * Posted on palette ACTION_DOWN; when it runs, it starts a drag of a copy of the pressed
     * palette block.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            startBlockDrag();
        }
    };
    /**
     * Reused buffer for the preview's screen position, filled by getPreviewLocation before each
     * updateDrag or drop.
     */
    private int[] dragLocation = new int[2];
    /**
     * Posted on canvas ACTION_DOWN; when it runs, it starts dragging the pressed block together
     * with the stack collected from it.
     */
    private Runnable dragListRunnable = new Runnable() {
        @Override
        public void run() {
            startListDrag();
        }
    };
    // Holding the delete button long enough clears the whole canvas
    private Runnable deleteRunnable = new Runnable() {
        @Override
        public void run() {
            deleteHandler.removeCallbacks(deleteRunnable);

            // Emptiness is checked before clearing, because after clearAll there is nothing left
            // to count. Only a canvas that actually had blocks records an empty snapshot.
            boolean hasBlocks = blockPane.getAllBeans().size() > 0;

            clearBlocks();

            if (hasBlocks) {
                // An empty list is the snapshot of a cleared canvas, so undo can step back to the
                // blocks that were removed.
                historyManager.push(new ArrayList<>());
                updateUndoRedoButtons();
            }

            // Disarms the hold and restores the outline icon whether or not anything was cleared.
            deleteArmed = false;
            deleteButton.setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_delete_outline_24)
            );
        }
    };

    public LogicEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Comparing rounded percentages absorbs float drift from repeated 0.1 steps. Ten steps from
     * 1.0 may not sum to exactly 2.0, but the sum rounds to 200, which stops further zooming in.
     */
    public void zoomIn() {
        if (Math.round(scale * 100) >= 200) {
            return;
        }

        scale += 0.1f;

        blockPane.setScale(scale);
        scaleText.setText(String.valueOf(Math.round(scale * 100)) + "%");
        updateZoomButtons();
    }

    public void zoomOut() {
        // Likewise, five steps down from 1.0 round to 50, the lower stop.
        if (Math.round(scale * 100) <= 50) {
            return;
        }

        scale -= 0.1f;

        blockPane.setScale(scale);
        scaleText.setText(String.valueOf(Math.round(scale * 100)) + "%");
        updateZoomButtons();
    }

    /**
     * Resets the category selector and shows the repeat category, the same one loaded at startup.
     */
    public void refreshPalette() {
        paletteSelector.reset();
        loadCategory("CATEGORY_REPEAT");
    }

    /**
     * Rebuilds the pane from a snapshot in two passes. The first pass turns every bean into a
     * block at its grid position, with its values and the canvas touch listener. The second pass
     * restores links by looking blocks up by tag, which works only once every block exists.
     */
    public void setBlocks(ArrayList<BlockBean> blockList) {
        blockPane.clearAll();

        for (BlockBean bean : blockList) {
            // Blocks are built at the current zoom so a restored snapshot matches the pane's
            // scale.
            Block block = new Block(getContext(), bean.id, bean.type, bean.opCode, scale);
            block.setGridPos(bean.left, bean.top);
            // The block returned by addBlock is the one configured and linked below.
            Block added = blockPane.addBlock(block, false);
            added.setValues(bean.values);
            added.setClickable(true);
            added.setOnTouchListener((v, event) -> onCanvasBlockTouch(v, event));

            // A bean whose parent is the string "0" is chained as the next block of the pane's
            // root; the null check comes first so a missing parent is skipped.
            if (bean.parent != null && bean.parent.equals("0")) {
                blockPane.attachAsNext(blockPane.getRoot(), added);
            }
        }

        // Connections are restored only after every block exists on the pane
        for (BlockBean bean : blockList) {
            // Link ids are parsed as integers and only positive ids count, so 0 or a negative
            // value means no link. A non-numeric value makes Integer.parseInt throw
            // NumberFormatException.
            if (bean.argBlock != null && Integer.parseInt(bean.argBlock.toString()) > 0) {
                blockPane.attachAsArg(
                        blockPane.findBlockByTag(bean.id),
                        blockPane.findBlockByTag(bean.argBlock)
                );
            }

            if (bean.subStack1 != null && Integer.parseInt(bean.subStack1.toString()) > 0) {
                blockPane.attachToSubStack1(
                        blockPane.findBlockByTag(bean.id),
                        blockPane.findBlockByTag(bean.subStack1)
                );
            }

            if (bean.subStack2 != null && Integer.parseInt(bean.subStack2.toString()) > 0) {
                blockPane.attachToSubStack2(
                        blockPane.findBlockByTag(bean.id),
                        blockPane.findBlockByTag(bean.subStack2)
                );
            }

            if (bean.nextBlock != null && Integer.parseInt(bean.nextBlock.toString()) > 0) {
                blockPane.attachAsNext(
                        blockPane.findBlockByTag(bean.id),
                        blockPane.findBlockByTag(bean.nextBlock)
                );
            }
        }
    }

    /**
     * Call after every history push, undo or redo. Both the enabled flag and the tint of each
     * button follow canUndo and canRedo.
     */
    public void updateUndoRedoButtons() {
        boolean canUndo = historyManager.canUndo();
        boolean canRedo = historyManager.canRedo();

        undoButton.setEnabled(canUndo);

        if (canUndo) {
            undoButton.setColorFilter(getResources().getColor(R.color.icon_enabled));
        }
        else {
            undoButton.setColorFilter(getResources().getColor(R.color.icon_disabled));
        }

        redoButton.setEnabled(canRedo);

        if (canRedo) {
            redoButton.setColorFilter(getResources().getColor(R.color.icon_enabled));
        }
        else {
            redoButton.setColorFilter(getResources().getColor(R.color.icon_disabled));
        }
    }

    public ArrayList<BlockBean> getBlockBeans() {
        return blockPane.getAllBeans();
    }

    /**
     * Returns the pane's subset gathered by getBeansFromHat, whereas getBlockBeans returns every
     * bean on the pane.
     */
    public ArrayList<BlockBean> getExecutableBlockBeans() {
        return blockPane.getBeansFromHat();
    }

    public float getScale() {
        return scale;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch passing through the editor is fed to the scale detector before the children
        // see it, so a pinch anywhere can zoom. The default interception result is kept, so
        // children still receive the events.
        scaleDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Must be called before any edit, undo, redo, zoom restore or delete hold, because those paths
     * use historyManager directly. The buttons are refreshed at once.
     */
    public void setHistoryManager(HistoryManager historyManager) {
        this.historyManager = historyManager;
        updateUndoRedoButtons();
    }

    /**
     * Applies the factor without the 50% and 200% stops that zoomIn and zoomOut check; the zoom
     * buttons are then enabled or disabled from the rounded value.
     */
    public void setScale(float scale) {
        this.scale = scale;
        blockPane.setScale(scale);
        scaleText.setText(String.valueOf(Math.round(scale * 100)) + "%");
        updateZoomButtons();
    }

    public void clearBlocks() {
        blockPane.clearAll();
    }

    /**
     * Lays out every top stack again and requests layout, as after a zoom.
     */
    public void redraw() {
        // Top blocks are gathered first, since layoutStack's bringToFront reorders the children.
        ArrayList<Block> topBlocks = new ArrayList<>();
        for (int i = 0; i < blockPane.getChildCount(); i++) {
            View child = blockPane.getChildAt(i);
            if (child instanceof Block && ((Block) child).parentBlock == null) {
                topBlocks.add((Block) child);
            }
        }
        for (Block block : topBlocks) {
            blockPane.layoutStack(block);
        }
        blockPane.requestLayout();
    }

    /**
     * Ends a canvas drag. It re-enables the palette, selector and scrolling, hides the preview,
     * drops hit targets, resets pane state and restores the delete outline icon. It differs from
     * resetDrag by calling resetState instead of removeSelection and by resetting the icon.
     */
    private void resetTouchState() {
        paletteSelector.setSelectable(true);
        paletteBlock.setDragEnabled(true);
        scrollPane.setScrollEnabled(true);
        dragLayer.clearDrag();

        dragging = false;
        dragMoved = false;
        blockPane.clearHitTargets();
        blockPane.resetState();
        setDeleteIcon(false);
        blockPane.refreshBlocks();
    }

    /**
     * Runs from longPressRunnable for a palette block. If an earlier large move or a release has
     * already nulled pressedBlock, it does nothing.
     */
    private void startBlockDrag() {
        longPressHandler.removeCallbacks(longPressRunnable);

        if (pressedBlock == null) {
            return;
        }

        paletteBlock.setDragEnabled(false);
        scrollPane.setScrollEnabled(false);
        paletteSelector.setSelectable(false);

        // The delta is the finger's offset inside the pressed block: a finger at screen x 420 on a
        // block starting at 400 gives 20. Passing it as both the current and the base point gives
        // zero travel, so the preview starts exactly over the block.
        float deltaX = pressRawX - pressStartX;
        float deltaY = pressRawY - pressStartY;

        dragLayer.startBlockDrag(pressedBlock, scale);
        dragLayer.updateDragPosition(deltaX, deltaY, deltaX, deltaY, 0, 0);
        blockPane.prepareHitTargets(pressedBlock);
        blockPane.addScaledClone(pressedBlock, scale);

        // Set last, so move events that arrive earlier still go through the slop check instead of
        // moving a preview that is not shown yet.
        dragging = true;
    }

    /**
     * Canvas counterpart of startBlockDrag. The stack gathered by collectStack moves with the
     * pressed block and is marked selected. An immediate updateDrag at the preview's start
     * position evaluates snapping before any move event arrives.
     */
    private void startListDrag() {
        dragHandler.removeCallbacks(dragListRunnable);

        if (pressedBlock == null) {
            return;
        }

        paletteBlock.setDragEnabled(false);
        scrollPane.setScrollEnabled(false);
        paletteSelector.setSelectable(false);

        float deltaX = pressRawX - pressStartX;
        float deltaY = pressRawY - pressStartY;
        // The stack is collected before the preview is built, because both the drag layer and the
        // selection use the same list.
        ArrayList<Block> stack = blockPane.collectStack(pressedBlock);

        dragLayer.startListDrag(stack);
        dragLayer.updateDragPosition(deltaX, deltaY, deltaX, deltaY, 0, 0);
        blockPane.setSelection(stack, true);
        blockPane.prepareHitTargets(pressedBlock);

        dragLayer.getPreviewLocation(dragLocation);
        blockPane.updateDrag(dragLocation[0], dragLocation[1]);

        dragging = true;
    }

    /**
     * Uses strict bounds, so a point on the button's edge counts as outside. With the button at
     * screen x 1000 and width 96, x 1000 and 1096 are outside and 1001 to 1095 are inside.
     */
    private boolean isOverDeleteButton(float rawX, float rawY) {
        int[] location = new int[2];
        deleteButton.getLocationOnScreen(location);

        boolean inX = rawX > location[0] && rawX < location[0] + deleteButton.getWidth();
        boolean inY = rawY > location[1] && rawY < location[1] + deleteButton.getHeight();

        return inX && inY;
    }

    private void initViews(Context context) {
        // Inflation comes first so every findViewById below finds its view before any listener is
        // attached.
        DensityUtil.inflateInto(context, this, R.layout.logic_editor);

        paletteSelector = findViewById(R.id.palette_selector);
        paletteBlock = findViewById(R.id.palette_block);
        blockPane = findViewById(R.id.block_pane);
        scrollPane = findViewById(R.id.scv_pane);
        deleteButton = findViewById(R.id.img_delete);
        zoomInButton = findViewById(R.id.img_zoom_in);
        zoomOutButton = findViewById(R.id.img_zoom_out);
        zoomRestoreButton = findViewById(R.id.img_zoom_restore);
        undoButton = findViewById(R.id.img_undo);
        redoButton = findViewById(R.id.img_redo);
        scaleText = findViewById(R.id.tv_scale);
        dragLayer = findViewById(R.id.dummy);

        paletteSelector.setOnBlockCategoryListener(category -> loadCategory(category));

        // The palette is filled with the repeat category, which matches what refreshPalette shows.
        loadCategory("CATEGORY_REPEAT");
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        zoomInButton.setOnClickListener(v -> onZoomInClick(v));
        zoomOutButton.setOnClickListener(v -> onZoomOutClick(v));
        zoomRestoreButton.setOnClickListener(v -> onZoomRestoreClick(v));
        undoButton.setOnClickListener(v -> onUndoClick(v));
        redoButton.setOnClickListener(v -> onRedoClick(v));

        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // A pinch during a drag is consumed without zooming.
                if (dragging) {
                    return true;
                }

                // Because onScale returns false, the detector keeps accumulating, so the factor
                // measures the whole pinch since the gesture began. For example, with a baseline
                // of 1.0, reaching 1.12 triggers one zoomIn and moves the baseline to 1.12, so the
                // next step needs more than 1.22.
                float scaleFactor = detector.getScaleFactor();

                if (scaleFactor - lastScale > 0.1f) {
                    zoomIn();
                    lastScale = scaleFactor;
                }

                if (scaleFactor - lastScale < -0.1f) {
                    zoomOut();
                    lastScale = scaleFactor;
                }

                return false;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (dragging) {
                    return false;
                }

                // The baseline is the factor at gesture start, so the first step needs a change of
                // more than 0.1 from it.
                lastScale = detector.getScaleFactor();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        });

        // Every argument value change pushes a snapshot without a duplicate check.
        blockPane.setOnArgValueChangeListener(block -> onArgValueChanged(block));
        deleteButton.setOnTouchListener((v, event) -> onDeleteTouch(v, event));
    }

    private void onZoomInClick(View view) {
        if (dragging) {
            return;
        }

        zoomIn();
    }

    private void onZoomOutClick(View view) {
        if (dragging) {
            return;
        }

        zoomOut();
    }

    private void onZoomRestoreClick(View view) {
        if (dragging) {
            return;
        }

        // Restore sets the zoom exactly to 1.0, which also clears any drift left by earlier 0.1
        // steps.
        scale = 1.0f;

        blockPane.setScale(scale);
        scaleText.setText(String.valueOf(Math.round(scale * 100)) + "%");
        updateZoomButtons();

        // A history entry is recorded only if arrangeBlocks reports a change, the pane is not
        // empty, and isDuplicate returns false for the snapshot.
        boolean arranged = blockPane.arrangeBlocks();
        ArrayList<BlockBean> beans = blockPane.getAllBeans();

        // An empty pane has nothing to record, so the method returns before touching history.
        if (beans.size() <= 0) {
            return;
        }

        if (arranged && !historyManager.isDuplicate(beans)) {
            historyManager.push(beans);
            updateUndoRedoButtons();
        }
    }

    private void onArgValueChanged(Block block) {
        ArrayList<BlockBean> beans = blockPane.getAllBeans();
        historyManager.push(beans);
        updateUndoRedoButtons();
    }

    /**
     * Press-and-hold on the delete button. Down shows the filled icon and posts deleteRunnable
     * after deleteHoldDelay. Sliding off the button, lifting the finger or cancelling disarms it
     * before it fires. Returning true consumes every event, so the button keeps receiving the rest
     * of the gesture.
     */
    private boolean onDeleteTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                deleteArmed = true;
                deleteButton.setImageDrawable(
                        ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_delete_24)
                );
                deleteHandler.postDelayed(deleteRunnable, deleteHoldDelay);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are screen coordinates, the same space that isOverDeleteButton
                // reads from getLocationOnScreen.
                if (!isOverDeleteButton(event.getRawX(), event.getRawY())) {
                    deleteArmed = false;
                    deleteButton.setImageDrawable(
                            ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_delete_outline_24)
                    );
                    deleteHandler.removeCallbacks(deleteRunnable);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            default:
                deleteArmed = false;
                deleteButton.setImageDrawable(
                        ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_delete_outline_24)
                );
                deleteHandler.removeCallbacks(deleteRunnable);
        }

        return true;
    }

    /**
     * Fills the palette for a category according to the version from AppVersionManager. Each entry
     * passes a type string and an op code to addPaletteBlock. Only versions 2 and 3 have lists, so
     * any other version, or a category without a case, leaves the palette empty after clear.
     */
    private void loadCategory(String category) {
        paletteBlock.clear();
        int version = AppVersionManager.getInstance(getContext()).getVersion();

        if (version == 2) {
            switch (category) {
                case "CATEGORY_MELODY":
                    addPaletteBlock("c", "2_melody_set");
                    addPaletteBlock("c", "2_melody_play");
                    addPaletteBlock("c", "2_melody_stop");
                    break;
                case "CATEGORY_REPEAT":
                    addPaletteBlock("p", "2_repeat");
                    addPaletteBlock("c", "2_wait_sec");
                    addPaletteBlock("c", "2_wait_milli");
                    break;
                case "CATEGORY_CONDITION":
                    addPaletteBlock("if", "2_if_sensor");
                    addPaletteBlock("if", "2_if_in_value");
                    addPaletteBlock("c", "2_wait_in_value");
                    addPaletteBlock("if", "2_if_button");
                    addPaletteBlock("c", "2_wait_button");
                    break;
                case "CATEGORY_LED":
                    addPaletteBlock("ca", "2_led_on");
                    addPaletteBlock("ca", "2_led_off");
                    addPaletteBlock("ca", "2_led_blink");
                    addPaletteBlock("a", "2_led_arg_port");
                    addPaletteBlock("a", "2_led_arg_bright");
                    addPaletteBlock("a", "2_led_arg_speed");
                    break;
                case "CATEGORY_MOTOR":
                    addPaletteBlock("ca", "2_motor_start");
                    addPaletteBlock("a", "2_motor_arg_direction");
                    addPaletteBlock("a", "2_motor_arg_speed");
                    addPaletteBlock("a", "2_motor_arg_duration");
                    addPaletteBlock("c", "2_motor_stop");
                    break;
                case "CATEGORY_SERVO":
                    addPaletteBlock("c", "2_servo_reset");
                    addPaletteBlock("ca", "2_servo_start");
                    addPaletteBlock("ca", "2_servo_angle");
                    addPaletteBlock("c", "2_servo_stop");
                    addPaletteBlock("a", "2_servo_arg_port");
                    addPaletteBlock("a", "2_servo_arg_speed");
                    addPaletteBlock("a", "2_servo_arg_angle");
                    addPaletteBlock("a", "2_servo_arg_direction");
                    break;
                case "CATEGORY_ROBOT":
                    addPaletteBlock("c", "2_robot_move");
                    addPaletteBlock("c", "2_robot_stop");
                    addPaletteBlock("c", "2_robot_move_unit");
                    addPaletteBlock("c", "2_robot_rotation");
                    break;
                default:
                    break;
            }
        }

        // Every version-2 entry has a 3_ counterpart here. Some categories add more entries, and a
        // color LED category exists only in this version.
        if (version == 3) {
            switch (category) {
                case "CATEGORY_MELODY":
                    addPaletteBlock("c", "3_melody_set");
                    addPaletteBlock("c", "3_melody_play");
                    addPaletteBlock("c", "3_melody_stop");
                    break;
                case "CATEGORY_REPEAT":
                    addPaletteBlock("p", "3_repeat");
                    addPaletteBlock("cf", "3_repeat_stop");
                    addPaletteBlock("c", "3_wait_sec");
                    addPaletteBlock("c", "3_wait_milli");
                    break;
                case "CATEGORY_CONDITION":
                    addPaletteBlock("if", "3_if_sensor");
                    addPaletteBlock("if", "3_if_in_value");
                    addPaletteBlock("ie", "3_if_else_in_value");
                    addPaletteBlock("if", "3_if_button");
                    addPaletteBlock("ie", "3_if_else_button");
                    addPaletteBlock("c", "3_wait_in_value");
                    addPaletteBlock("c", "3_wait_in_compare");
                    addPaletteBlock("c", "3_wait_button");
                    addPaletteBlock("if", "3_if_in_color");
                    addPaletteBlock("ie", "3_if_else_in_color");
                    addPaletteBlock("if", "3_if_in_compare");
                    addPaletteBlock("ie", "3_if_else_in_compare");
                    break;
                case "CATEGORY_LED":
                    addPaletteBlock("ca", "3_led_on");
                    addPaletteBlock("ca", "3_led_blink");
                    addPaletteBlock("ca", "3_led_off");
                    addPaletteBlock("a", "3_led_arg_port");
                    addPaletteBlock("a", "3_led_arg_bright");
                    addPaletteBlock("a", "3_led_arg_speed");
                    break;
                case "CATEGORY_MOTOR":
                    addPaletteBlock("ca", "3_motor_start");
                    addPaletteBlock("c", "3_motor_stop");
                    addPaletteBlock("a", "3_motor_arg_direction");
                    addPaletteBlock("a", "3_motor_arg_speed");
                    addPaletteBlock("a", "3_motor_arg_duration");
                    break;
                case "CATEGORY_SERVO":
                    addPaletteBlock("c", "3_servo_reset");
                    addPaletteBlock("ca", "3_servo_start");
                    addPaletteBlock("ca", "3_servo_angle");
                    addPaletteBlock("c", "3_servo_stop");
                    addPaletteBlock("a", "3_servo_arg_port");
                    addPaletteBlock("a", "3_servo_arg_speed");
                    addPaletteBlock("a", "3_servo_arg_angle");
                    addPaletteBlock("a", "3_servo_arg_direction");
                    break;
                case "CATEGORY_ROBOT":
                    addPaletteBlock("c", "3_robot_move");
                    addPaletteBlock("c", "3_robot_stop");
                    addPaletteBlock("c", "3_robot_move_unit");
                    addPaletteBlock("c", "3_robot_rotation");
                    addPaletteBlock("c", "3_robot_line_tracer");
                    addPaletteBlock("c", "3_robot_lka");
                    break;
                case "CATEGORY_COLOR_LED":
                    addPaletteBlock("c", "3_color_led_on");
                    addPaletteBlock("c", "3_color_led_off");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles dragging a copy out of the palette. Down records the press and posts
     * longPressRunnable, and a move beyond touchSlop before it fires cancels it. Once dragging,
     * moves reposition the preview and, over the pane, update snap feedback. Up creates a canvas
     * block if the preview lies over the pane. Returning false leaves the events to the view's own
     * handling.
     */
    private boolean onPaletteBlockTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();

        // Only the first pointer drags blocks
        if (event.getPointerId(event.getActionIndex()) > 0) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                dragMoved = false;

                int[] location = new int[2];
                view.getLocationOnScreen(location);
                pressStartX = location[0];
                pressStartY = location[1];
                pressRawX = event.getRawX();
                pressRawY = event.getRawY();
                pressedBlock = (Block) view;

                longPressHandler.postDelayed(longPressRunnable, longPressDelay);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Both axes must stay under the slop. For example, with a slop of 16, moving
                    // 10 px right and 20 px down is already a real move.
                    boolean smallMove = Math.abs(pressRawX - event.getRawX()) < touchSlop
                            && Math.abs(pressRawY - event.getRawY()) < touchSlop;

                    if (smallMove) {
                        return false;
                    }

                    // Clearing the press also makes a late startBlockDrag return at once.
                    pressedBlock = null;
                    longPressHandler.removeCallbacks(longPressRunnable);
                    break;
                }

                // Both coordinates are relative to the pressed block's start, so their difference
                // is the finger's travel. With the press at x 420 and the finger now at 500, the
                // preview sits 80 px from the block's original place.
                dragLayer.updateDragPosition(
                        event.getRawX() - pressStartX,
                        event.getRawY() - pressStartY,
                        pressRawX - pressStartX,
                        pressRawY - pressStartY,
                        0,
                        0
                );

                // Snap feedback follows the preview's screen position, but it is updated only
                // while the finger is over the pane.
                if (blockPane.containsPoint(event.getRawX(), event.getRawY())) {
                    dragLayer.getPreviewLocation(dragLocation);
                    blockPane.updateDrag(dragLocation[0], dragLocation[1]);
                }

                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    pressedBlock = null;
                    longPressHandler.removeCallbacks(longPressRunnable);
                    break;
                }

                pressedBlock = null;
                longPressHandler.removeCallbacks(longPressRunnable);
                dragLayer.getPreviewLocation(dragLocation);

                // The preview's position, not the finger's, decides whether the drop lands on the
                // pane.
                if (blockPane.containsPoint(dragLocation[0], dragLocation[1])) {
                    // Dropped with the last argument false, unlike canvas drags which pass true.
                    // The returned block gets the canvas touch handler so it can later be dragged
                    // as a stack.
                    Block canvasBlock = blockPane.dropBlock(
                            (Block) view,
                            dragLocation[0],
                            dragLocation[1],
                            false
                    );

                    canvasBlock.setClickable(true);
                    canvasBlock.setOnTouchListener((v, touchEvent) -> onCanvasBlockTouch(v, touchEvent));
                    resetDrag();

                    // The snapshot is taken after resetDrag, so the pushed beans include the newly
                    // placed block.
                    ArrayList<BlockBean> beans = blockPane.getAllBeans();
                    historyManager.push(beans);
                    updateUndoRedoButtons();
                    break;
                }

                // Dropped outside the pane: the snap preview of the dragged copy is undone.
                blockPane.commitDrag();
                resetDrag();
                break;
            // Any other action clears the press and also undoes any snap preview, as a drop
            // outside the pane does.
            case MotionEvent.ACTION_CANCEL:
            default:
                pressedBlock = null;
                longPressHandler.removeCallbacks(longPressRunnable);
                blockPane.commitDrag();
                resetDrag();
                break;
        }

        return false;
    }

    /**
     * Handles moving an existing stack on the pane. It works like the palette handler, but it
     * posts dragListRunnable, tracks dragMoved and hovering over the delete button, and on up it
     * deletes, drops, cancels, or passes a tap to the block through hitTest.
     */
    private boolean onCanvasBlockTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();

        // Only the first pointer drags blocks
        if (event.getPointerId(event.getActionIndex()) > 0) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                dragMoved = false;

                int[] location = new int[2];
                view.getLocationOnScreen(location);
                pressStartX = location[0];
                pressStartY = location[1];
                pressRawX = event.getRawX();
                pressRawY = event.getRawY();
                pressedBlock = (Block) view;

                dragHandler.postDelayed(dragListRunnable, longPressDelay);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    boolean smallMove = Math.abs(pressRawX - event.getRawX()) < touchSlop
                            && Math.abs(pressRawY - event.getRawY()) < touchSlop;

                    if (smallMove) {
                        return false;
                    }

                    pressedBlock = null;
                    dragHandler.removeCallbacks(dragListRunnable);
                    break;
                }

                // Uses strict >, so travel exactly equal to touchSlop does not count as moved.
                if (Math.abs(pressRawX - event.getRawX()) > touchSlop
                        || Math.abs(pressRawY - event.getRawY()) > touchSlop) {
                    dragMoved = true;
                }

                dragLayer.updateDragPosition(
                        event.getRawX() - pressStartX,
                        event.getRawY() - pressStartY,
                        pressRawX - pressStartX,
                        pressRawY - pressStartY,
                        0,
                        0
                );

                // Hovering over the delete button is checked only while the finger is over the
                // pane. While over the button, the icon turns filled and snap feedback is not
                // updated.
                if (blockPane.containsPoint(event.getRawX(), event.getRawY())) {
                    if (isOverDeleteButton(event.getRawX(), event.getRawY())) {
                        setDeleteIcon(true);
                    }
                    else {
                        setDeleteIcon(false);
                        dragLayer.getPreviewLocation(dragLocation);
                        blockPane.updateDrag(dragLocation[0], dragLocation[1]);
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // A release before the drag started is a tap, so the block receives hitTest with
                // the finger's screen position.
                if (!dragging) {
                    if (pressedBlock != null) {
                        pressedBlock.hitTest(event.getRawX(), event.getRawY());
                    }

                    pressedBlock = null;
                    dragHandler.removeCallbacks(dragListRunnable);
                    break;
                }

                if (dragMoved) {
                    dragLayer.getPreviewLocation(dragLocation);
                    boolean removed = false;

                    // The finger's position, not the preview's, decides deletion.
                    if (isOverDeleteButton(event.getRawX(), event.getRawY())) {
                        // The stack root is taken and pressedBlock cleared before removal, so the
                        // code after this branch sees no pressed block.
                        Block removableRoot = pressedBlock;
                        pressedBlock = null;

                        // A snap preview made on the way to the bin is undone first, so only the
                        // dragged stack is removed.
                        blockPane.commitDrag();
                        blockPane.removeStack(removableRoot);
                        ArrayList<BlockBean> beans = blockPane.getAllBeans();
                        historyManager.push(beans);
                        updateUndoRedoButtons();
                        removed = true;
                    }

                    if (!removed) {
                        // A drop uses the preview's position. Outside the pane the drag is
                        // cancelled and nothing is pushed to history.
                        if (blockPane.containsPoint(dragLocation[0], dragLocation[1])) {
                            blockPane.dropBlock(
                                    (Block) view,
                                    dragLocation[0],
                                    dragLocation[1],
                                    true
                            );

                            ArrayList<BlockBean> beans = blockPane.getAllBeans();
                            historyManager.push(beans);
                            updateUndoRedoButtons();
                        }
                        else {
                            blockPane.cancelDrag();
                        }
                    }
                }
                else if (pressedBlock != null) {
                    dragLayer.getPreviewLocation(dragLocation);
                    blockPane.dropBlock((Block) view, dragLocation[0], dragLocation[1], true);
                    pressedBlock.hitTest(event.getRawX(), event.getRawY());
                }

                pressedBlock = null;
                longPressHandler.removeCallbacks(longPressRunnable);
                // Runs for every release after a drag, restoring the palette, scrolling and icon
                // whatever the outcome.
                resetTouchState();
                break;
            case MotionEvent.ACTION_CANCEL:
            default:
                // Only a press still held has a drag to cancel. Either way, the pending stack drag
                // is removed and the touch state is reset.
                if (pressedBlock != null) {
                    blockPane.cancelDrag();
                }

                pressedBlock = null;
                dragHandler.removeCallbacks(dragListRunnable);
                resetTouchState();
                break;
        }

        return false;
    }

    /**
     * Replaces the whole pane with the snapshot returned by redo; ignored during a drag.
     */
    private void onRedoClick(View view) {
        if (dragging) {
            return;
        }

        ArrayList<BlockBean> beans = historyManager.redo();
        setBlocks(beans);

        updateUndoRedoButtons();
    }

    private void updateZoomButtons() {
        // Uses the same rounded-percent limits as zoomIn and zoomOut, so each button is disabled
        // exactly when its method would return early: at 50% for zoom out and at 200% for zoom in.
        int zoom = Math.round(scale * 100);
        boolean zoomOutEnabled = zoom > 50;

        zoomOutButton.setEnabled(zoomOutEnabled);
        if (zoomOutEnabled) {
            zoomOutButton.setColorFilter(getResources().getColor(R.color.icon_enabled));
        }
        else {
            zoomOutButton.setColorFilter(getResources().getColor(R.color.icon_disabled));
        }

        boolean zoomInEnabled = zoom < 200;

        zoomInButton.setEnabled(zoomInEnabled);
        if (zoomInEnabled) {
            zoomInButton.setColorFilter(getResources().getColor(R.color.icon_enabled));
        }
        else {
            zoomInButton.setColorFilter(getResources().getColor(R.color.icon_disabled));
        }
    }

    /**
     * Replaces the whole pane with the snapshot returned by undo; ignored during a drag.
     */
    private void onUndoClick(View view) {
        if (dragging) {
            return;
        }

        ArrayList<BlockBean> beans = historyManager.undo();
        setBlocks(beans);

        updateUndoRedoButtons();
    }

    /**
     * The filled icon marks that releasing here deletes, and the outline icon is the idle state.
     */
    private void setDeleteIcon(boolean makeDeletable) {
        if (makeDeletable) {
            deleteButton.setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_delete_24)
            );
        }
        else {
            deleteButton.setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_delete_outline_24)
            );
        }
    }

    /**
     * Palette blocks have argument selection turned off and use the palette touch handler, so
     * touching one starts a copy drag instead of editing a value.
     */
    private void addPaletteBlock(String type, String opCode) {
        Block block = paletteBlock.addBlock(type, opCode);
        block.setSelectableArg(false);
        block.setFocusable(true);
        block.setClickable(true);

        block.setOnTouchListener((view, event) -> onPaletteBlockTouch(view, event));
    }

    /**
     * Ends a palette drag, and also runs after a palette cancel. It differs from resetTouchState
     * by clearing the selection with removeSelection instead of resetState and by leaving the
     * delete icon alone.
     */
    private void resetDrag() {
        paletteBlock.setDragEnabled(true);
        scrollPane.setScrollEnabled(true);
        paletteSelector.setSelectable(true);

        dragLayer.clearDrag();
        dragging = false;
        dragMoved = false;
        blockPane.clearHitTargets();
        blockPane.removeSelection();
        blockPane.refreshBlocks();
    }
}
