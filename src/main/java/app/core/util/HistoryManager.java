/*
 * Declares the undo/redo contract over snapshots of the editor's block list. push records a state,
 * and undo and redo move to a neighbouring state and return it. isDuplicate lets a caller skip
 * pushing a state that has not changed.
 */
package app.core.util;

import com.talvono.neobotschool.bean.BlockBean;

import java.util.ArrayList;

/**
 * Undo / redo history of the editor's block snapshots.
 */
public interface HistoryManager {
    /** Records a new current snapshot and drops the states that could be redone. */
    void push(ArrayList<BlockBean> blocks);

    boolean canUndo();

    boolean canRedo();

    /** Steps back and returns the snapshot that becomes current. */
    ArrayList<BlockBean> undo();

    /** Steps forward and returns the snapshot that becomes current. */
    ArrayList<BlockBean> redo();

    /** True when the blocks equal the current snapshot. */
    boolean isDuplicate(ArrayList<BlockBean> blocks);
}
