/*
 * Checks Signal's blocking rule: wait_for_clear returns at once while the signal is not set, keeps
 * blocking while it is set even after an interrupt, and returns once clear is called.
 */
package rotten.oldtimebaseball;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SignalTest {
    @Test(timeout = 10_000)
    public void waiterResumesOnlyWhenTheSignalIsCleared() throws Exception {
        Signal signal = new Signal();
        signal.wait_for_clear(); // not set: returns at once
        signal.set();
        Thread waiter = new Thread(signal::wait_for_clear);
        waiter.start();
        // The 200 ms joins give the waiter time to block, so its being alive afterwards means it
        // is still waiting.
        waiter.join(200);
        assertTrue(waiter.isAlive());
        waiter.interrupt(); // an interrupt does not end the wait
        waiter.join(200);
        assertTrue(waiter.isAlive());
        signal.clear();
        waiter.join(5_000);
        assertFalse(waiter.isAlive());
    }
}
