/*
 * Renders the app's main screen on the Robolectric host and reports what it shows. MainActivity
 * goes through create, start and resume and is made visible under the 360x640dp xhdpi qualifiers.
 * After the tab click, the main looper is drained. The decor view is then drawn into an ARGB_8888
 * bitmap the size of its laid-out window, and the visible view tree is walked depth first.
 */
package com.belrebex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.bgcy.R;
import com.belrebex.qoffice.biz.main.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start (README): runs MainActivity, opens the tab named by -Dtab (work by default),
 * writes target/main.png and prints the texts on screen. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        String tab = System.getProperty("tab", MainActivity.TAB_WORK);
        // Only the contacts value picks tab_contacts; any other value, e.g. -Dtab=foo, clicks the
        // work tab.
        activity.findViewById(MainActivity.TAB_CONTACTS.equals(tab) ? R.id.tab_contacts : R.id.tab_work).performClick();
        // Runs what the click posted, so the drawing shows the new tab.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main.png");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A hidden view skips its whole subtree, so texts under a gone tab are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
