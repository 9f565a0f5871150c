package org.cyvirix.aiimage;

/**
 * Out parameter of the native image download: the native side sets error to 0 on success,
 * otherwise to a network (1-199), HTTP (200-999) or server (1000+) code.
 */
public class ImageResult {
    public int error;
}
