package com.veldalio.product.bluesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalFunctionTest {

    /** DBHelper's one instance outlives a test, so each test starts from an empty table. */
    @Before
    public void clearSettings() {
        DBHelper.instance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .delete(DBContract.Settings.TABLE_NAME, null, null);
    }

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
        assertNull(local.CheckSettings(Constants.API_URL));
    }

    @Test
    public void updateSettingsUpsertsByKeyAndLastValueWins() {
        LocalFunction local = new LocalFunction(RuntimeEnvironment.getApplication());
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
        assertNull(local.CheckSettings("API_URL"));
        assertNull(local.CheckSettings("api"));
    }
}
