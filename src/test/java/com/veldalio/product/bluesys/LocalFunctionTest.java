/*
 * Checks LocalFunction's Settings storage against the real SQLite helper under Robolectric. The
 * cases are an empty start, upsert by key where the last value wins, exact key matching, and that
 * every query closes its cursor. SettingsActivityTest calls clearSettings and setting directly, so
 * their names and signatures are shared with that class.
 */
package com.veldalio.product.bluesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalFunctionTest {

    /** DBHelper's one instance outlives a test, so each test starts from an empty table. */
    @Before
    public void clearSettings() {
        // A delete with a null where clause removes every row.
        DBHelper.instance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .delete(DBContract.Settings.TABLE_NAME, null, null);
    }

    /**
     * It is static and package-private so other tests can build rows without creating this class.
     */
    static Settings setting(String key, String value) {
        Settings item = new Settings();
        item.setKey(key);
        item.setValue(value);
        return item;
    }

    @Test
    public void newDatabaseHasNoSettings() {
        LocalFunction local = new LocalFunction(RuntimeEnvironment.getApplication());
        assertTrue(local.GetAllSettings().isEmpty());
        // A missing key is expected to give null, not a row with a null value.
        assertNull(local.CheckSettings(Constants.API_URL));
    }

    @Test
    public void updateSettingsUpsertsByKeyAndLastValueWins() {
        LocalFunction local = new LocalFunction(RuntimeEnvironment.getApplication());
        // Key "a" appears twice in one call, then "b" is written again in a second call. The
        // expected end state is two rows, a=3 and b=4, so repeats within one list and across calls
        // both update instead of adding rows.
        local.UpdateSettings(Arrays.asList(setting("a", "1"), setting("b", "2"), setting("a", "3")));
        local.UpdateSettings(Arrays.asList(setting("b", "4")));

        List<Settings> all = local.GetAllSettings();
        assertEquals(2, all.size());
        assertEquals("3", local.CheckSettings("a").getValue());
        assertEquals("4", local.CheckSettings("b").getValue());
    }

    @Test
    public void checkSettingsMatchesKeyExactly() {
        LocalFunction local = new LocalFunction(RuntimeEnvironment.getApplication());
        local.UpdateSettings(Arrays.asList(setting(Constants.API_URL, "http://x")));

        assertEquals("http://x", local.CheckSettings(Constants.API_URL).getValue());
        // Any other key gives null; this needs Constants.API_URL to differ from both of these
        // strings.
        assertNull(local.CheckSettings("API_URL"));
        assertNull(local.CheckSettings("api"));
    }

    @Test
    public void queriesCloseTheirCursors() throws Exception {
        LocalFunction local = new LocalFunction(RuntimeEnvironment.getApplication());
        // The same database file, opened with a factory that keeps every cursor its queries make.
        List<Cursor> cursors = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                DBHelper.instance(RuntimeEnvironment.getApplication()).getWritableDatabase().getPath(),
                (database, driver, table, query) -> {
                    Cursor c = new SQLiteCursor(driver, table, query);
                    cursors.add(c);
                    return c;
                }, SQLiteDatabase.OPEN_READWRITE);
        // Replaces LocalFunction's private field db by reflection so its queries go through the
        // recording factory; renaming that field breaks this test.
        Field field = LocalFunction.class.getDeclaredField("db");
        field.setAccessible(true);
        field.set(local, db);

        local.UpdateSettings(Arrays.asList(setting("a", "1"), setting("a", "2")));
        assertEquals(1, local.GetAllSettings().size());
        assertEquals("2", local.CheckSettings("a").getValue());
        // Four is the total number of queries the three calls above are expected to make; changing
        // how many lookups UpdateSettings does changes this number.
        assertEquals(4, cursors.size());
        for (Cursor c : cursors)
            assertTrue(c.isClosed());
        // Only this second connection is closed here; the shared helper's own connection stays
        // open.
        db.close();
    }
}
