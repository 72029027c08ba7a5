/*
 * Declares a main method with an empty body, so running the class does nothing.
 */
package com.miritor.nutriliteau.utils;

public class Snippet {
    public static void main(String[] args) {
    }
}
