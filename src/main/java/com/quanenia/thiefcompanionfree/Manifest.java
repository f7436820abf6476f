/*
 * Declares the C2D_MESSAGE permission name as a package-relative string constant.
 */
package com.quanenia.thiefcompanionfree;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE=".permission.C2D_MESSAGE";
    }
}
