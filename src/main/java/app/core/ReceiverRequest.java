package app.core;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.FunctionReference;

public abstract class ReceiverRequest extends FunctionReference {

    public ReceiverRequest(int method, Class target, String messageType, String message, int status) {
        // Always passes CallableReference.NO_RECEIVER; subclasses cannot supply a receiver.
        super(method, CallableReference.NO_RECEIVER, target, messageType, message, status);
    }
}
