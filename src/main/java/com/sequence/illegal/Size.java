package com.sequence.illegal;

/**
 * A width and height in pixels.
 */
public class Size {
    public int width;
    public int height;
}
