/*
 * Persists projects as UTF-8 JSON through one shared Gson held by a lazily created singleton.
 * Saved projects are found by scanning the files folder for the project suffix, parsed one by one
 * and sorted by projectId. The next id is derived from those numeric file names. Load failures are
 * logged and turned into a fresh ProjectBean or null, while save passes IOException to its caller.
 */
package app.core.util;

import app.core.AppStorage;
import app.core.CourseCatalog;

import android.content.Context;

import com.google.gson.Gson;
import com.talvono.neobotschool.bean.ProjectBean;
import com.talvono.neobotschool.bean.ProjectStateBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Saves and loads projects as Gson JSON files in the app's files folder: each project in
 * "&lt;id&gt;.neobot", the draft in ProjectStateBean.FILENAME. Examples ship as assets under
 * "examples/&lt;exType&gt;_&lt;exId&gt;.neobot" in the same format.
 */
public class ProjectManager {
    private static ProjectManager instance;

    // All fields are written: ProjectBean's carry no @Expose. Block links are written as the id
    // strings they hold and so come back as strings.
    private final Gson gson = new Gson();

    /**
     * Synchronized so threads calling at the same moment still get one instance.
     */
    public static synchronized ProjectManager getInstance() {
        if (instance == null) {
            instance = new ProjectManager();
        }
        return instance;
    }

    /**
     * Writes the project to its path, which ProjectBean fixes from the files folder and its id.
     */
    public void save(ProjectBean project) throws IOException {
        // FileOutputStream truncates, so the file is replaced whole; a missing folder or a failed
        // write surfaces as IOException.
        writeFile(new File(project.path), gson.toJson(project));
    }

    public void saveProject(ProjectBean project) throws IOException {
        save(project);
    }

    /**
     * A missing or unreadable project gives an empty project with that id.
     */
    public ProjectBean loadProject(Context context, int projectId) {
        // For id 7 the file is named 7 followed by ProjectBean.SUFFIX; readProject then records
        // this file's absolute path in the bean.
        File file = new File(AppStorage.getFilesDirPath(context), projectId + ProjectBean.SUFFIX);
        try {
            return readProject(file);
        } catch (Exception e) {
            e.printStackTrace();
            return new ProjectBean(context, projectId);
        }
    }

    /**
     * The draft, or null when none is saved or it cannot be read.
     */
    public ProjectBean loadDraft(Context context) {
        File file = draftFile(context);
        // Checked first so that a missing draft returns null without logging a stack trace.
        if (!file.exists()) {
            return null;
        }
        try {
            // Parsed as ProjectStateBean, which the return type shows is a ProjectBean subtype, so
            // fields only that class declares are read too.
            return gson.fromJson(readText(new FileInputStream(file)), ProjectStateBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void saveProjectState(Context context, ProjectStateBean state) {
        try {
            // Failures are only logged, so the caller cannot tell that the draft was not written.
            writeFile(draftFile(context), gson.toJson(state));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void clearDraft(Context context) {
        // The result of delete is ignored; clearing when no draft exists does nothing.
        draftFile(context).delete();
    }

    /**
     * One more than the highest saved id, starting at 1.
     */
    public int nextProjectId(Context context) {
        int max = 0;
        for (File file : projectFiles(context)) {
            String name = file.getName();
            try {
                // Strips the suffix and parses the rest: for files 3 and 12 max becomes 12 and the
                // result is 13. Names that are not whole numbers are skipped, and an empty folder
                // gives 1.
                max = Math.max(max, Integer.parseInt(name.substring(0, name.length() - ProjectBean.SUFFIX.length())));
            } catch (NumberFormatException e) {
                // not a project file
            }
        }
        return max + 1;
    }

    /**
     * The saved projects in id order; the draft is not among them.
     */
    public ArrayList<ProjectBean> getProjectList(Context context) {
        ArrayList<ProjectBean> projects = new ArrayList<>();
        for (File file : projectFiles(context)) {
            try {
                // A project that fails to parse is logged and left out, so one unreadable file
                // does not hide the rest.
                projects.add(readProject(file));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // listFiles gives no guaranteed order, so the list is sorted by projectId to keep it
        // stable.
        Collections.sort(projects, (a, b) -> Integer.compare(a.projectId, b.projectId));
        return projects;
    }

    public void deleteProject(Context context, ProjectBean project) {
        // Deletes by the bean's file name inside the files folder, not by its stored path; the
        // result of delete is ignored.
        new File(AppStorage.getFilesDirPath(context), project.getFileName()).delete();
    }

    /**
     * The example's blocks from the assets, named with the example's title from the lists.
     */
    public ProjectBean loadExample(Context context, int exType, int exId) {
        ProjectBean bean;
        try {
            // For type 2 and id 5 the asset opened is examples/2_5 followed by the project suffix.
            String json = readText(context.getAssets().open("examples/" + exType + "_" + exId + ProjectBean.SUFFIX));
            bean = gson.fromJson(json, ProjectBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            // A missing or unparseable asset gives an empty project with id 0, which still
            // receives the title below.
            bean = new ProjectBean(context, 0);
        }
        bean.projectName = CourseCatalog.findTitleById(context, exType, exId);
        return bean;
    }

    private ProjectBean readProject(File file) throws IOException {
        ProjectBean bean = gson.fromJson(readText(new FileInputStream(file)), ProjectBean.class);
        // the file's own place, so a later save writes back to it
        bean.path = file.getAbsolutePath();
        return bean;
    }

    private File draftFile(Context context) {
        return new File(AppStorage.getFilesDirPath(context), ProjectStateBean.FILENAME);
    }

    private File[] projectFiles(Context context) {
        File[] files = new File(AppStorage.getFilesDirPath(context))
                .listFiles((dir, name) -> name.endsWith(ProjectBean.SUFFIX));
        // listFiles returns null when the folder is missing or unreadable; an empty array lets
        // callers loop without a null check.
        return files == null ? new File[0] : files;
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads 4 KB chunks into the same buffer until read reports end of stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Bytes are collected first and decoded once, so a multi-byte UTF-8 character split
            // across two reads stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Closed in finally so the stream is released even when reading throws.
            in.close();
        }
    }

    private static void writeFile(File file, String text) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }
}
