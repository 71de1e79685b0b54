/*
 * Names the Settings table and its Key and Value columns, used by LocalFunction queries.
 */
package com.veldalio.product.bluesys;

import android.provider.BaseColumns;

public class DBContract {

    /**
     * Implementing BaseColumns adds the standard _ID and _COUNT column names.
     */
    public static abstract class Settings implements BaseColumns {
        public static final String TABLE_NAME = "Settings";
        public static final String COLUMN_NAME_KEY = "Key";
        public static final String COLUMN_NAME_VALUE = "Value";

    }
}
