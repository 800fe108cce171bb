/*
 * Runs under Robolectric against the built app to check that generated resources resolve as
 * declared. It covers the manifest's label, icon, theme and splash drawable, RecyclerView
 * attributes read at their styleable indices, and the ItemTouchHelper dimensions and tag id. It
 * also checks that every int id in three R classes maps back to its own type and entry name. Each
 * test reads through the one shared Application and runs independently of the others.
 */
package com.cyredex.citydrive;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Robolectric supplies this per test instance, so every test resolves resources and package
     * data through the same application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void manifestGivesTheAppItsIdentity() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals(app.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
        assertEquals(R.drawable.app_icon, info.icon);
        assertEquals(R.style.UnityThemeSelector, info.theme);
        assertNotNull(app.getDrawable(R.drawable.unity_static_splash));
    }

    @Test
    public void recyclerViewAttributesReadBackAtTheirIndices() {
        TypedArray a = app.obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.orientation, "vertical")
                .addAttribute(R.attr.layoutManager, "GridLayoutManager")
                .addAttribute(R.attr.spanCount, "3")
                .addAttribute(R.attr.reverseLayout, "true")
                .build(), R.styleable.RecyclerView);
        // The value "vertical" is stored as its enum value 1, so the -1 default would only appear
        // if the attribute was not found at this index.
        assertEquals(1, a.getInt(R.styleable.RecyclerView_android_orientation, -1));
        assertEquals("GridLayoutManager", a.getString(R.styleable.RecyclerView_layoutManager));
        assertEquals(3, a.getInt(R.styleable.RecyclerView_spanCount, 1));
        assertTrue(a.getBoolean(R.styleable.RecyclerView_reverseLayout, false));
        // stackFromEnd is never set, so the default true must come back, which shows the read did
        // not pick up a neighbouring attribute's value.
        assertTrue(a.getBoolean(R.styleable.RecyclerView_stackFromEnd, true));
        a.recycle();
    }

    @Test
    public void itemTouchHelperDimensAndTagKey() {
        Resources res = app.getResources();
        float density = res.getDisplayMetrics().density;
        // These dimensions are in dp and get rounded to pixels; at density 1.5, 20dp gives
        // Math.round(30.0) = 30.
        assertEquals(Math.round(20 * density), res.getDimensionPixelSize(R.dimen.item_touch_helper_max_drag_scroll_per_frame));
        assertEquals(Math.round(800 * density), res.getDimensionPixelSize(R.dimen.item_touch_helper_swipe_escape_max_velocity));
        assertEquals(Math.round(120 * density), res.getDimensionPixelSize(R.dimen.item_touch_helper_swipe_escape_velocity));
        View view = new View(app);
        view.setTag(R.id.item_touch_helper_previous_elevation, 4f);
        assertEquals(4f, view.getTag(R.id.item_touch_helper_previous_elevation));
    }

    @Test
    public void everyIdInTheThreeRClassesNamesItsOwnResource() throws Exception {
        Resources res = app.getResources();
        for (Class<?> r : new Class<?>[] {R.class, com.google.android.exoplayer2.core.R.class,
                com.google.android.exoplayer2.source.dash.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                // The styleable class holds attribute arrays and index offsets rather than
                // resource ids, so it is skipped entirely.
                if (type.getSimpleName().equals("styleable")) continue;
                for (Field f : type.getFields()) {
                    if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
                    int id = f.getInt(null);
                    // The message names the R class and field, so a failure points at the exact id
                    // whose type differs from its nested class name.
                    assertEquals(r.getName() + " " + f.getName(), type.getSimpleName(), res.getResourceTypeName(id));
                    assertEquals(f.getName(), res.getResourceEntryName(id));
                }
            }
        }
    }
}
