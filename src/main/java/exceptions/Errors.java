package exceptions;

/**
 * Called with an error that a callback threw: errors that the program cannot go on after are
 * thrown on; any other returns, and the caller passes it downstream.
 */
public final class Errors {
    private Errors() {
    }

    public static void throwIfFatal(Throwable t) {
        // VirtualMachineError, ThreadDeath and LinkageError are rethrown with their own type; for
        // any other Throwable this returns.
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        }
        if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        }
        if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
}
