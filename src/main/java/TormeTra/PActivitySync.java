/*
 * Lets a thread block until every Piccolo activity passed to listenTo has finished. listenTo
 * installs a delegate on the activity and raises a counter, and the delegate's activityFinished
 * lowers it. When the counter reaches zero, all waiters are woken. For example, with two
 * activities listened to, the first finish leaves 1 and wakes nobody, while the second leaves 0
 * and releases the waiters.
 */
package TormeTra;

import org.piccolo2d.activities.PActivity;

/**
 * Pomocna trieda, ktora caka na dokoncenie sledovanych Piccolo aktivit
 * a synchronizuje tak animacne thready.
 */
class PActivitySync {
    
    /**
     * This counter is changed and read only while holding this object's monitor.
     */
    private int _activeActivities;

    public PActivitySync() {
        _activeActivities = 0;
    }

    public synchronized void listenTo(final PActivity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Parameter activity nemoze byt null.");
        }
        
        // setDelegate replaces any delegate the activity already had; an activity that finishes
        // before this call never lowers the counter.
        activity.setDelegate(new PActivitySyncDelegate());
        _activeActivities++;
    }
    
    private synchronized void pactivityFinished() {
        _activeActivities--;
        if (_activeActivities == 0 ) {
            interuptWaitingForPActivities();
        }
    }

    public synchronized void waitForPActivities() {
        try {
            // Waits only once rather than looping, so a call to interuptWaitingForPActivities or a
            // spurious wakeup returns while activities remain.
            if (_activeActivities > 0) {
                wait();
            }

        } catch (InterruptedException e) {
            // Restores the interrupt flag that wait() cleared.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    /**
     * Wakes waiters whatever the counter holds.
     */
    public synchronized void interuptWaitingForPActivities() {
        this.notifyAll();
    }
    
    
    class PActivitySyncDelegate implements PActivity.PActivityDelegate {
        
        @Override
        public void activityFinished(PActivity act) {
            pactivityFinished();
        }

        @Override
        public void activityStarted(PActivity act) {
        }

        @Override
        public void activityStepped(PActivity act) {
        }
    }
}
