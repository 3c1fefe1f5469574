package app.core;

public abstract class ReceiverRequest extends BaseRequest {

    public ReceiverRequest(int method, Class target, String messageType, String message, int status) {
        // Always passes Constants.NO_RECEIVER; subclasses cannot supply a receiver.
        super(method, Constants.NO_RECEIVER, target, messageType, message, status);
    }
}
