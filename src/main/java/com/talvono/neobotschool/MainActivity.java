/*
 * Runs the main block-programming screen of the robot app: it binds the editor, menu and status
 * views, keeps the current project in step with drafts and saved projects, and talks to the robot
 * over USB serial. Clicks go through onClick, which checks robot actions against a pending batch,
 * an open port and a compatible protocol, then compiles the editor's executable blocks into frames
 * and writes them. Serial callbacks arrive through overridden hooks and are posted to the UI
 * thread, where result and sensor packets update the status views. A RequestTimer polls while
 * connected; it is stopped on pause, error, timeout and a protocol version reply, and restarted
 * once the protocol guide dialog closes. The busy flag, the guide flag and the history model are
 * the state these paths share.
 */
package com.talvono.neobotschool;

import app.core.util.ProjectManager;
import app.core.util.HexFormatter;
import app.core.AppVersionManager;
import app.core.util.HistoryViewModel;
import app.core.DensityUtil;
import app.core.BlockOrder;
import app.core.BlockParamOptions;
import app.core.CountDownFlag;
import app.core.Pdu;
import app.core.PduProtocol;
import app.core.DialogUtils;
import app.core.BlockCompiler;
import app.core.AppBaseActivity;
import app.core.util.ProtocolException;
import app.core.UsbSerialManager;
import app.core.util.TransitionUtil;
import app.core.util.RequestTimer;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.transition.TransitionManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.transition.MaterialContainerTransform;
import com.talvono.neobotschool.bean.BlockBean;
import com.talvono.neobotschool.bean.ProjectBean;
import com.talvono.neobotschool.bean.ProjectStateBean;
import com.talvono.neobotschool.common.dlg.FileDialogView;
import com.talvono.neobotschool.common.item.ItemBatteryMeter;
import com.talvono.neobotschool.common.item.ItemSensorInput;
import com.talvono.neobotschool.editor.LogicEditor;
import com.talvono.neobotschool.project.ExampleActivity;
import com.talvono.neobotschool.project.ProjectListActivity;
import com.talvono.neobotschool.serial.DebugView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Serves as the click listener for the main buttons and menu items, and as the serial callback
 * target through setCallback in onCreate and onResume.
 */
public class MainActivity extends AppBaseActivity implements View.OnClickListener {

    DebugView debugView; // log view (debug)

