/*
 * Runs SharedState.pollReceiver in an endless loop on whichever thread executes the single shared
 * instance.
 */
package tai.compress.videopicture.activty;

import tai.compress.videopicture.frames.SharedState;

//后台接收线程的任务，循环执行接收
final class Poller implements Runnable {
    public static final Poller instance = new Poller();
    @Override
    public final void run() {
        while (true) SharedState.pollReceiver();
    }
}
