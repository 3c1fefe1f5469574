/*
 * Holds the frame constants and three factories. Each factory builds a control frame on a new Pdu
 * through its send method. The poll, stop and operation frames differ only in their argument and
 * data.
 */
package app.core;

/**
 * Frame constants shared by Pdu, the screens and the robot. A frame is the 3-entry header, the
 * command at 3, the argument at 4, data, then the checksum (see Pdu).
 *
 * Frames the app writes start with txHeader. The robot's ordinary replies start with the first two
 * txHeader entries and carry the robot generation in entry 2 (GENERATION_2 or GENERATION_3); its
 * error frames start with rxHeader.
 */
public class PduProtocol {

    public enum Direction {
        TX, RX
    }

    public static class ProtocolConstants {
        /**
         * These arrays are public and mutable, so writing to an entry would change every frame
         * built afterwards; callers must only read them.
         */
        public static final int[] txHeader = {0xFF, 0x55, 0x00};
        public static final int[] rxHeader = {0xFF, 0xEE};

        /** Entry 2 of a robot reply: the robot generation. */
        public static final int GENERATION_2 = 0xAA;
        public static final int GENERATION_3 = 0xBB;

        /** Operation frame: the argument names the operation. */
        public static final int CMD_OPERATION = 1;
        /** One compiled block (BlockCompiler). */
        public static final int CMD_BLOCK = 2;
        /** The robot's result; the argument is one of the RESULT_ values. */
        public static final int CMD_RESULT = 3;
        /** The robot's sensor frame: three inputs at 4-6 and the battery at 7. */
        public static final int CMD_SENSOR = 4;
        /** Joystick, button, sleep and tune frames (short layout). */
        public static final int CMD_DEVICE = 5;

        /**
         * The argument of the 500 ms poll, whose frame carries no data.
         */
        public static final int OP_POLL = 1;
        /** Download and play take the same values as MainActivity's oper (2 and 3). */
        public static final int OP_DOWNLOAD = 2;
        public static final int OP_PLAY = 3;
        public static final int OP_STOP = 4;

        public static final int RESULT_TURN_ON = 0;
        public static final int RESULT_SUCCESS = 1;
        public static final int RESULT_FAIL = 2;
        public static final int RESULT_READY = 3;
    }

    /** The poll written every 500 ms: command 1, argument 1. */
    public static Pdu pollFrame() {
        Pdu pdu = new Pdu();
        pdu.send(ProtocolConstants.CMD_OPERATION, ProtocolConstants.OP_POLL);
        return pdu;
    }

    /**
     * Starts a download (2) or play (3): command 1, the operation as argument, then the number of
     * block frames that follow, high byte first.
     */
    public static Pdu operationFrame(int oper, int blockCount) {
        // Each call makes a fresh Pdu, so no frame is shared between writes.
        Pdu pdu = new Pdu();
        // The count is split into two bytes: 300 blocks gives 0x01 then 0x2C. A count above 65535
        // loses its higher bits.
        pdu.send(ProtocolConstants.CMD_OPERATION, oper, new int[]{(blockCount >> 8) & 0xFF, blockCount & 0xFF});
        return pdu;
    }

    /** Stops the running program: command 1, argument 4. */
    public static Pdu stopFrame() {
        Pdu pdu = new Pdu();
        pdu.send(ProtocolConstants.CMD_OPERATION, ProtocolConstants.OP_STOP);
        return pdu;
    }
}
