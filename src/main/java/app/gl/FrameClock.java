package app.gl;

/**
 * The position of a looping clip on the global timeline: it starts at beginMillis and plays
 * loopCount loops of durationMillis each. loopIndex is the current loop (0 based) and
 * currentMillis the offset inside it.
 */
public class FrameClock {
    public long beginMillis;
    public long durationMillis;
    public int loopCount;
    public int loopIndex = 0;
    public long currentMillis = 0;

    public FrameClock(long beginMillis, long durationMillis, int loopCount) {
        this.beginMillis = beginMillis;
        this.durationMillis = durationMillis;
        this.loopCount = loopCount;
    }

    /**
     * Turns a global time into loopIndex and currentMillis. Before beginMillis it is the start of
     * the first loop; after the last loop it stays at the end of the last loop. For example begin
     * 1000, duration 400, 3 loops and global time 2100 give loop 2, offset 300. A clip of zero
     * duration has no offset: it is at the start before beginMillis and at its last loop after.
     */
    public void seek(long globalMillis) {
        long elapsed = globalMillis - beginMillis;
        int lastLoop = Math.max(loopCount - 1, 0);
        if (elapsed <= 0) {
            loopIndex = 0;
            currentMillis = 0;
        } else if (durationMillis <= 0) {
            loopIndex = lastLoop;
            currentMillis = 0;
        } else if (elapsed / durationMillis > lastLoop) {
            loopIndex = lastLoop;
            currentMillis = durationMillis;
        } else {
            loopIndex = (int) (elapsed / durationMillis);
            currentMillis = elapsed % durationMillis;
        }
    }
}
