/*
 * Guards the generated resources: one id and one resource name must keep fixed numeric values, and
 * every layout file of the app must inflate under the app theme. The layout check lists the files
 * on disk, maps each file name to its R.layout field by reflection, and inflates it into a
 * throwaway parent, so a failing layout names itself in the error.
 */
package com.app.tgtg;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.app.tgtg.start.AppRunner;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources the code names: fixed numeric ids and every layout. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void fixedIdsKeepTheirValues() {
        // Checked against literals because any code that holds these numbers keeps working only
        // while the generated values stay the same.
        assertEquals(2131362752, R.id.tvDescription);
        assertEquals("welcome_video", RuntimeEnvironment.getApplication().getResources().getResourceEntryName(2131820566));
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        new AppRunner().quiet(); // the libraries' initialisers, which some views need
        // Uses the app theme, so theme attributes that the layouts reference resolve during
        // inflation.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // the app's own layouts (R.layout also holds the libraries')
        File[] files = new File("src/main/res/layout").listFiles();
        // The directory is resolved relative to the working directory, so the test has to run from
        // the module root.
        for (File file : files) {
            // A file named x.xml maps to the R.layout field x; a name with no matching field makes
            // getField throw, and that exception propagates unwrapped.
            String name = file.getName().replace(".xml", "");
            try {
                // Attaching to a fresh FrameLayout gives each root real layout params, as on a
                // running screen, and a new parent per file keeps one layout's views out of the
                // next.
                inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(context), true);
            } catch (RuntimeException e) {
                // Only RuntimeException is wrapped, with the layout's name added, so the report
                // points at the file.
                throw new AssertionError("layout " + name, e);
            }
        }
    }
}
