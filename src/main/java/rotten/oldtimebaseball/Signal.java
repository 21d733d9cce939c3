package rotten.oldtimebaseball;

/**
 * Class implementing a simple signalling mechanism
 */
public class Signal {
    private boolean sig = false;

    /**
     * Signal that an event has occurred
     */
    public synchronized void set() {
        sig = true;
    }

    /**
     * Signal that an event has completed
     */
    public synchronized void clear() {
        // Only a true-to-false change wakes waiters; clearing an unset signal does nothing.
        if (sig) {
            sig = false;
            notifyAll();
        }
    }

    /**
     * Blocks until the event has completed
     */
    public synchronized void wait_for_clear() {
        // Loops so that a spurious wakeup or a caught interrupt keeps waiting until clear() runs.
        while(sig) {
            try {
                wait();
            }

            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
