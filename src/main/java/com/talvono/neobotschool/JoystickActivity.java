/*
 * Full-screen joystick controller that turns drags of an on-screen stick and presses of four
 * buttons into device command frames written over USB serial to a robot. Touch handlers on the
 * stick and button areas update shared state (touching, activeButton, tuning, sleeping) and call
 * the send helpers. Each send helper checks that the port is open, builds a Pdu with PacketBuilder
 * and writes it with retry. Incoming frames arrive through onPacketReceived and are moved to the
 * UI thread, where they trigger either the error reset or, for a ready result, a one-time
 * connected notice. Sleep and tuning toggle only on long press; a short tap just shows a hint.
 */
package com.talvono.neobotschool;

import app.core.AppBaseActivity;
import app.core.AppVersionManager;
import app.core.DialogUtils;
import app.core.PacketBuilder;
import app.core.Pdu;
import app.core.PduProtocol;
import app.core.SendOption;
import app.core.SettingsStore;
import app.core.TextStyleHelper;
import app.core.UsbSerialManager;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.net.ConnectException;

public class JoystickActivity extends AppBaseActivity implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    private final String tag = JoystickActivity.class.getSimpleName();

    CoordinatorLayout rootLayout;
    ImageButton backButton;
    TextView sleepButton, tuneButton;
    View controlArea, stick;
    ImageView button1Icon, button2Icon, button3Icon, button4Icon;
    View button1Area, button2Area, button3Area, button4Area;
    ImageView leftArrow, topArrow, rightArrow, bottomArrow;
    ImageView logo;

    SettingsStore serialStore;
    /**
     * Counts logo taps while tuning; it is reset to 0 only when the version switch fires, not when
     * tuning is turned off.
     */
    int clickCount = 0;

    /**
     * Finger displacement from the touch-down point in raw screen pixels during a move; reused to
     * hold the clamped stick position when the drag exceeds maxRadius.
     */
    float offsetX, offsetY;
    float touchDownX, touchDownY;
    /**
     * Travel available to the stick inside controlArea (area size minus stick size), used to scale
     * stick positions to the 0..200 joystick range.
     */
    float rangeX, rangeY;
    float distance;
    double angle;

    float stickWidth, stickHeight;
    /**
     * Largest distance in pixels the stick may move from its rest point: half the area width minus
     * half the stick width, e.g. area 600 and stick 200 give 200.
     */
    int maxRadius;
    float touchSlop;

    /**
     * Rest position of the stick, captured on the first touch; 0,0 means not yet measured, which
     * both onTouch and handleError test for.
     */
    float stickCenterX = 0.0f, stickCenterY = 0.0f;

    boolean sleeping;
    boolean tuning;
    /**
     * True while a finger is on the stick; sendButtonPacket drops button frames while it is set.
     */
    boolean touching;

    /**
     * Number 1 to 4 of the button being held, or 0 when none; carried in every joystick frame as
     * well as sent on its own.
     */
    int activeButton;

    @Override
    public void onPacketReceived(final Pdu pdu) {
        // Dispatch is posted to the UI thread because its handlers change views and show dialogs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dispatchPacket(pdu);
            }
        });
    }

    /**
     * Last error dialog shown, kept so showErrorDialog can skip a new one while this one is still
     * visible.
     */
    AlertDialog errorDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            // Short taps on sleep and tune only tell the user to long-press; the actions
            // themselves run in onLongClick.
            case R.id.btn_sleep:
            case R.id.btn_tune: {
                Toast.makeText(JoystickActivity.this, getString(R.string.common_msg_apply_long_pressed), Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle saveInstance) {
        // The P1 store is opened and key P1I02 set to 0 before the base class's onCreate runs.
        serialStore = new SettingsStore(getApplicationContext(), "P1");
        serialStore.putInt("P1I02", 0);
        super.onCreate(saveInstance);

        this.touchSlop = ViewConfiguration.get(getApplicationContext()).getScaledPagingTouchSlop();

        setContentView(R.layout.joystick);

        this.rootLayout = findViewById(R.id.view_root);

        this.backButton = findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(this);

        this.sleepButton = findViewById(R.id.btn_sleep);
        this.tuneButton = findViewById(R.id.btn_tune);
        this.sleepButton.setOnClickListener(this);
        this.tuneButton.setOnClickListener(this);

        this.sleepButton.setOnLongClickListener(this);
        this.tuneButton.setOnLongClickListener(this);

        this.controlArea = findViewById(R.id.view_control_area);

        this.stick = findViewById(R.id.view_stick);
        this.stick.setOnTouchListener(this);

        this.button1Icon = findViewById(R.id.iv_btn_1);
        this.button2Icon = findViewById(R.id.iv_btn_2);
        this.button3Icon = findViewById(R.id.iv_btn_3);
        this.button4Icon = findViewById(R.id.iv_btn_4);
        this.button1Area = findViewById(R.id.view_btn_1);
        this.button2Area = findViewById(R.id.view_btn_2);
        this.button3Area = findViewById(R.id.view_btn_3);
        this.button4Area = findViewById(R.id.view_btn_4);
        this.leftArrow = findViewById(R.id.iv_direction_left);
        this.topArrow = findViewById(R.id.iv_direction_top);
        this.rightArrow = findViewById(R.id.iv_direction_right);
        this.bottomArrow = findViewById(R.id.iv_direction_bottom);
        this.logo = findViewById(R.id.iv_logo);


        // Each button area gets its own listener carrying its number 1 to 4, which becomes
        // activeButton while pressed.
        this.button1Area.setOnTouchListener(new ButtonTouchListener(1));
        this.button2Area.setOnTouchListener(new ButtonTouchListener(2));
        this.button3Area.setOnTouchListener(new ButtonTouchListener(3));
        this.button4Area.setOnTouchListener(new ButtonTouchListener(4));

        this.button1Area.setClickable(true);
        this.button2Area.setClickable(true);
        this.button3Area.setClickable(true);
        this.button4Area.setClickable(true);

        // Both toggles start false, so both buttons are drawn in their inactive style.
        this.setButtonStyle(this.sleepButton, this.sleeping);
        this.setButtonStyle(this.tuneButton, this.tuning);

        // Tapping the logo more than ten times in tuning mode switches the app version
        this.logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tuning) {
                    return;
                }

                // Post-increment compares the old count: taps seeing count 0 to 10 pass through,
                // so the twelfth tap in tuning mode (count 11) triggers the switch.
                if (clickCount++ > 10) {
                    clickCount = 0;

                    AppVersionManager verManager = AppVersionManager.getInstance(getApplicationContext());
                    int versionState = verManager.getVersion();

                    // Version 3 switches to 2; any other value switches to 3.
                    if (versionState == 3) {
                        verManager.setVersion(2);
                        Toast.makeText(JoystickActivity.this, "앱을 재시작하세요( V2 -> V1)", Toast.LENGTH_SHORT).show();
                    } else {
                        verManager.setVersion(3);
                        Toast.makeText(JoystickActivity.this, "앱을 재시작하세요( V1 -> V2)", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sleep:
                toggleSleep();
                break;
            case R.id.btn_tune:
                // Enabled state is set from tuning before it flips, so turning tuning on (old
                // value false) disables the four buttons and turning it off enables them again.
                this.button1Icon.setEnabled(this.tuning);
                this.button2Icon.setEnabled(this.tuning);
                this.button3Icon.setEnabled(this.tuning);
                this.button4Icon.setEnabled(this.tuning);
                this.button1Area.setEnabled(this.tuning);
                this.button2Area.setEnabled(this.tuning);
                this.button3Area.setEnabled(this.tuning);
                this.button4Area.setEnabled(this.tuning);
                this.tuning = !this.tuning;
                this.setButtonStyle(this.tuneButton, this.tuning);
                break;
        }
        // Returning true consumes the long press, so no short click and hint toast follow it.
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registering on every resume makes this activity the receiver of frames whenever it
        // returns to the foreground.
        UsbSerialManager.getInstance(getApplicationContext()).setCallback(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touching = true;
                // Back, sleep and tune stay disabled for the length of the drag and are re-enabled
                // on release or error.
                this.setButtonsEnabled(false);
                // Geometry is measured once, on the first touch, when layout has already given the
                // views their sizes.
                if (stickCenterX == 0.0f && stickCenterY == 0.0f) {
                    stickCenterX = v.getX();
                    stickCenterY = v.getY();
                    stickWidth = v.getWidth();
                    stickHeight = v.getHeight();
                    rangeX = controlArea.getWidth() - stickWidth;
                    rangeY = controlArea.getHeight() - stickHeight;
                    maxRadius = (int) (((controlArea.getWidth() / 2) - (stickWidth / 2)));
                }
                // Raw screen coordinates keep the offset relative to the finger even though the
                // stick view itself moves under it.
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                // 100,100 is the same value sent on release and on error, marking the stick at
                // rest.
                this.sendJoystickPacket(100, 100);
                break;
            case MotionEvent.ACTION_MOVE:
                offsetX = event.getRawX() - touchDownX;
                offsetY = event.getRawY() - touchDownY;

                // Polar form of the offset: distance decides clamping, and angle drives both the
                // clamp and the arrow highlight.
                distance = (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                angle = Math.atan2(offsetY, offsetX);

                updateDirection((int) (angle * (180 / Math.PI)));

                // Past maxRadius the stick is pinned on the circle of that radius along the drag
                // angle; e.g. with maxRadius 200, a 300 px drag straight right (angle 0) leaves it
                // 200 px right of rest.
                if (distance > maxRadius) {
                    offsetX = stickCenterX + (float) (maxRadius * Math.cos(angle));
                    offsetY = stickCenterY + (float) (maxRadius * Math.sin(angle));
                    v.setX(offsetX);
                    v.setY(offsetY);
                } else {
                    v.setX(stickCenterX + offsetX);
                    v.setY(stickCenterY + offsetY);
                }
                // Position scales linearly across the travel range: with rangeX 400, X 0 gives 0,
                // X 200 gives 100 and X 400 gives 200.
                float veloX = v.getX() * 200.0f / rangeX;
                float veloY = v.getY() * 200.0f / rangeY;
                this.sendJoystickPacket(Math.round(veloX), Math.round(veloY));
                // Blocks the UI thread for 10 ms after each move frame, spacing out writes.
                this.pause(10);
                break;
            // Release or cancel snaps the stick back, clears the arrows and sends the rest value
            // before the buttons are re-enabled.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.touching = false;
                v.setX(stickCenterX);
                v.setY(stickCenterY);
                this.resetDirections();
                this.sendJoystickPacket(100, 100);
                this.setButtonsEnabled(true);
                break;
        }
        return true;
    }


    /**
     * Sends a button frame on press and a 0 frame on release for one of the four button areas.
     */
    class ButtonTouchListener implements View.OnTouchListener {

        private int button;

        public ButtonTouchListener(int button) {
            this.button = button;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    activeButton = this.button;
                    sendButtonPacket(activeButton);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activeButton = 0;
                    sendButtonPacket(activeButton);
                    break;
            }
            // Returning false leaves the event to the view's own handling, so its pressed state
            // and click still work.
            return false;
        }
    }


    void resetDirections() {
        this.setDirectionHighlight(false, leftArrow);
        this.setDirectionHighlight(false, topArrow);
        this.setDirectionHighlight(false, rightArrow);
        this.setDirectionHighlight(false, bottomArrow);
    }

    void setButtonsEnabled(boolean enabled) {
        this.backButton.setEnabled(enabled);
        this.sleepButton.setEnabled(enabled);
        this.tuneButton.setEnabled(enabled);
    }

    void dispatchPacket(Pdu pdu) {
        // When isValidHeader() returns true, the error path runs and the frame's command is not
        // examined.
        if (pdu.isValidHeader() == true) {
            this.handleError();
            return;
        }
        switch (pdu.getCommand()) {
            // Only CMD_RESULT frames are handled; other commands are ignored.
            case PduProtocol.ProtocolConstants.CMD_RESULT:
                this.showConnectedNotice(pdu);
                break;
        }
    }


    /**
     * An error frame from the robot: shows the failure and puts the stick back to rest, sending the
     * centre position so the robot stops.
     */
    void handleError() {
        // Skipped when the rest position was never measured, since the stick would otherwise be
        // moved to 0,0.
        if (stickCenterX != 0.0f || stickCenterY != 0.0f) {
            stick.setX(stickCenterX);
            stick.setY(stickCenterY);
        }
        this.touching = false;
        this.resetDirections();
        this.setButtonsEnabled(true);
        this.sendJoystickPacket(100, 100);
        this.showErrorDialog(getString(R.string.rs_title_com_fail), getString(R.string.rs_msg_robot_error));
    }

    /**
     * Sends a command 100 frame for the given button, where 0 means released.
     */
    void sendButtonPacket(int button) {
        try {
            // The open-port check comes first, so the error dialog appears even while the stick is
            // held.
            if (!UsbSerialManager.getInstance(getApplicationContext()).isPortOpen()) {
                this.showErrorDialog(getString(R.string.rs_title_com_fail), getString(R.string.usb_msg_try_connect_usb));
                return;
            }

            // Button frames are dropped during a drag, though activeButton is still set and
            // travels in the joystick frames.
            if (this.touching == true) {
                return;
            }

            Pdu pdu = new Pdu();
            pdu.send(PduProtocol.ProtocolConstants.CMD_DEVICE /* 장치 */, 0x00, PacketBuilder.buildCommand(100, button));
            UsbSerialManager.getInstance(getApplicationContext()).writePacket(pdu, SendOption.retry);
        } catch (ConnectException ex) {
            this.showErrorDialog(getString(R.string.rs_title_com_fail), getString(R.string.rs_msg_try_connect_bot));
        } catch (IOException e) {
            Log.e(this.tag, "serailTxButtonPdu: ", e);
        }
    }

    void toggleSleep() {
        try {
            if (!UsbSerialManager.getInstance(getApplicationContext()).isPortOpen()) {
                this.showErrorDialog(getString(R.string.rs_title_com_fail), getString(R.string.usb_msg_try_connect_usb));
                return;
            }

            // Code 7 is sent when sleeping is true and 6 when false, under command 101; a failed
            // write leaves sleeping and the button style unchanged.
            int buttonCode = this.sleeping ? 7 : 6;

            Pdu pdu = new Pdu();
            pdu.send(PduProtocol.ProtocolConstants.CMD_DEVICE /* 장치 */, 0x00, PacketBuilder.buildCommand(101, buttonCode));
            UsbSerialManager.getInstance(getApplicationContext()).writePacket(pdu, SendOption.retry);
            // The flag flips only once the frame is written.
            this.sleeping = !this.sleeping;
            this.setButtonStyle(this.sleepButton, this.sleeping);
        } catch (ConnectException ex) {
            this.showErrorDialog(getString(R.string.rs_title_com_fail), getString(R.string.rs_msg_try_connect_bot));
        } catch (IOException e) {
            Log.e(this.tag, "serailTxButtonPdu: ", e);
        }
    }

    /**
     * Sends command 102 with stick x and y on the 0..200 scale, plus the held button and the
     * tuning flag.
     */
    void sendJoystickPacket(int x, int y) {
        try {
            if (!UsbSerialManager.getInstance(getApplicationContext()).isPortOpen()) {
                this.showErrorDialog(getString(R.string.rs_title_com_fail), getString(R.string.usb_msg_try_connect_usb));
                return;
            }

            Pdu pdu = new Pdu();

            pdu.send(PduProtocol.ProtocolConstants.CMD_DEVICE /* 장치 */, 0x00, PacketBuilder.buildJoystickCommand(102, x, y, activeButton, tuning));
            UsbSerialManager.getInstance(getApplicationContext()).writePacket(pdu, SendOption.retry);
        } catch (ConnectException ex) {
            this.showErrorDialog(getString(R.string.rs_title_com_fail), getString(R.string.rs_msg_try_connect_bot));
        } catch (IOException e) {
            Log.e(this.tag, "serailTxButtonPdu: ", e);
        }
    }

    /**
     * On gives a red tint at double size; off gives a green tint at normal size.
     */
    void setDirectionHighlight(boolean on, ImageView arrow) {
        int color = ContextCompat.getColor(getApplicationContext(),
                on ? R.color.red_600 : R.color.green_500);
        float scale = on ? 2.0f : 1.0f;
        arrow.setColorFilter(color);
        arrow.setScaleX(scale);
        arrow.setScaleY(scale);
    }

    /**
     * Active toggles get a primary-coloured background with white text, inactive ones a white
     * background with grey text.
     */
    void setButtonStyle(TextView button, boolean active) {
        if (active) {
            TextStyleHelper.applyRoundedBackground(this, button,
                    32.0f, R.color.colorPrimary, R.color.white);
            button.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        } else {
            TextStyleHelper.applyRoundedBackground(this, button,
                    32.0f, R.color.white, R.color.scolor_grey_50);
            button.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.scolor_grey_50));
        }
    }

    void showErrorDialog(String title, String msg) {
        // At most one error dialog is visible at a time; move events can fail many times per
        // second and would otherwise stack dialogs.
        if (this.errorDialog != null && this.errorDialog.isShowing()) return;
        this.errorDialog = DialogUtils.showAlert(this, title, msg);
    }

    /**
     * Interruption is printed and the rest of the delay is skipped.
     */
    void pause(int delay) {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes degrees from atan2 in screen coordinates (y grows downward), in the range -180..180.
     */
    void updateDirection(int angle) {
        if (angle < 0) {
            angle += 360;
        }

        // Shift by 45 degrees so each quadrant is centred on an arrow
        angle += 45;
        // Region 0 or 4 is right (-45..45), 1 bottom, 2 left, 3 top; e.g. a straight-down drag
        // gives 90+45=135, region 1, while straight up gives -90, then 270, then 315, region 3.
        int region = angle / 90;

        switch (region) {
            case 4:
            case 0:
                this.setDirectionHighlight(false, leftArrow);
                this.setDirectionHighlight(false, topArrow);
                this.setDirectionHighlight(true, rightArrow);
                this.setDirectionHighlight(false, bottomArrow);
                break;
            case 1:
                this.setDirectionHighlight(false, leftArrow);
                this.setDirectionHighlight(false, topArrow);
                this.setDirectionHighlight(false, rightArrow);
                this.setDirectionHighlight(true, bottomArrow);
                break;
            case 2:
                this.setDirectionHighlight(true, leftArrow);
                this.setDirectionHighlight(false, topArrow);
                this.setDirectionHighlight(false, rightArrow);
                this.setDirectionHighlight(false, bottomArrow);
                break;
            case 3:
                this.setDirectionHighlight(false, leftArrow);
                this.setDirectionHighlight(true, topArrow);
                this.setDirectionHighlight(false, rightArrow);
                this.setDirectionHighlight(false, bottomArrow);
                break;
            // Any other region clears all arrows.
            default:
                resetDirections();
                break;
        }
    }

    void showConnectedNotice(Pdu pdu) {
        // Acts only on a ready result and only while the manager is not yet marked ready, so the
        // snackbar appears once until that flag is cleared.
        if (pdu.getArgument() != PduProtocol.ProtocolConstants.RESULT_READY) return;
        if (UsbSerialManager.getInstance(getApplicationContext()).isReady()) return;
        UsbSerialManager.getInstance(getApplicationContext()).setReady(true);
        Snackbar.make(rootLayout, getString(R.string.rs_msg_connected_bot), Snackbar.LENGTH_SHORT).show();
    }
}
