/*
 * Describes a saved project: its numeric id, optional name, protocol version, file path and block
 * list. The file name is the id plus the ".neobot" suffix, placed in the app's files directory.
 * The display name and firmware title are read from string resources.
 */
package com.talvono.neobotschool.bean;

import app.core.AppStorage;
import app.core.base.BaseBean;

import android.content.Context;

import com.talvono.neobotschool.R;

import java.io.File;
import java.util.ArrayList;

public class ProjectBean extends BaseBean {
    public static final String SUFFIX = ".neobot";
    public int protocolVer = 2;
    public int projectId;
    public String projectName;
    public String path;
    public ArrayList<BlockBean> blockBeans;

    public ProjectBean(Context context, int projectId) {
        this.projectId = projectId;
        // The path is computed once, at construction. Changing projectId afterwards does not
        // update path or the value getFileName gives for it.
        path = AppStorage.getFilesDirPath(context) + File.separator + getFileName();
        blockBeans = new ArrayList<>();
    }

    public String getFileName(){
        return projectId + SUFFIX;
    }

    /**
     * With no name set, the title is the default resource string plus the id, for example id 7
     * gives the default title followed by " 7".
     */
    public String getProjectName(Context context){
        if(projectName == null)
            return context.getString(R.string.project_title_default) + " " + projectId;
        else return projectName;
    }

    /**
     * Version 2 maps to the old firmware title and 3 to the new one. Any other version returns an
     * empty string.
     */
    public String getVersionName(Context context){
        if(protocolVer == 2)
            return context.getString(R.string.firmware_title_old);
        else if(protocolVer == 3)
            return context.getString(R.string.firmware_title_new);
        else
            return "";
    }

}
