/*
 * Builds the game screen, records the running activity for ad results, and passes resume and pause
 * on to event reporting and ads.
 */
package org.cocos2dx.javascript;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.RelativeLayout;

import org.cocos2dx.javascript.utilities.Advertisement;
import org.cocos2dx.javascript.utilities.EventReport;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    /**
     * The running game activity; Advertisement posts every ad result through it.
     */
    public static AppActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before Advertisement and EventReport are set up, so anything posting through
        // mainActivity from then on finds this activity.
        mainActivity = this;

        // Child 0 is the game's view; Advertisement adds the banner above it.
        RelativeLayout layout = new RelativeLayout(this);
        layout.addView(new GLSurfaceView(this));
        setContentView(layout);

        // Gives Advertisement the layout that holds the game view; the returned instance isn't
        // kept here.
        Advertisement.getInstance(layout);
        // The Context overload sets up Firebase before the game reports.
        EventReport.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventReport.onResume(this);
        Advertisement.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventReport.onPause(this);
        Advertisement.onPause(this);
    }
}
