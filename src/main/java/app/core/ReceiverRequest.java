/*
 * Base for Kotlin function references that passes arity, owner, name, signature and flags
 * unchanged to FunctionReference.
 */
package app.core;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.FunctionReference;

public abstract class ReceiverRequest extends FunctionReference {

    public ReceiverRequest(int arity, Class owner, String name, String signature, int flags) {
        // Always passes CallableReference.NO_RECEIVER; subclasses cannot supply a receiver.
        super(arity, CallableReference.NO_RECEIVER, owner, name, signature, flags);
    }
}
