/*
 * Data holder for one program block, marked with Gson Expose annotations on every field. Links to
 * other blocks (parent, next, argument and two sub-stacks) are plain Object fields, and values is
 * a list of integers. The type string decides which links a block may have, copy and clone produce
 * a shallow duplicate, and isEqual compares two blocks field by field.
 */
package com.talvono.neobotschool.bean;

import app.core.base.BaseBean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class BlockBean extends BaseBean {
    @Expose
    public String id;
    @Expose
    public String type;
    @Expose
    public String opCode;
    @Expose
    public Object parent = null;
    @Expose
    public Object subStack1 = null;
    @Expose
    public Object subStack2 = null;
    @Expose
    public Object nextBlock = null;
    @Expose
    public Object argBlock = null;
    @Expose
    public ArrayList<Integer> values;
    @Expose
    public int left;
    @Expose
    public int top;

    /**
     * Leaves id, type and opCode null, so type must be set before canHaveArg, canHaveSubStack1,
     * canHaveSubStack2 or isEqual is called, or they throw a NullPointerException.
     */
    public BlockBean() {
        values = new ArrayList<>();
    }

    /**
     * left and top are not set here and keep their default of 0.
     */
    public BlockBean(String id, String type, String opCode) {
        this.id = id;
        this.type = type;
        this.opCode = opCode;
        this.parent = null;
        this.subStack1 = null;
        this.subStack2 = null;
        this.nextBlock = null;
        this.argBlock = null;
        this.values = new ArrayList<>();
    }

    /**
     * Only type "ca" returns true; any other type string returns false.
     */
    public boolean canHaveArg(){
        boolean ret = false;
        if(type.equals("ca")) ret = true;
        return ret;
    }

    /**
     * True for type "p", "if" or "ie"; only "ie" also passes canHaveSubStack2, so it is the one
     * type with two sub-stacks.
     */
    public boolean canHaveSubStack1(){
        boolean ret = false;
        if(type.equals("p")) ret = true;
        else if(type.equals("if")) ret = true;
        else if(type.equals("ie")) ret = true;
        return ret;
    }

    public boolean canHaveSubStack2(){
        boolean ret = false;
        if(type.equals("ie")) ret = true;
        return ret;
    }

    /**
     * Link fields are copied by reference, so both blocks point at the same linked objects. values
     * gets a new list holding the same Integer elements, so adding to or removing from one block's
     * list does not change the other.
     */
    public void copy(BlockBean org){
        this.id = org.id;
        this.type = org.type;
        this.opCode = org.opCode;

        this.parent = org.parent;
        this.subStack1 = org.subStack1;
        this.subStack2 = org.subStack2;
        this.nextBlock = org.nextBlock;
        this.argBlock = org.argBlock;
        this.values = new ArrayList<>(org.values);

        this.left = org.left;
        this.top = org.top;
    }

    /**
     * A null id, link or value on this block skips that check, so the test is one-sided: if
     * this.nextBlock is null and block.nextBlock is set, a.isEqual(b) is true while b.isEqual(a)
     * is false. type and opCode must be non-null here, and block.values must be non-null.
     */
    public boolean isEqual(BlockBean block){
        if(block == null) return false;

        if(id != null && !id.equals(block.id)) return false;
        if(!type.equals(block.type)) return false;
        if(!opCode.equals(block.opCode)) return false;

        if(parent != null && !parent.equals(block.parent)) return false;
        if(nextBlock != null && !nextBlock.equals(block.nextBlock)) return false;
        if(subStack1 != null && !subStack1.equals(block.subStack1)) return false;
        if(subStack2 != null && !subStack2.equals(block.subStack2)) return false;
        if(argBlock != null && !argBlock.equals(block.argBlock)) return false;

        // The size check runs before the loop, so block.values.get(i) stays in range.
        if(values != null && values.size() != block.values.size()) return false;
        for(int i=0; i<values.size(); i++){
            Object v1 = values.get(i);
            Object v2 = block.values.get(i);
            if(v1 != null && !v1.equals(v2)) return false;
        }

        return true;
    }

    public void print(){
        // debug lines are built but not written anywhere
        new StringBuilder().append("id : ").append(id);
        new StringBuilder().append("type : ").append(type);
        new StringBuilder().append("opCode : ").append(opCode);

        new StringBuilder().append("parent : ").append(parent);
        new StringBuilder().append("subStack1 : ").append(subStack1);
        new StringBuilder().append("subStack2 : ").append(subStack2);
        new StringBuilder().append("nextBlock : ").append(nextBlock);
        new StringBuilder().append("argBlock : ").append(argBlock);
        new StringBuilder().append("values : ").append(values.toString());
        new StringBuilder().append("left : ").append(left);
        new StringBuilder().append("top : ").append(top);
    }

    /**
     * Builds the copy through the no-argument constructor and copy, not through Object.clone, so
     * it has the same shallow-link and new-values-list behavior as copy.
     */
    @Override
    public BlockBean clone() {

        BlockBean clone = new BlockBean();
        clone.copy(this);
        return clone;
    }
}
