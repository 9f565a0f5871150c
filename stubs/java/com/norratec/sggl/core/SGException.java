// Stand-in for the SGGL renderer SDK's SGException (the SDK itself is not available here).
package com.norratec.sggl.core;

/**
 * Checked error of the renderer and of the graph files it plays.
 */
public class SGException extends Exception {
    public SGException(String message) {
        super(message);
    }
}
