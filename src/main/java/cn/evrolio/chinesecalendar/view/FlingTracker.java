/*
 * Tells whether recent flings form a rapid series. addVelocity counts fast flings (above 3000
 * either way) that share a direction, each within 400 ms of the one before. A slow fling resets
 * the count, while a direction change or a longer gap restarts it at 1. isRapidFling reports a
 * streak of three or more.
 */
package cn.evrolio.chinesecalendar.view;

public class FlingTracker {

    private long streakCount;
    private long lastTime;
    private float lastVelocity;

    private void reset() {
        lastTime = 0;
        streakCount = 0;
    }

    private boolean isSameDirection(float velocityX) {
        return ((lastVelocity > 0 && velocityX > 0)
                || (lastVelocity < 0 && velocityX < 0));
    }

    // counts fast flings in the same direction that follow each other within 400 ms
    public void addVelocity(float velocityX) {
        boolean fast = velocityX > 3000 || velocityX < -3000;
        if (fast) {
            if (lastTime > 0) {
                long now = System.currentTimeMillis();
                // For example, -4000, -3500 and -5000 at 200 ms apart count 1, 2 and 3, which
                // makes isRapidFling true.
                if (isSameDirection(velocityX) && (now - lastTime <= 400)) {
                    streakCount ++;
                } else {
                    streakCount = 1;
                }
            } else {
                streakCount = 1;
            }
            lastTime = System.currentTimeMillis();
            lastVelocity = velocityX;
        } else {
            reset();
        }
    }

    public boolean isRapidFling() {
        return streakCount >= 3;
    }

}
