/*
 * Pins down the byte rules of the robot link without a device. It covers how Pdu builds and checks
 * frames, how BlockCompiler turns a linked block tree into one frame per step, and which received
 * frames UsbSerialManager passes to its callback. Each test starts from a newly built
 * UsbSerialManager whose callback logs every event as a string in events, so a test can compare
 * the whole sequence in order. Incoming bytes go straight into onNewData, and no port is ever
 * opened.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import app.core.util.HexFormatter;

import com.talvono.neobotschool.bean.BlockBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;

/** The frame rules the robot link rests on: Pdu, BlockCompiler and UsbSerialManager. */
@RunWith(RobolectricTestRunner.class)
public class LinkRulesTest {
    private Context context;
    private UsbSerialManager usb;
    /**
     * Filled by the callback in call order; JUnit makes a new instance per test, so it starts
     * empty each time.
     */
    private final ArrayList<String> events = new ArrayList<String>();

    @Before
    public void freshManager() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Clearing the static field by reflection makes getInstance build a new manager here;
        // without it, a manager and callback left by an earlier test would take these frames.
        Field field = UsbSerialManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        usb = UsbSerialManager.getInstance(context);
        usb.setCallback(new SerialCallback() {
            public void onOpened() { events.add("opened"); }
            public void onDetached() { events.add("detached"); }
            public void onDataStopped() { events.add("stopped"); }
            public void onError(Exception e) { events.add("error"); }
            public void onVersionMismatch(int app, int robot) { events.add("version " + app + "->" + robot); }
            public void onPduReceived(Pdu pdu) { events.add("pdu " + HexFormatter.toHex(pdu.toBytes())); }
        });
    }

    @After
    public void close() {
        // Runs after every test, including writeNeedsOpenPort, where the port was never opened.
        usb.closePort();
    }

    private static String hex(Pdu pdu) {
        return HexFormatter.toHex(pdu.toBytes());
    }

    /**
     * Builds an outgoing frame through Pdu.send, the same path the app uses, rather than writing
     * the bytes by hand.
     */
    private static Pdu frame(int command, int argument, int... data) {
        Pdu pdu = new Pdu();
        pdu.send(command, argument, data);
        return pdu;
    }

    private void receive(int... values) {
        byte[] bytes = new byte[values.length];
        // The cast keeps the low 8 bits, so 0xFF becomes the byte -1, just as a serial read
        // delivers it.
        for (int i = 0; i < values.length; i++)
            bytes[i] = (byte) values[i];
        usb.onNewData(bytes);
    }

    @Test
    public void framesCarryHeaderCommandArgumentDataAndEightBitChecksum() {
        // Worked example: command 1, argument 3, and the value 300 as the two bytes 01 2C. The
        // checksum is 1 + 3 + 1 + 44 = 49, which is 0x31; the header bytes are not summed.
        assertEquals("FF 55 00 01 03 01 2C 31", hex(PduProtocol.operationFrame(3, 300)));
        // 2 + 4 + 255 + 100 + 0 + 1 = 362, kept as 0x6A.
        assertEquals("FF 55 00 02 04 FF 64 00 01 6A", hex(frame(2, 4, 255, 100, 0, 1)));
        // Argument 0 gives the short layout: data from byte 4.
        assertEquals("FF 55 00 05 64 02 6B", hex(frame(5, 0, 100, 2)));
    }

    @Test
    public void receivedFrameReadsGenerationAndFailsBadChecksum() throws Exception {
        Pdu good = new Pdu();
        // The third byte BB reads as generation 3 and AA as generation 2. Here 3 + 1 = 4 matches
        // the last byte, while the bad frame's 5 does not, so verifyChecksum throws
        // ChecksumException. A 55 header matches but gives isValidHeader false, while the EE error
        // header below gives true.
        good.setReceivedFrame(new int[]{0xFF, 0x55, 0xBB, 3, 1, 4});
        assertEquals(3, good.getFrameType());
        assertTrue(good.isHeaderMatch());
        assertFalse(good.isValidHeader());
        good.verifyChecksum();
        Pdu bad = new Pdu();
        bad.setReceivedFrame(new int[]{0xFF, 0x55, 0xAA, 3, 1, 5});
        assertEquals(2, bad.getFrameType());
        try {
            bad.verifyChecksum();
            fail();
        } catch (ChecksumException e) {
            assertFalse(bad.isValidHeader());
        }
        Pdu error = new Pdu();
        error.setReceivedFrame(new int[]{0xFF, 0xEE, 0xAA, 3, 0, 3});
        assertTrue(error.isValidHeader());
    }

    private static BlockBean block(HashMap<String, BlockBean> all, String id, String type, String opCode, Integer... values) {
        BlockBean bean = new BlockBean(id, type, opCode);
        for (Integer v : values)
            bean.values.add(v);
        all.put(id, bean);
        return bean;
    }

    @Test
    public void compilerClosesSubStacksAndAppliesArgumentBlocks() {
        HashMap<String, BlockBean> all = new HashMap<String, BlockBean>();
        // Type and op codes are used as the compiler reads them; each extra integer goes into the
        // block's values, such as the repeat count 3.
        BlockBean repeat = block(all, "1", "p", "2_repeat", 3);
        block(all, "2", "c", "2_wait_sec", 1);
        BlockBean led = block(all, "3", "ca", "2_led_on");
        block(all, "4", "a", "2_led_arg_bright", 50);
        BlockBean ifElse = block(all, "5", "ie", "2_if_button", 1, 2);
        block(all, "6", "c", "2_melody_stop");
        // Repeat holds the wait in its first sub-stack and continues to led. Led takes its
        // brightness from block 4 and continues to the if-else, whose second sub-stack holds
        // melody stop.
        repeat.subStack1 = "2";
        repeat.nextBlock = "3";
        led.argBlock = "4";
        led.nextBlock = "5";
        ifElse.subStack2 = "6";
        ArrayList<BlockBean> list = new ArrayList<BlockBean>();
        list.add(repeat);
        // Repeat is added first and the expected frames start from it; the map's values, repeat
        // again among them, follow it.
        list.addAll(all.values());
        ArrayList<?> frames = BlockCompiler.compile(list);
        // Each block frame is command 2 followed by five bytes, and checksums wrap at 8 bits. For
        // example, the sub-stack end gives 2 + 1 + 255 = 258, so 0x02. The led frame gives 2 + 4 +
        // 255 + 50 + 0 + 1 = 312, so 0x38, where 50 (0x32) is the argument block's value.
        String[] expected = {
                "FF 55 00 02 01 01 03 00 00 07", // repeat 3 times
                "FF 55 00 02 08 01 00 00 00 0B", // wait 1 s
                "FF 55 00 02 01 FF 00 00 00 02", // end of the repeat's sub-stack
                "FF 55 00 02 04 FF 32 00 01 38", // led on, brightness from the argument block
                "FF 55 00 02 03 01 01 02 00 09", // if button
                "FF 55 00 02 03 00 00 00 00 05", // the empty first sub-stack closes with zeros
                "FF 55 00 02 09 00 00 00 00 0B", // melody stop in the second sub-stack
                "FF 55 00 02 03 FF 00 00 00 04"};
        assertEquals(expected.length, frames.size());
        for (int i = 0; i < expected.length; i++)
            assertEquals("frame " + i, expected[i], hex((Pdu) frames.get(i)));
    }

    @Test
    public void managerPassesMatchingAndErrorFramesOnly() {
        receive(0xFF, 0x55, 0xAA, 3, 3, 6);          // ready, generation 2: passed on
        receive(0xFF, 0x55, 0xAA, 4, 30, 60, 90, 200, 0x81);  // bad checksum (0x80): dropped
        receive(0xFF, 0x55, 0xAA, 3, 2, 5);          // failure result (argument 2): passed on
        receive(0x01, 0x02, 0xAA, 3, 1, 4);          // unknown header: dropped
        receive(0xFF, 0xEE, 0xAA, 3, 0, 3);          // error frame: passed on
        // The sum 4 + 1 + 1 + 1 + 1 = 8 is correct, yet this frame is not passed on as a pdu. The
        // BB byte gives generation 3, so the manager reports onVersionMismatch(2, 3) instead.
        receive(0xFF, 0x55, 0xBB, 4, 1, 1, 1, 1, 8); // generation 3 while the app is on 2
        ArrayList<String> expected = new ArrayList<String>();
        expected.add("pdu FF 55 AA 03 03 06");
        expected.add("pdu FF 55 AA 03 02 05");
        expected.add("pdu FF EE AA 03 00 03");
        expected.add("version 2->3");
        assertEquals(expected, events);
    }

    @Test
    public void writeNeedsOpenPort() throws Exception {
        try {
            // The manager was never opened, so the write must throw ConnectException without any
            // callback running.
            usb.writePacket(PduProtocol.pollFrame(), true);
            fail();
        } catch (ConnectException expected) {
            assertTrue(events.isEmpty());
        }
    }
}
