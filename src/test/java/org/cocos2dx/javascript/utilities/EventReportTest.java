/*
 * Smoke test: the started activity runs EventReport's init, pause and resume, then two events are
 * reported; it passes if nothing throws.
 */
package org.cocos2dx.javascript.utilities;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventReportTest {

    @Test
    public void startedAppReportsEventsToUmengAndFirebase() {
        Robolectric.buildActivity(AppActivity.class).setup().pause().resume();

        EventReport.report("level_start", "1");
        EventReport.report("level_end", "1");
    }
}
