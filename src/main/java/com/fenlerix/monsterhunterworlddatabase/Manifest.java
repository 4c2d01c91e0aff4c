/*
 * Holds a single permission name string inside a nested permission class.
 */
package com.fenlerix.monsterhunterworlddatabase;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.fenlerix.monsterhunterworlddatabase.permission.C2D_MESSAGE";
    }
}
