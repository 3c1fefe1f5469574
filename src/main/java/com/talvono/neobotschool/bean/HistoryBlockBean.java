/*
 * Holds one list of blocks as a history snapshot. The list is kept as passed, not copied, so later
 * changes to that list show through getSnapshot, and print calls print on each block in order.
 */
package com.talvono.neobotschool.bean;

import java.util.ArrayList;

public class HistoryBlockBean {
    private final String TAG = HistoryBlockBean.class.getSimpleName();

    private ArrayList<BlockBean> snapshot;

    public HistoryBlockBean(ArrayList<BlockBean> snapshot) {
        this.snapshot = snapshot;
    }

    public ArrayList<BlockBean> getSnapshot() {
        return snapshot;
    }

    public void print(){
        for(BlockBean block : snapshot){
            block.print();
        }
    }

}
