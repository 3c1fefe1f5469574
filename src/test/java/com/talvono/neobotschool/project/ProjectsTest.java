/*
 * Robolectric tests that drive MainActivity the way a user would and check the results, then call
 * ProjectManager directly to check the storage rules those screens depend on. The screen tests tap
 * toolbar items and dialog buttons, then run the main looper until it is idle. startChooser builds
 * ProjectListActivity or ExampleActivity from the exact intent MainActivity started for a result,
 * and returnTo passes that screen's result back. A program counts as unchanged when the editor's
 * blocks compile to the same hex frames. Every test assumes that no project or draft is stored
 * when it begins: the first id is 1 and the first title ends in " 1".
 */
package com.talvono.neobotschool.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppVersionManager;
import app.core.BlockCompiler;
import app.core.Pdu;
import app.core.ProjectItemView;
import app.core.util.HexFormatter;
import app.core.util.ProjectManager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.talvono.neobotschool.MainActivity;
import com.talvono.neobotschool.R;
import com.talvono.neobotschool.bean.BlockBean;
import com.talvono.neobotschool.bean.ProjectBean;
import com.talvono.neobotschool.bean.ProjectStateBean;
import com.talvono.neobotschool.editor.LogicEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The draft, the project menu, opening, the project list and the examples through MainActivity and
 * the two screens it starts, then the rules of ProjectManager they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {
    /**
     * The application context under which the assertions read the projects and the draft that the
     * screens wrote.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * A single shared instance, so a project saved from the UI is visible here through
     * getProjectList and loadProject.
     */
    private final ProjectManager pm = ProjectManager.getInstance();

    // ---- helpers ----

    private static void idle() {
        // Runs every task queued on the main looper, so clicks, dialogs and activity results have
        // taken effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LogicEditor editor(Activity main) {
        return main.findViewById(R.id.logic_editor);
    }

    private static String label(Activity main) {
        return ((TextView) main.findViewById(R.id.tv_project_name)).getText().toString();
    }

    /**
     * Idles after the click so that any dialog or activity it opens already exists when the caller
     * looks for it.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Returns the dialog shown most recently; the cast assumes it is an androidx AlertDialog,
     * which is true of every dialog these tests touch.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * The save, save-as and rename dialogs all use the tie_file_name field; setting its text
     * updates whether the positive button is enabled, as the save-as and rename steps show.
     */
    private static void type(AlertDialog dialog, String text) {
        ((TextInputEditText) dialog.findViewById(R.id.tie_file_name)).setText(text);
    }

    /** The frames the editor's program compiles to, as hex. */
    private static String frames(Activity main) {
        // One hex line per Pdu in compile order, so two programs compare equal only when they
        // produce the same bytes, whatever block objects hold them.
        StringBuilder sb = new StringBuilder();
        for (Object pdu : BlockCompiler.compile(editor(main).getExecutableBlockBeans())) {
            sb.append(HexFormatter.toHex(((Pdu) pdu).toBytes())).append('\n');
        }
        return sb.toString();
    }

    /**
     * Gives only the blocks; the same call fills the editor and supplies the expected count, e.g.
     * 3 blocks for (0, 0) and 4 for (0, 1).
     */
    private ArrayList<BlockBean> example(int exType, int exId) {
        return pm.loadExample(ctx, exType, exId).blockBeans;
    }

    /**
     * Idles first so that adapter updates have landed, then measures and lays out at a fixed 1080
     * by 1920; without this layout getChildAt returns null, and the row-width check of 1080
     * depends on this size.
     */
    private static RecyclerView laidOut(Activity screen) {
        idle();
        RecyclerView rv = screen.findViewById(R.id.rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** Starts the screen MainActivity asked for, exactly with MainActivity's intent. */
    private static <T extends Activity> T startChooser(Activity main, Class<T> type) {
        // Takes the next intent that MainActivity started for a result and checks its target
        // class, so a tap that opened the wrong screen fails here; building from that intent keeps
        // MainActivity's extras.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands the chooser's result back to MainActivity as the framework would. */
    private static void returnTo(Activity main, Activity chooser) {
        // The chooser must already have called finish; receiveResult matches its intent back to
        // main's onActivityResult, and idle lets main act on the result.
        assertTrue(chooser.isFinishing());
        Intent data = shadowOf(chooser).getResultIntent();
        shadowOf(main).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), data);
        idle();
    }

    private static MainActivity start() {
        // setup runs the activity through create, start and resume, and makes it visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * For a project with no name, Save opens the name dialog; BUTTON_NEGATIVE is the button these
     * tests confirm that dialog with, and afterwards the label shows the name.
     */
    private static void saveNamed(MainActivity main, String name) {
        tap(main, R.id.id_project_save);
        AlertDialog save = dialog();
        type(save, name);
        press(save, AlertDialog.BUTTON_NEGATIVE);
    }

    // ---- screens ----

    @Test
    public void savedProjectReopensFromTheList() {
        MainActivity main = start();
        // Example (0, 1) has 4 blocks, the count checked on the saved project below.
        editor(main).setBlocks(example(0, 1));
        String program = frames(main);
        assertFalse(program.isEmpty());

        // unnamed: Save asks a name first
        saveNamed(main, " Square walk ");
        assertEquals("Square walk", label(main));
        ArrayList<?> list = pm.getProjectList(ctx);
        assertEquals(1, list.size());
        ProjectBean saved = (ProjectBean) list.get(0);
        assertEquals("Square walk", saved.projectName);
        assertEquals(4, saved.blockBeans.size());

        // New with blocks asks first
        tap(main, R.id.id_project_new);
        // BUTTON_POSITIVE starts the new project; newProjectCanSaveTheOldOneFirst uses
        // BUTTON_NEGATIVE to save the old project first.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(editor(main).getBlockBeans().isEmpty());
        // The default title ends in the next project id: with project 1 saved, that id is 2.
        assertEquals(ctx.getString(R.string.project_title_default) + " 2", label(main));

        tap(main, R.id.id_project_open);
        ProjectListActivity list1 = startChooser(main, ProjectListActivity.class);
        // Row 0 is the only saved project; tapping it finishes the list screen with that project
        // as the result.
        laidOut(list1).getChildAt(0).performClick();
        returnTo(main, list1);
        assertEquals("Square walk", label(main));
        // The reopened blocks compile to exactly the frames they gave before saving.
        assertEquals(program, frames(main));
    }

    @Test
    public void saveAsMakesANewProjectAndOpensIt() {
        MainActivity main = start();
        editor(main).setBlocks(example(0, 0));
        saveNamed(main, "First");

        // The save-as dialog keeps BUTTON_POSITIVE disabled until a name is typed.
        tap(main, R.id.view_project);
        AlertDialog dlg = dialog();
        assertFalse(dlg.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        type(dlg, "Second");
        assertTrue(dlg.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        press(dlg, AlertDialog.BUTTON_POSITIVE);

        assertEquals("Second", label(main));
        // Save-as leaves project 1 untouched and writes the copy under the next id, 2, with
        // example (0, 0)'s 3 blocks.
        assertEquals("First", pm.loadProject(ctx, 1).projectName);
        assertEquals("Second", pm.loadProject(ctx, 2).projectName);
        assertEquals(3, pm.loadProject(ctx, 2).blockBeans.size());
        // the opened copy is the one a later Save writes
        editor(main).setBlocks(example(0, 1));
        // This Save writes to project 2, the one save-as opened, so it now has 4 blocks and
        // project 1 still has 3.
        tap(main, R.id.id_project_save);
        assertEquals(4, pm.loadProject(ctx, 2).blockBeans.size());
        assertEquals(3, pm.loadProject(ctx, 1).blockBeans.size());
    }

    @Test
    public void newProjectCanSaveTheOldOneFirst() {
        MainActivity main = start();
        // A fresh start with nothing saved is titled with id 1.
        assertEquals(ctx.getString(R.string.project_title_default) + " 1", label(main));
        editor(main).setBlocks(example(0, 0));
        tap(main, R.id.id_project_new);
        // Saves the current blocks as project 1 without asking for a name, then clears the editor
        // and moves the title on to id 2.
        press(dialog(), AlertDialog.BUTTON_NEGATIVE); // save and new

        assertEquals(1, pm.getProjectList(ctx).size());
        assertEquals(3, pm.loadProject(ctx, 1).blockBeans.size());
        assertTrue(editor(main).getBlockBeans().isEmpty());
        assertEquals(ctx.getString(R.string.project_title_default) + " 2", label(main));
    }

    @Test
    public void projectListRenamesAndDeletes() throws Exception {
        // Writes p1 and p2 directly, with protocolVer 2 and 3, so the list starts with two rows.
        for (int id = 1; id <= 2; id++) {
            ProjectBean p = new ProjectBean(ctx, id);
            p.projectName = "p" + id;
            p.protocolVer = id + 1;
            pm.save(p);
        }
        MainActivity main = start();
        tap(main, R.id.id_project_open);
        ProjectListActivity screen = startChooser(main, ProjectListActivity.class);
        RecyclerView rv = laidOut(screen);
        assertEquals(2, rv.getChildCount());
        ProjectItemView row = (ProjectItemView) rv.getChildAt(1);
        assertEquals("p2", row.tvName.getText().toString());
        // p2, whose protocolVer is 3, shows the firmware_title_new label.
        assertEquals(ctx.getString(R.string.firmware_title_new), row.tvVersion.getText().toString());
        assertEquals(1080, row.getWidth());

        ((ProjectItemView) rv.getChildAt(0)).btnEdit.performClick();
        AlertDialog rename = dialog();
        // A name made only of spaces counts as empty and keeps BUTTON_POSITIVE disabled; the next
        // name is stored trimmed.
        type(rename, "  ");
        assertFalse(rename.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        type(rename, " Robot dance ");
        press(rename, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Robot dance", pm.loadProject(ctx, 1).projectName);
        // Lays out again so that the row shows the renamed project.
        rv = laidOut(screen);
        assertEquals("Robot dance", ((ProjectItemView) rv.getChildAt(0)).tvName.getText().toString());

        // Deletes the top row twice, confirming each time, so the stored count goes from 1 to 0.
        for (int left = 1; left >= 0; left--) {
            ((ProjectItemView) rv.getChildAt(0)).btnDelete.performClick();
            press(dialog(), AlertDialog.BUTTON_POSITIVE);
            rv = laidOut(screen);
            assertEquals(left, pm.getProjectList(ctx).size());
        }
        // With no projects left, the list is hidden and the tv_nodata view is shown.
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_nodata).getVisibility());
        // leaving without a choice changes nothing in the editor
        screen.onBackPressed();
        returnTo(main, screen);
        // The label was " 3" when MainActivity started, with ids 1 and 2 saved; leaving without a
        // choice keeps it, even though both projects are now gone.
        assertEquals(ctx.getString(R.string.project_title_default) + " 3", label(main));
    }

    @Test
    public void eachExampleListLoadsItsExample() {
        // the menu offers types 0 and 2 to generation 2 robots, 0, 1 and 3 to generation 3
        int[][] menus = {{2, 0, R.id.id_project_example, R.string.project_menu_example},
                {2, 2, R.id.id_project_example_d, R.string.project_menu_neobot_d},
                {3, 1, R.id.id_project_example_soco, R.string.project_menu_neosoco},
                {3, 3, R.id.id_project_example_think, R.string.project_menu_thinkcar}};
        // The names of the string-array resources that list each type's example titles, in the
        // same order as menus.
        String[] titles = {"ex_title", "neobot_d_title", "soco_title", "thinkcar_title"};
        MainActivity main = null;
        for (int i = 0; i < menus.length; i++) {
            int[] m = menus[i];
            // MainActivity is rebuilt only on the first pass and when the version changes: i = 0
            // (version 2) and i = 2 (version 3). clearDraft makes each rebuilt screen start empty
            // instead of restoring the previous example.
            if (AppVersionManager.getInstance(ctx).getProtocolVersion() != m[0] || main == null) {
                AppVersionManager.getInstance(ctx).setProtocolVersion(m[0]);
                pm.clearDraft(ctx);
                main = start();
            }
            tap(main, m[2]);
            ExampleActivity screen = startChooser(main, ExampleActivity.class);
            assertEquals(ctx.getString(m[3]),
                    ((MaterialToolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
            RecyclerView rv = laidOut(screen);
            String[] names = ctx.getResources().getStringArray(
                    ctx.getResources().getIdentifier(titles[i], "array", ctx.getPackageName()));
            assertEquals(names.length, rv.getAdapter().getItemCount());
            // Picks the second example; the title becomes names[1], and the editor gets as many
            // blocks as that example has.
            rv.getChildAt(1).performClick();
            returnTo(main, screen);
            // Passes 1 and 3 reuse a MainActivity that already holds an example, so a confirmation
            // dialog appears before the blocks are replaced.
            if (i % 2 == 1) {
                // the editor holds the previous example: asks before replacing it
                press(dialog(), AlertDialog.BUTTON_POSITIVE);
            }
            assertEquals(names[1], label(main));
            assertEquals(example(m[1], 1).size(), editor(main).getBlockBeans().size());
            assertFalse(frames(main).isEmpty());
        }
    }

    @Test
    public void draftComesBackAfterARestart() {
        // The controller is kept so that pause, stop and destroy can be run; the draft the next
        // start restores must have been stored by then.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        editor(first.get()).setBlocks(example(0, 1));
        String program = frames(first.get());
        first.pause().stop().destroy();

        MainActivity second = start();
        // The restored draft is announced with a toast; it is not a saved project, so the title
        // stays at id 1 and the list stays empty.
        assertEquals(ctx.getString(R.string.project_msg_load_success_draft), ShadowToast.getTextOfLatestToast());
        assertEquals(ctx.getString(R.string.project_title_default) + " 1", label(second));
        assertEquals(program, frames(second));
        assertTrue(pm.getProjectList(ctx).isEmpty());

        // a new project drops the draft: the next start is empty
        tap(second, R.id.id_project_new);
        // Starting a new project deletes the draft, so loadDraft gives null and the next start has
        // no blocks.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertNull(pm.loadDraft(ctx));
        assertTrue(editor(start()).getBlockBeans().isEmpty());
    }

    // ---- rules ----

    @Test
    public void idsStartAtOneAndFollowTheHighestSavedProject() throws Exception {
        assertEquals(1, pm.nextProjectId(ctx));
        // save and saveProject both store a listed project.
        pm.save(new ProjectBean(ctx, 1));
        pm.saveProject(new ProjectBean(ctx, 3));
        // the draft is neither a project nor an id
        pm.saveProjectState(ctx, new ProjectStateBean(ctx, 7));
        assertEquals(4, pm.nextProjectId(ctx));
        ArrayList<?> list = pm.getProjectList(ctx);
        assertEquals(2, list.size());
        assertEquals(1, ((ProjectBean) list.get(0)).projectId);
        assertEquals(3, ((ProjectBean) list.get(1)).projectId);
        // The next id follows the highest stored project, not a counter: after project 3 is
        // deleted, 1 + 1 gives 2.
        pm.deleteProject(ctx, (ProjectBean) list.get(1));
        assertEquals(2, pm.nextProjectId(ctx));
    }

    @Test
    public void linksAndValuesSurviveTheJsonRoundTrip() throws Exception {
        ProjectBean p = new ProjectBean(ctx, 5);
        p.projectName = "Links";
        p.protocolVer = 3;
        p.blockBeans = example(0, 1);
        pm.save(p);
        // The project file at p.path holds block links as strings of block ids, such as parent "0"
        // and subStack1 "2".
        String json = new String(Files.readAllBytes(new File(p.path).toPath()), "UTF-8");
        assertTrue(json, json.contains("\"parent\":\"0\"") && json.contains("\"subStack1\":\"2\""));

        // A draft made from the same project must come back with the same fields through loadDraft
        // as through loadProject.
        pm.saveProjectState(ctx, new ProjectStateBean(ctx, p));
        for (ProjectBean back : Arrays.asList(pm.loadProject(ctx, 5), pm.loadDraft(ctx))) {
            assertEquals("Links", back.projectName);
            assertEquals(3, back.protocolVer);
            assertEquals(p.path, back.path);
            // The first block of example (0, 1) links to parent "0", substack "2" and next "4",
            // has no argument block and holds the single value 4.
            BlockBean repeat = back.blockBeans.get(0);
            assertEquals("0", repeat.parent);
            assertEquals("2", repeat.subStack1);
            assertEquals("4", repeat.nextBlock);
            assertNull(repeat.argBlock);
            assertEquals(Arrays.asList(4), repeat.values);
            // Numeric values come back as Integer, not as another Number type.
            assertEquals(Integer.class, back.blockBeans.get(1).values.get(0).getClass());
            for (int i = 0; i < p.blockBeans.size(); i++) {
                assertTrue(p.blockBeans.get(i).isEqual(back.blockBeans.get(i)));
            }
        }
    }

    @Test
    public void nothingSavedMeansEmptyListNoDraftAndEmptyProjects() {
        assertTrue(pm.getProjectList(ctx).isEmpty());
        assertNull(pm.loadDraft(ctx));
        // An id with no stored project gives an empty bean with that id, not null.
        ProjectBean missing = pm.loadProject(ctx, 9);
        assertNotNull(missing);
        assertEquals(9, missing.projectId);
        assertTrue(missing.blockBeans.isEmpty());
    }
}
