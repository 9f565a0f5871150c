package a;

/**
 * Float helper used by MathUtil's face geometry.
 */
public class a_2 {
    /**
     * Moves from base by factor times the offset (from - to): base + factor * (from - to). With
     * from = p, to = base = c it scales p about c; for example a(3, 1, 2, 1) gives 5.
     */
    public static float a(float from, float to, float factor, float base) {
        return base + factor * (from - to);
    }
}
