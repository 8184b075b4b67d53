/*
 * Exposes one shared zero-length int array as a public constant; with no elements, it can hold no
 * values.
 */
package com.dalvotix.editors;

public class Test {
    public static final int[] STATE = new int[0];
}
