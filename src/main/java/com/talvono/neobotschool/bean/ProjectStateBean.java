/*
 * Extends a project with a zoom scale and a selected category, and can be built from an existing
 * project by taking over its fields.
 */
package com.talvono.neobotschool.bean;

import android.content.Context;

public class ProjectStateBean extends ProjectBean {
    public static final String FILENAME = "current_state";

    public int scale;
    public int selectedCategory;

    public ProjectStateBean(Context context, int projectId) {
        super(context, projectId);
    }

    /**
     * The super constructor builds a path from the id, and that path is then replaced by the
     * source project's path. blockBeans is the same list object as the source's, so edits to one
     * list show in both.
     */
    public ProjectStateBean(Context context, ProjectBean project) {
        super(context, project.projectId);
        this.projectName = project.projectName;
        this.path = project.path;
        this.protocolVer = project.protocolVer;
        this.blockBeans = project.blockBeans;
    }

}