    HistoryViewModel historyModel;
    /**
     * Counts logo taps and is reset to zero when the debug view opens on the eleventh tap.
     */
    int tapCount;
    /**
     * Set by the logo taps and not cleared anywhere in this class; while true, sent and received
     * frames are logged as hex.
     */
    boolean debugVisible;
    CoordinatorLayout rootLayout;
    ItemSensorInput sensorInput;
    ItemBatteryMeter batteryMeter;
    TextView projectNameView;
    ImageView connectIcon;
    ImageView connectOffIcon;
    ImageView joystickButton;
    ImageView playButton;
    ImageView stopButton;
    ImageView downloadButton;
    ImageView menuButton;
    ProjectBean project; // project data
    private final String logTag = MainActivity.class.getSimpleName();
    /**
     * Becomes false only when a resume gets past the device lookup; if no device is found, the
     * early return leaves it true, so the next resume tries again.
     */
    boolean firstResume = true;
    /**
     * Set when a guide dialog is shown and cleared in its dismiss handlers, so repeated version
     * replies do not stack dialogs.
     */
    boolean protocolGuideShown; // if true, then do not show protocol guide
    /**
     * Time of the last low-battery snackbar, used to show it at most once every 30 seconds.
     */
    long lastSnackbarTime;
    FileDialogView menuDialog;
    MaterialContainerTransform openTransition;
    MaterialContainerTransform closeTransition;
    /**
     * Full-screen layer behind the open menu; tapping it closes the menu.
     */
    FrameLayout scrim;
    LogicEditor logicEditor;
    boolean busy; // true while a batch is being sent and unanswered
    RequestTimer requestTimer; // polls the robot every 500 ms

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // First pass: any menu item closes the menu before its action runs in the third pass.
        switch (view.getId()) {
            case R.id.frame_scrim:
                toggleMenu(false);
                break;
            case R.id.iv_btn_menu:
                toggleMenu(true);
                break;
            case R.id.id_project_new:
            case R.id.id_project_save:
            case R.id.id_project_open:
            case R.id.id_project_example_soco:
            case R.id.id_project_example_think:
            case R.id.id_project_example:
            case R.id.id_project_example_d:
                toggleMenu(false);
                break;
        }
        // check connection before sending
        switch (view.getId()) {
            // Download and play fall through into the stop checks after the optional debug log, so
            // all three share the busy, port and protocol checks, and any failed check returns
            // before the third pass.
            case R.id.iv_btn_download:
            case R.id.iv_btn_play:
                if (debugVisible) {
                    logExecutableBlocks();
                }
                // no break
            case R.id.iv_btn_stop:
                // A batch still waiting for its answer blocks new sends; busy is cleared by
                // handlePacket, onError or onTimeout.
                if (busy) {
                    Toast.makeText(this, R.string.common_msg_wait, Toast.LENGTH_SHORT).show();
                    return;
                }
                // check if usb connected
                if (!UsbSerialManager.getInstance(getApplicationContext()).isPortOpen()) {
                    onError(new ProtocolException(400, getString(R.string.rs_msg_try_connect_bot)));
                    return;
                }
                // check if app protocol is compatible with current project protocol
                if (AppVersionManager.getInstance(this).getProtocolVersion() < project.protocolVer) {
                    showErrorDialog(getString(R.string.rs_title_com_fail), getString(R.string.rs_msg_download_fail_version));
                    return;
                }
                break;
        }
        // main view
        switch (view.getId()) {
            // Third pass dispatches the action; robot actions get here only if none of the checks
            // above returned.
            case R.id.iv_btn_download:
                sendBlocks(PduProtocol.ProtocolConstants.OP_DOWNLOAD);
                break;
            case R.id.iv_btn_play:
                sendBlocks(PduProtocol.ProtocolConstants.OP_PLAY);
                break;
            case R.id.iv_btn_stop:
                stopProgram();
                break;
            case R.id.iv_btn_joystick:
                openJoystick();
                break;
            case R.id.view_project:
                showSaveDialog(false);
                break;
            case R.id.item_battery_meter:
                showBatteryStatus();
                break;
            // menu
            case R.id.id_project_new: // NEW
                // Asks for confirmation when either the loaded project or the editor has blocks;
                // if both are empty, a fresh project is made directly.
                if (project.blockBeans.isEmpty() && logicEditor.getBlockBeans().isEmpty()) {
                    createNewProject();
                } else {
                    showNewProjectDialog();
                }
                break;
            case R.id.id_project_save: // SAVE
                // Both empty means there is nothing to save; a project without a name asks for
                // one, and a named one is saved under its current id.
                if (project.blockBeans.isEmpty() && logicEditor.getBlockBeans().isEmpty()) {
                    Toast.makeText(this, R.string.common_msg_nodata_save, Toast.LENGTH_SHORT).show();
                } else {
                    if (project.projectName == null) // created project --> show input dialog
                        showSaveDialog(true);
                    else // opened project --> automatic save
                        saveProject();
                }
                break;
            case R.id.id_project_open: // OPEN
                openProjectList();
                break;
            // These example type numbers select titles in showOpenExampleDialog: 1, 3 and 2 get
            // their own titles, and 0 uses the default one.
            case R.id.id_project_example_soco: // EXAMPLE_SOCO
                openExampleList(1);
                break;
            case R.id.id_project_example_think: // EXAMPLE_THINKCAR
                openExampleList(3);
                break;
            case R.id.id_project_example:      // EXAMPLE
                openExampleList(0);
                break;
            case R.id.id_project_example_d:    // EXAMPLE_D
                openExampleList(2);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds both option groups as onCreate does, because an activity that receives this
        // callback is not recreated, so onCreate does not run again.
        BlockParamOptions.buildFirstGroup(getApplicationContext());
        BlockParamOptions.buildSecondGroup(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Views must be bound first, since the next lines use logicEditor, which bindViews looks
        // up.
        bindViews();
        BlockParamOptions.buildFirstGroup(getApplicationContext());
        BlockParamOptions.buildSecondGroup(getApplicationContext());
        logicEditor.refreshPalette();
        // register usb serial receiver
        UsbSerialManager.getInstance(getApplicationContext()).registerReceiver();
        UsbSerialManager.getInstance(getApplicationContext()).setCallback(this);
        // The ViewModel is scoped to this activity, so it outlives configuration recreation;
        // onPostCreate and applyProtocolUpgrade seed it only when it is empty.
        historyModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(HistoryViewModel.class);
        historyModel.initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        UsbSerialManager.getInstance(getApplicationContext()).unregisterReceiver();
    }

    @Override
    protected void onPause() {
        // Polling stops before the activity pauses; onResume restarts it if the port is still
        // open.
        cancelTimer();
        super.onPause();
        // save current project state
        saveDraft();
    }

    /**
     * stores the current blocks as the project state, if there are any
     */
    private void saveDraft() {
        // With an empty editor nothing is written; otherwise the state is stored under the current
        // project id together with its name, path and protocol version.
        ArrayList<BlockBean> blockBeans = logicEditor.getBlockBeans();
        if (!blockBeans.isEmpty()) {
            ProjectStateBean state = new ProjectStateBean(getApplicationContext(), project.projectId);
            state.projectName = project.projectName;
            state.path = project.path;
            state.protocolVer = project.protocolVer;
            state.blockBeans = blockBeans;
            ProjectManager.getInstance().saveProjectState(getApplicationContext(), state);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // get saved draft project data
        ProjectBean bean = ProjectManager.getInstance().loadDraft(getApplicationContext());
        // The editor receives the history model before any blocks are set on it.
        logicEditor.setHistoryManager(historyModel);
        // No draft means a fresh empty project; otherwise the draft becomes the current project,
        // with its id, name and blocks.
        if (bean == null) {
            createNewProject();
        } else {
            project = bean;
            projectNameView.setText(bean.getProjectName(this));
            logicEditor.setBlocks(project.blockBeans);
            // after project blocks are set, set it as first history state
            if (historyModel.isEmpty()) {
                historyModel.pushState(project.blockBeans);
            }
            Toast.makeText(this, R.string.project_msg_load_success_draft, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UsbSerialManager.getInstance(getApplicationContext()).setCallback(this);
        // if usb port is already open, start protocol version request
        if (UsbSerialManager.getInstance(getApplicationContext()).isPortOpen()) {
            // Port already open: polling starts with no delay.
            startTimer(0);
        } else {
            // else check if there is connected usb devices
            if (firstResume) {
                // An automatic connect is tried only on the first resume; later resumes leave
                // connecting to the connect icon.
                UsbSerialManager usbManager = UsbSerialManager.getInstance(getApplicationContext());
                // if usb device connected, then get permission of it
                UsbDevice device = usbManager.findTargetDevice();
                if (device == null) {
                    return;
                }
                // With permission the port is opened now; without it, only the permission request
                // is made here.
                if (usbManager.hasPermission(device)) {
                    usbManager.openSerialPort(device);
                } else {
                    usbManager.requestPermission(device);
                }
            }
        }
        firstResume = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPortOpened() {
        // A newly opened port waits 3000 ms before the first poll.
        super.onPortOpened();
        // start protocol version request
        startTimer(3000);
    }

    @Override
    public void onProtocolVersionReceived(final int appVersion, final int target) {
        // Version polling stops once a reply arrives. applyProtocolUpgrade and
        // onOldProtocolDismissed restart it after the guide dialog closes. When appVersion equals
        // target no dialog is shown, and polling stays stopped.
        cancelTimer();
        super.onProtocolVersionReceived(appVersion, target);
        // check protocol difference and show appropriate guide dialog
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The guide shows dialogs, so it runs on the UI thread.
                showProtocolChangeGuide(appVersion, target);
            }
        });
    }

    @Override
    public void onPacketReceived(final Pdu packet) {
        // handle the packet on the UI thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handlePacket(packet);
            }
        });
    }

    /**
     * Exits on a second back press within 2000 ms: the first press shows a hint and starts a
     * CountDownFlag, whose static running flag the second press reads; e.g. presses 1.5 s apart
     * exit, while presses 2.5 s apart only show the hint again.
     */
    public void handleBackExit() {
        if (!CountDownFlag.running) {
            // Toast 메시지
            Toast.makeText(getApplicationContext(), getString(R.string.common_msg_two_back_exit_application), Toast.LENGTH_SHORT).show();
            // 2초 내에 한번 더 버튼을 누르는지 체크하기 위한 작업
            new CountDownFlag(2000, 1).start();
        } else {
            // 2초 내에 한번 더 버튼을 누르면 어플을 종료
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the project list (3003) and the example list (3002) are handled; any other request
        // code is ignored.
        switch (requestCode) {
            case 3003: // project list
                if (resultCode == RESULT_OK) {
                    // Only ids above zero are loaded; -1 from a missing extra, or 0, does nothing.
                    int projectId = data.getIntExtra("project_id", -1);
                    if (projectId > 0) {
                        // If the current project holds blocks, a confirm dialog comes first; an
                        // empty project is replaced at once.
                        if (project.blockBeans.isEmpty()) {
                            loadProject(projectId);
                        } else {
                            showOpenProjectDialog(projectId);
                        }
                    }
                }
                break;
            case 3002: //예제 리스트를 선택함
                if (resultCode == RESULT_OK) {
                    // Unlike project ids, an example id of 0 is accepted.
                    int exampleId = data.getIntExtra("example_id", -1);
                    int exType = data.getIntExtra("ex_type", -1);
                    // need confirmation of save
                    if (exampleId >= 0) {
                        if (project.blockBeans.isEmpty()) {
                            loadExample(exType, exampleId);
                        } else {
                            showOpenExampleDialog(exType, exampleId);
                        }

                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // close the menu first, otherwise handle exit
        if (menuDialog.getVisibility() == View.VISIBLE) {
            toggleMenu(false);
            return;
        }
        handleBackExit();
    }

    /**
     * Looks up every view and wires the listeners; it must run before anything touches these
     * fields, which onCreate ensures.
     */
    void bindViews() {
        // debug view
        debugView = findViewById(R.id.debug_view);

        scrim = findViewById(R.id.frame_scrim);
        rootLayout = findViewById(R.id.view_root);
        // sensor view
        sensorInput = findViewById(R.id.item_sensor_input);
        batteryMeter = findViewById(R.id.item_battery_meter);
        // connection status
        connectIcon = findViewById(R.id.iv_connect);
        connectOffIcon = findViewById(R.id.iv_connect_off);
        // menu views
        menuButton = findViewById(R.id.iv_btn_menu);
        menuDialog = findViewById(R.id.view_menu_dialog);
        // main views
        projectNameView = findViewById(R.id.tv_project_name);
        joystickButton = findViewById(R.id.iv_btn_joystick);
        downloadButton = findViewById(R.id.iv_btn_download);
        playButton = findViewById(R.id.iv_btn_play);
        stopButton = findViewById(R.id.iv_btn_stop);
        // project view
        View projectView = findViewById(R.id.view_project);
        // register click listener
        projectView.setOnClickListener(this);
        batteryMeter.setOnClickListener(this);
        joystickButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        scrim.setOnClickListener(this);
        menuDialog.setProjectClickListener(this);
        // Only the disconnected icon is clickable, and it tries a USB connection.
        connectOffIcon.setOnClickListener(this::onConnectClicked);
        // set initial connection status
        connectIcon.setVisibility(View.GONE);
        // The screen starts out disconnected until the first packet reaches handlePacket.
        connectOffIcon.setVisibility(View.VISIBLE);
        // tapping the logo repeatedly opens the debug view
        findViewById(R.id.iv_logo).setOnClickListener(this::onLogoTapped);
        // create material transforms
        openTransition = TransitionUtil.createTransform(menuButton, menuDialog);
        closeTransition = TransitionUtil.createTransform(menuDialog, menuButton);
        // logic editor
        logicEditor = findViewById(R.id.logic_editor);
    }

    private void onConnectClicked(View view) {
        connectUsb();
    }

    private void onLogoTapped(View view) {
        tapCount++;
        // The check is greater than ten, so the eleventh tap opens the debug view and the count
        // starts over.
        if (tapCount > 10) {
            tapCount = 0;
            debugVisible = true;
            debugView.setVisibility(View.VISIBLE);
        }
    }

    private void confirmNewProject(DialogInterface dialog, int which) {
        createNewProject();
    }

    /**
     * The current project is saved under its id before a new one replaces it.
     */
    private void saveThenNewProject(DialogInterface dialog, int which) {
        saveProject();
        createNewProject();
    }

    /**
     * A new project is created first, so the example gets a fresh id instead of overwriting the
     * current project's.
     */
    private void confirmOpenExample(int exType, int exampleId, DialogInterface dialog, int which) {
        createNewProject();
        loadExample(exType, exampleId);
    }

    private void saveThenOpenExample(int exType, int exampleId, DialogInterface dialog, int which) {
        saveProject();
        createNewProject();
        loadExample(exType, exampleId);
    }

    private void confirmOpenProject(int projectId, DialogInterface dialog, int which) {
        loadProject(projectId);
    }

    /**
     * Current work is saved before the chosen project replaces it.
     */
    private void saveThenOpenProject(int projectId, DialogInterface dialog, int which) {
        saveProject();
        loadProject(projectId);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Saves under a new id and name, then loads that project so later saves go to it.
     */
    private void saveAsProject(TextInputEditText textInput, DialogInterface dialog, int which) {
        String name = textInput.getText().toString().trim();
        int newProjectId = saveProjectAs(name);
        // open the newly saved project
        loadProject(newProjectId);
    }

    private void saveNamedProject(TextInputEditText textInput, boolean createNew, DialogInterface dialog, int which) {
        // change project name here
        projectNameView.setText(textInput.getText().toString().trim());
        if (createNew) {
            saveProject();
        }
    }

    /**
     * Runs when the newer-robot guide is dismissed: the app switches to the robot's protocol,
     * rebuilds the palette and menu, reorders the blocks and restarts polling after 3000 ms.
     */
    private void applyProtocolUpgrade(int target, DialogInterface dialog) {
        // now app matches robot
        protocolGuideShown = false;
        AppVersionManager.getInstance(getApplicationContext()).setProtocolVersion(target);
        project.protocolVer = target;
        logicEditor.refreshPalette();
        // re-populate menus
        menuDialog.populateMenu();
        menuDialog.setProjectClickListener(this);
        // change block orders (time, move)
        ArrayList<BlockBean> blockBeans = logicEditor.getBlockBeans();
        // The reordered list replaces the editor's blocks.
        ArrayList<BlockBean> orderedBeans = BlockOrder.reorder(blockBeans);
        logicEditor.setBlocks(orderedBeans);
        // reset history manager after setting blocks
        if (historyModel.isEmpty()) {
            historyModel.pushState(orderedBeans);
        }
        // render view once
        logicEditor.redraw();
        // resume timer protocol tx
        startTimer(3000);
    }

    /**
     * Delete button: the current blocks are dropped, and the dismiss handler then runs
     * onOldProtocolDismissed.
     */
    private void setProtocolAndNewProject(int target, DialogInterface dialog, int which) {
        AppVersionManager.getInstance(getApplicationContext()).setProtocolVersion(target);
        createNewProject();
    }

    /**
     * Save button: saveProject records the app's current protocol before the switch to the
     * robot's, and then a fresh project is started.
     */
    private void saveAndKeepProtocol(int target, DialogInterface dialog, int which) {
        saveProject();
        AppVersionManager.getInstance(getApplicationContext()).setProtocolVersion(target);
        createNewProject();
    }

    /**
     * The dialog cannot be cancelled and a button closes it, so this runs after either button; it
     * sets the new project to the robot's protocol and restarts polling after 3000 ms.
     */
    private void onOldProtocolDismissed(int target, DialogInterface dialog) {
        protocolGuideShown = false;
        // keep old protocol
        project.protocolVer = target;
        logicEditor.refreshPalette();
        // re-populate menus
        menuDialog.populateMenu();
        menuDialog.setProjectClickListener(this);
        // resume timer protocol tx
        startTimer(3000);
    }

    /**
     * for debug so result packets number can be checked
     */
    void logExecutableBlocks() {
        // Compiles on its own, apart from sendBlocks, so with debug on the blocks are compiled
        // twice per press; each sent frame is logged with the prefix T.
        ArrayList<BlockBean> beans = logicEditor.getExecutableBlockBeans();
        ArrayList<Pdu> packets = BlockCompiler.compile(beans);
        for (Pdu pdu : packets) {
            String log = "T " + HexFormatter.toHex(pdu.toBytes());
            debugView.appendLog(log);
        }
        debugView.setVisibility(View.VISIBLE);
    }

    /**
     * An empty executable list stops here with a toast, and nothing is written.
     */
    void sendBlocks(int oper) {
        ArrayList<BlockBean> blockBeans = logicEditor.getExecutableBlockBeans();
        if (blockBeans.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.rs_msg_no_block, Toast.LENGTH_SHORT).show();
            return;
        }
        for (BlockBean bean : blockBeans) {
            bean.print();
        }
        ArrayList<Pdu> packets = BlockCompiler.compile(blockBeans);
        sendPackets(packets, oper);
    }

    /**
     * Writes the operation frame (download 2 or play 3, with the number of block frames) and then
     * the compiled frames, waiting for the robot's result after the last one.
     */
    void sendPackets(ArrayList<Pdu> packets, int oper) {
        // Example: 5 compiled frames give an operation frame carrying 5, followed by those frames,
        // so 6 frames go out in one call.
        ArrayList<Pdu> batch = new ArrayList<Pdu>();
        batch.add(PduProtocol.operationFrame(oper, packets.size()));
        batch.addAll(packets);
        UsbSerialManager usbManager = UsbSerialManager.getInstance(getApplicationContext());
        // busy is set before the write; the next incoming packet, an error or a timeout clears it.
        busy = true;
        try {
            // An unanswered poll would make writePackets drop the whole batch.
            usbManager.stopPending();
            usbManager.writePackets(batch, true);
        } catch (IOException e) {
            // A failed write maps to code 500, so onError shows the dialog and clears busy.
            onError(new ProtocolException(500, getString(R.string.rs_msg_try_connect_bot)));
        }
    }

    /**
     * Writes the stop frame; the robot does not answer it.
     */
    void stopProgram() {
        // busy is neither checked nor set here, since no answer is expected that would clear it;
        // onClick still refuses stop while a batch is pending.
        UsbSerialManager usbManager = UsbSerialManager.getInstance(getApplicationContext());
        try {
            // Pending requests are stopped first, as in sendPackets.
            usbManager.stopPending();
            usbManager.writePacket(PduProtocol.stopFrame(), false);
        } catch (IOException e) {
            onError(new ProtocolException(500, getString(R.string.rs_msg_try_connect_bot)));
        }
    }

    /**
     * when received result packet from robot, handle based on argument part
     *
     * @param packet pdu
     */
    void handleResultPacket(Pdu packet) {
        // Received frames are logged with the prefix R, matching the T of logExecutableBlocks.
        if (debugVisible) {
            String log = "R " + HexFormatter.toHex(packet.toBytes());
            debugView.appendLog(log);
        }
        // The argument chooses the outcome; values without a case are ignored.
        int arg = packet.getArgument();
        switch (arg) {
            case PduProtocol.ProtocolConstants.RESULT_SUCCESS:
                Snackbar.make(rootLayout, R.string.rs_msg_download_success, Snackbar.LENGTH_SHORT).show();
                break;
            case PduProtocol.ProtocolConstants.RESULT_FAIL:
                onError(new Exception(getString(R.string.rs_msg_download_fail)));
                break;
            // Handled only while the manager is not yet ready: the flag is set, the user is told,
            // and polling starts with no delay.
            case PduProtocol.ProtocolConstants.RESULT_READY:
                if (!UsbSerialManager.getInstance(getApplicationContext()).isReady()) {
                    UsbSerialManager.getInstance(getApplicationContext()).setReady(true);
                    Snackbar.make(rootLayout, R.string.rs_msg_connected_bot, Snackbar.LENGTH_SHORT).show();
                    // now we can request versions
                    startTimer(0);
                }
                break;
            case PduProtocol.ProtocolConstants.RESULT_TURN_ON:
                showErrorDialog(getString(R.string.rs_title_com_fail), getString(R.string.rs_msg_check_turn_on));
                break;
        }
    }

    /**
     * handle all packet based on protocol type
     *
     * @param packet pdu
     */
    void handlePacket(Pdu packet) {
        // Any incoming packet answers the batch that was sent.
        busy = false;
        // Any packet shows the link is alive, so the connected icon is shown.
        setConnectedState(true);
        if (packet.isValidHeader()) {
            stopProgram();
            return;
        }
        // Only result and sensor commands are handled; other commands are dropped.
        int cmd = packet.getCommand();
        switch (cmd) {
            case PduProtocol.ProtocolConstants.CMD_RESULT:
                handleResultPacket(packet);
                break;
            case PduProtocol.ProtocolConstants.CMD_SENSOR:
                handleSensorPacket(packet);
                break;
        }
    }

    /**
     * saves the current blocks as a new project with the given name
     *
     * @param name string
     * @return id of the new project
     */
    int saveProjectAs(String name) {
        // A fresh id leaves the current project's file alone, and the current project object is
        // not changed here.
        int id = ProjectManager.getInstance().nextProjectId(getApplicationContext());
        ProjectBean bean = new ProjectBean(getApplicationContext(), id);
        bean.projectName = name;
        // The protocol version comes from the current project, while saveProject takes the app's
        // current one.
        bean.protocolVer = project.protocolVer;
        bean.blockBeans = logicEditor.getBlockBeans();
        try {
            ProjectManager.getInstance().save(bean);
            Toast.makeText(this, R.string.common_msg_saved, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            showErrorDialog(getString(R.string.common_msg_saved_fail), e.getMessage());
        }
        return id;
    }

    /**
     * touch save means user want to save current state project!
     */
    boolean saveProject() {
        // set current project values
        project.projectName = projectNameView.getText().toString();
        projectNameView.setText(project.getProjectName(getApplicationContext()));
        project.protocolVer = AppVersionManager.getInstance(this).getProtocolVersion(); // save current app protocol version
        project.blockBeans = logicEditor.getBlockBeans();
        // save project with the current project id
        try {
            ProjectManager.getInstance().save(project);
            Toast.makeText(this, R.string.common_msg_saved, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            showErrorDialog(getString(R.string.common_msg_saved_fail), e.getMessage());
        }
        return false;
    }

    /**
     * touch new means user want to create new project
     */
    void createNewProject() {
        // create project
        int projectId = ProjectManager.getInstance().nextProjectId(getApplicationContext());
        // Each new project takes the next id from ProjectManager and the app's current protocol
        // version.
        project = new ProjectBean(getApplicationContext(), projectId);
        project.protocolVer = AppVersionManager.getInstance(this).getProtocolVersion();
        projectNameView.setText(project.getProjectName(this));
        logicEditor.clearBlocks();
        // stack must be cleared when we clean the block
        historyModel.clear();
        historyModel.pushState(new ArrayList<BlockBean>()); // set initial state as empty
        // re-render block view
        logicEditor.redraw();
        // Clearing the draft keeps a restart from reloading the old blocks; the next pause saves a
        // draft only if the editor has blocks.
        ProjectManager.getInstance().clearDraft(this);
    }

    /**
     * load example project
     *
     * @param exType ex type
     * @param exId   ex id
     */
    void loadExample(int exType, int exId) {
        // Only the name and blocks are replaced, so the current project's id and protocol version
        // stay; the dialog paths create a new project first.
        historyModel.clear();
        ProjectBean bean = ProjectManager.getInstance().loadExample(getApplicationContext(), exType, exId);
        // change project name and block
        project.projectName = bean.projectName;
        project.blockBeans = bean.blockBeans;
        projectNameView.setText(project.getProjectName(getApplicationContext()));
        // change block orders (time, move)
        if (AppVersionManager.getInstance(getApplicationContext()).getProtocolVersion() > 2) {
            // Examples are reordered whenever the app protocol is above 2, e.g. app 3 reorders and
            // app 2 keeps the stored order.
            project.blockBeans = BlockOrder.reorder(project.blockBeans);
        }
        logicEditor.setBlocks(project.blockBeans);
        // reset history manager after setting blocks
        historyModel.pushState(project.blockBeans);
        // render view
        logicEditor.redraw();
        Toast.makeText(this, R.string.project_msg_load_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * load saved project
     *
     * @param projectId project id
     */
    void loadProject(int projectId) {
        project = ProjectManager.getInstance().loadProject(getApplicationContext(), projectId);
        projectNameView.setText(project.getProjectName(this));
        // change project data
        if (project.protocolVer <= 2 && AppVersionManager.getInstance(getApplicationContext()).getProtocolVersion() > 2) {
            // Reordering happens only for projects saved at protocol 2 or below while the app is
            // above 2; e.g. saved 2 with app 3 reorders, saved 3 with app 3 does not.
            ArrayList<BlockBean> orderedBlocks = BlockOrder.reorder(project.blockBeans);
            logicEditor.setBlocks(orderedBlocks);
        } else {
            logicEditor.setBlocks(project.blockBeans);
        }
        // History starts over with one state for the loaded project.
        historyModel.clear();
        historyModel.pushState(project.blockBeans);
        // render view
        logicEditor.redraw();
        Toast.makeText(this, R.string.project_msg_load_success, Toast.LENGTH_SHORT).show();
    }

    void handleSensorPacket(Pdu packet) {
        // Any sensor packet shows the sensor and battery views again after an error or timeout hid
        // them.
        setSensorVisible(true);
        sensorInput.setSensorInputValue(packet);
        int battery = batteryMeter.updateLevel(packet);
        // Only a level of exactly 10 from updateLevel triggers the warning.
        if (battery == 10) {
            // At most one warning per 30000 ms; e.g. packets every 500 ms at level 10 give one
            // snackbar every 30 s, and it stays until its action dismisses it.
            if (System.currentTimeMillis() - lastSnackbarTime > 30000) {
                lastSnackbarTime = System.currentTimeMillis();
                Snackbar snackbar = Snackbar.make(rootLayout, R.string.battery_msg_need_change, Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("확인", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackbar.dismiss();
                    }
                });
                snackbar.show();
            }
        }
    }

    void setSensorVisible(boolean visible) {
        // INVISIBLE keeps the sensor view's space in the layout, while GONE removes the battery
        // meter's.
        sensorInput.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        batteryMeter.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setConnectedState(boolean connected) {
        // The two icons are always set together, so exactly one of them is visible.
        connectIcon.setVisibility(connected ? View.VISIBLE : View.GONE);
        connectOffIcon.setVisibility(connected ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
        // Timer and busy are reset before the isDestroyed check, so they are cleared even when no
        // view is updated.
        cancelTimer();
        busy = false;
        if (isDestroyed()) {
            return;
        }
        // View changes are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setSensorVisible(false);
                setConnectedState(false);
                // only large error should be shown
                if (e instanceof ProtocolException) {
                    // Only a ProtocolException opens a dialog; other exceptions, such as the
                    // download failure from handleResultPacket, only reset the icons and hide the
                    // sensors.
                    showErrorDialog(getString(R.string.rs_title_com_fail), e.getMessage());
                }
            }
        });
    }

    @Override
    public void onTimeout() {
        // Same reset as onError, but it ends with a short toast instead of a dialog.
        cancelTimer();
        busy = false;
        super.onTimeout();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setSensorVisible(false);
                setConnectedState(false);
                Toast.makeText(MainActivity.this, R.string.rs_msg_timeout, Toast.LENGTH_SHORT).show();
            }
        });
    }

    void showErrorDialog(String title, String message) {
        MaterialAlertDialogBuilder builder = DialogUtils.createBuilder(this, title, message);
        builder.setPositiveButton(R.string.common_word_ok, (dialog, which) -> dismissDialog(dialog, which));
        // Cannot be cancelled, so the user must press OK.
        builder.setCancelable(false);
        builder.show();
    }

    void showNewProjectDialog() {
        MaterialAlertDialogBuilder builder = DialogUtils.createBuilder(this, getString(R.string.project_title_new_project), getString(R.string.project_confirm_new_project));
        // Positive starts a fresh project and drops the blocks; negative saves first.
        builder.setPositiveButton(R.string.project_menu_new, (dialog, which) -> confirmNewProject(dialog, which));
        builder.setNegativeButton(R.string.project_menu_new_and_save, (dialog, which) -> saveThenNewProject(dialog, which));
        builder.show();
    }

    void showOpenExampleDialog(int exType, int exampleId) {
        String title = getString(R.string.example_title_open);
        // Types 1, 2 and 3 get their own titles; 0 and any other value keep the default one.
        switch (exType) {
            case 2:
                title = getString(R.string.example_neobot_title_open);
                break;
            case 1:
                title = getString(R.string.example_soco_title_open);
                break;
            case 3:
                title = getString(R.string.example_thinkcar_title_open);
                break;
        }
        MaterialAlertDialogBuilder builder = DialogUtils.createBuilder(this, title, getString(R.string.example_confirm_open));
        builder.setPositiveButton(R.string.project_menu_open, (dialog, which) -> confirmOpenExample(exType, exampleId, dialog, which));
        builder.setNegativeButton(R.string.project_menu_open_save, (dialog, which) -> saveThenOpenExample(exType, exampleId, dialog, which));
        builder.show();
    }

    void showOpenProjectDialog(int projectId) {
        MaterialAlertDialogBuilder builder = DialogUtils.createBuilder(this, getString(R.string.project_title_open_project),
                getString(R.string.project_confirm_open_project));
        builder.setPositiveButton(R.string.project_menu_open, (dialog, which) -> confirmOpenProject(projectId, dialog, which));
        builder.setNegativeButton(R.string.project_menu_open_save, (dialog, which) -> saveThenOpenProject(projectId, dialog, which));
        builder.show();
    }

    /**
     * The choice comes back in onActivityResult under code 3002, carrying example_id and ex_type.
     */
    void openExampleList(int exType) {
        Intent intent = new Intent(getApplicationContext(), ExampleActivity.class);
        intent.putExtra("ex_type", exType);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 3002);
    }

    void openJoystick() {
        Intent intent = new Intent(getApplicationContext(), JoystickActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Code 3001 has no case in onActivityResult, so the joystick screen's result is ignored.
        startActivityForResult(intent, 3001);
    }

    /**
     * Follows the same path as the first onResume, but adds toasts for a missing device and for a
     * connect attempt.
     */
    protected void connectUsb() {

        UsbSerialManager usbManager = UsbSerialManager.getInstance(getApplicationContext());
        if (usbManager.isPortOpen()) {
            // usb port connected
            return;
        }
        // if usb device connected, then get permission of it
        UsbDevice device = usbManager.findTargetDevice();
        if (device == null) {
            Toast.makeText(this, R.string.usb_msg_try_connect_usb, Toast.LENGTH_SHORT).show();
            return;
        }
        if (usbManager.hasPermission(device)) {
            Toast.makeText(this, R.string.rs_msg_try_connect, Toast.LENGTH_SHORT).show();
            usbManager.openSerialPort(device);
        } else {
            usbManager.requestPermission(device);
        }
    }

    void openProjectList() {
        Intent intent = new Intent(getApplicationContext(), ProjectListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 3003);
    }

    protected void startTimer(int delay) {
        // Only one timer runs at a time: a running timer makes this a no-op, so e.g. startTimer(0)
        // from a READY packet does not restart an active 3000 ms wait.
        if (requestTimer != null && requestTimer.isRunning()) {
            return;
        }
        requestTimer = new RequestTimer(getApplicationContext());
        // Passes the start delay in ms and a 500 ms period.
        requestTimer.start(delay, 500L);
    }

    protected void cancelTimer() {
        if (requestTimer != null) {
            requestTimer.cancel();
            // Set to null so the next startTimer builds a new timer.
            requestTimer = null;
        }
    }

    void toggleMenu(boolean openMenu) {
        if (openMenu) {
            // The delayed transition begins before the visibility changes, so those changes
            // animate with the chosen transform.
            TransitionManager.beginDelayedTransition(menuDialog, openTransition);
            menuButton.setVisibility(View.INVISIBLE);
            menuDialog.setVisibility(View.VISIBLE);
            scrim.setVisibility(View.VISIBLE);
        } else {
            TransitionManager.beginDelayedTransition(menuDialog, closeTransition);
            menuDialog.setVisibility(View.GONE);
            scrim.setVisibility(View.GONE);
            menuButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * createNew is true on the first save of an unnamed project, and then only Save and Cancel are
     * offered; when opened from the project name, Save-As is added if the editor has blocks.
     */
    void showSaveDialog(final boolean createNew) {
        @SuppressLint("InflateParams") View childView = DensityUtil.inflate(this, R.layout.item_input);
        MaterialAlertDialogBuilder dlg = new MaterialAlertDialogBuilder(this);
        final TextInputEditText input = childView.findViewById(R.id.tie_file_name);
        input.setHint(R.string.project_hint_name);
        input.setText(projectNameView.getText()); // set original value to text
        dlg.setView(childView);
        if (!logicEditor.getBlockBeans().isEmpty() && !createNew) {
            dlg.setPositiveButton(R.string.common_word_save_as,
                    (dialog, which) -> saveAsProject(input, dialog, which));
        }
        dlg.setNegativeButton(R.string.common_word_save,
                (dialog, which) -> saveNamedProject(input, createNew, dialog, which));
        dlg.setNeutralButton(R.string.common_word_cancel, null);
        final AlertDialog alertDialog = dlg.create();
        alertDialog.show();
        // Save-As starts disabled, since the text still equals the current name.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled only when the trimmed text differs from the label; e.g. with label Car,
                // the text "Car " keeps it disabled.
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
                        !s.toString().trim().equals(projectNameView.getText().toString()));
                // Save is disabled for blank text, but before the first edit it stays enabled
                // whatever the label holds.
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(!s.toString().trim().isEmpty());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    void showBatteryStatus() {
        int lvl = batteryMeter.getLevel();

        // Levels up to 10 show the lowest-battery dialog, e.g. 10 goes there and 11 shows the
        // remaining level.
        if (lvl <= 10) {
            String message = getString(R.string.battery_msg_lowest, lvl);
            DialogUtils.showCloseDialog(this, getString(R.string.battery_title_lowest), message);
        } else {
            String message = String.format(Locale.getDefault(), getString(R.string.battery_msg_remain), lvl);
            DialogUtils.showAlert(this, getString(R.string.battery_title_status), message);
        }
    }

    void showProtocolChangeGuide(final int appVersion, final int target) {
        // Returns while a guide is open; with equal versions neither branch runs and no dialog
        // appears.
        if (protocolGuideShown) return;
        if (appVersion < target) { // the robot's generation is newer than the app's: the app switches up to it
            String title = getString(R.string.firmware_title_new_version);
            String message = getString(R.string.firmware_msg_new_version);
            protocolGuideShown = true;
            AlertDialog ad = DialogUtils.showAlertWithOk(this, title, message, true);
            // The upgrade runs on dismissal, however the dialog was closed.
            ad.setOnDismissListener(dialog -> applyProtocolUpgrade(target, dialog));
        } else if (appVersion > target) { // the robot's generation is older than the app's
            MaterialAlertDialogBuilder dlg = DialogUtils.createBuilder(this, getString(R.string.firmware_title_old_version), getString(R.string.firmware_msg_old_version));
            dlg.setNegativeButton(R.string.common_word_delete, (dialog, which) -> setProtocolAndNewProject(target, dialog, which)); // new protocol without saving
            dlg.setPositiveButton(R.string.common_word_save, (dialog, which) -> saveAndKeepProtocol(target, dialog, which)); // save current progress
            // Cannot be cancelled, so it closes only through a button, and the dismiss listener
            // then runs.
            dlg.setCancelable(false);
            dlg.setOnDismissListener(dialog -> onOldProtocolDismissed(target, dialog));
            dlg.show();
            protocolGuideShown = true;
        }
    }
}
