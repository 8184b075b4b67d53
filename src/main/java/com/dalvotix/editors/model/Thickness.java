/*
 * Holds four integer insets (start, top, end, bottom) that callers read directly or as horizontal
 * and vertical sums. The constructors delegate to the set overloads, which fill all four sides
 * from one, two or four values.
 */
package com.dalvotix.editors.model;

public class Thickness {
    static Thickness empty = null;
    public int start;
    public int end;
    public int top;
    public int bottom;

    /**
     * Builds the all-zero instance on the first call and returns that same object on every later
     * call.
     */
    public static Thickness getEmpty() {
        if (empty == null) {
            empty = new Thickness(0);
        }
        return empty;
    }

    public int getHorizontal() {
        return this.start + this.end;
    }

    public int getVertical() {
        return this.top + this.bottom;
    }

    public Thickness() {
    }

    public Thickness(int start, int top, int end, int bottom) {
        set(start, top, end, bottom);
    }

    public Thickness(int horizontal, int vertical) {
        set(horizontal, vertical);
    }

    public Thickness(int all) {
        set(all);
    }

    public Thickness copy() {
        return new Thickness(this.start, this.top, this.end, this.bottom);
    }

    public void set(int all) {
        this.start = all;
        this.top = all;
        this.end = all;
        this.bottom = all;
    }

    /**
     * Horizontal fills start and end, and vertical fills top and bottom, so set(4, 2) makes
     * getHorizontal() return 8 and getVertical() return 4.
     */
    public void set(int horizontal, int vertical) {
        this.start = horizontal;
        this.top = vertical;
        this.end = horizontal;
        this.bottom = vertical;
    }

    public void set(int start, int top, int end, int bottom) {
        this.start = start;
        this.top = top;
        this.end = end;
        this.bottom = bottom;
    }
}
