/*
 * Keeps undo history as a list of HistoryBlockBean snapshots with a cursor on the current one.
 * push trims the states after the cursor, stores copies of the beans, evicts the oldest and moves
 * the cursor to the end. undo and redo only shift the cursor and return that snapshot. Every
 * mutating call runs initialize first, so the list exists from the first push or clear.
 */
package app.core.util;

import androidx.lifecycle.ViewModel;

import com.talvono.neobotschool.bean.BlockBean;
import com.talvono.neobotschool.bean.HistoryBlockBean;

import java.util.ArrayList;

/**
 * The editor's history, kept in a ViewModel so it outlives configuration changes. It holds at most
 * MAX_STATES snapshots; pushing past that drops the oldest one.
 */
public class HistoryViewModel extends ViewModel implements HistoryManager {
    public static final int MAX_STATES = 50;

    private ArrayList<HistoryBlockBean> states;
    /**
     * Index of the current snapshot in states; -1 while the history is empty.
     */
    private int current = -1;

    /** Prepares an empty history the first time; a history that already exists is kept. */
    public void initialize() {
        if (states == null) {
            states = new ArrayList<>();
            current = -1;
        }
    }

    public boolean isEmpty() {
        return states == null || states.isEmpty();
    }

    public void pushState(ArrayList<BlockBean> blocks) {
        push(blocks);
    }

    public void clear() {
        initialize();
        states.clear();
        current = -1;
    }

    @Override
    public void push(ArrayList<BlockBean> blocks) {
        initialize();
        // Drops everything after the cursor. With five states and two undos (cursor 2), states 3
        // and 4 are removed before the new one is added.
        while (states.size() > current + 1) {
            states.remove(states.size() - 1);
        }
        // Each bean is copied, since a HistoryBlockBean keeps the list it is given.
        ArrayList<BlockBean> snapshot = new ArrayList<>();
        for (BlockBean bean : blocks) {
            snapshot.add(bean.clone());
        }
        states.add(new HistoryBlockBean(snapshot));
        // Eviction shifts every index down by one, so the cursor is taken from the new size rather
        // than incremented; with 50 states held, a push still leaves 50 and cursor 49.
        if (states.size() > MAX_STATES) {
            states.remove(0);
        }
        current = states.size() - 1;
    }

    @Override
    public boolean canUndo() {
        // Needs an earlier snapshot to move to, so the first pushed state is as far back as undo
        // goes.
        return current > 0;
    }

    @Override
    public boolean canRedo() {
        return states != null && current < states.size() - 1;
    }

    @Override
    public ArrayList<BlockBean> undo() {
        // At either end the cursor stays put and the same current snapshot is returned again.
        if (canUndo()) {
            current--;
        }
        return currentSnapshot();
    }

    @Override
    public ArrayList<BlockBean> redo() {
        if (canRedo()) {
            current++;
        }
        return currentSnapshot();
    }

    @Override
    public boolean isDuplicate(ArrayList<BlockBean> blocks) {
        // With no current state nothing counts as a duplicate, so the first push always goes
        // ahead.
        if (current < 0) {
            return false;
        }
        ArrayList<BlockBean> snapshot = states.get(current).getSnapshot();
        if (snapshot.size() != blocks.size()) {
            return false;
        }
        // Beans are matched by id, since the pane's child order changes as stacks are laid out.
        // isEqual lets a null on its own side match anything, so both directions are checked.
        // isEqual ignores positions, and a snapshot whose blocks stand elsewhere is not a duplicate.
        for (BlockBean bean : blocks) {
            BlockBean kept = findById(snapshot, bean.id);
            if (kept == null || !kept.isEqual(bean) || !bean.isEqual(kept)
                    || kept.left != bean.left || kept.top != bean.top) {
                return false;
            }
        }
        return true;
    }

    private static BlockBean findById(ArrayList<BlockBean> beans, String id) {
        for (BlockBean bean : beans) {
            // Beans with a null id never match, so a block list containing one is never a
            // duplicate.
            if (bean.id != null && bean.id.equals(id)) {
                return bean;
            }
        }
        return null;
    }

    private ArrayList<BlockBean> currentSnapshot() {
        // An empty history gives a new empty list rather than null.
        if (current < 0) {
            return new ArrayList<>();
        }
        return states.get(current).getSnapshot();
    }
}
