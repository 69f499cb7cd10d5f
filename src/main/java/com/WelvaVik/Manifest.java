/*
 * Holds the custom permission name C2D_MESSAGE as a string constant.
 */
package com.WelvaVik;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.exampleacademy.permission.C2D_MESSAGE";
    }
}
