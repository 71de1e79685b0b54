/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.veldalio.product.bluesys;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.veldalio.product.bluesys.permission.C2D_MESSAGE";
    }
}
