/*
 * Robolectric tests of the home screen, each opened with Screens.home() against stub service data
 * in HomeMethods: the menu buttons and banner pages after start-up, the forced update when the
 * stub reports version 9.0, and a banner whose image cannot load. Tests that change shared static
 * state, such as the stub version, the banner array or the Commons lists, undo it in a finally
 * block so later tests start from the stub defaults.
 */
package com.normelia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obvevex.normelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.host.Host;
import stubs.soap.HomeMethods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void startShowsTheHomeMenuAfterTheHandshake() {
        NormeLiaActivity home = Screens.home();
        // Each id in Screens.HOME_BUTTONS must resolve to a visible button with non-empty text
        // once start-up ends.
        for (int id : Screens.HOME_BUTTONS) {
            Button b = home.findViewById(id);
            assertEquals(View.VISIBLE, b.getVisibility());
            assertFalse(b.getText().toString().isEmpty());
        }
        // These static fields are filled during start-up, so their checks show the handshake ran
        // before the menu appeared.
        assertFalse(Constants.SECURITY_KEY.isEmpty());
        assertNotNull(Commons.menuList);
        assertEquals(9, Commons.menuList.size());
        assertEquals(View.GONE, home.findViewById(R.id.anaekran_splash_FrameLayout).getVisibility());
        // One banner page per entry in the stub's banner array: two here, three in the test that
        // appends one.
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.kampanyalar_horizontalScrollView_LinearLayout)).getChildCount());
    }

    @Test
    public void anOlderVersionGetsTheForcedUpdateThatOpensTheStore() {
        Constants.SECURITY_KEY = "";
        // The stub reports this version, which the app treats as newer than its own, so the update
        // dialog appears.
        HomeMethods.currentVersion = "9.0";
        try {
            NormeLiaActivity home = Screens.home();
            AlertDialog update = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(update.isShowing());
            assertEquals(HomeMethods.DATA.get("updateMessage").getAsString(), shadowOf(update).getMessage().toString());
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.settle();
            Intent store = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(HomeMethods.DATA.get("updateUrl").getAsString(), store.getDataString());
        } finally {
            // Restores the stub's version from its own data so other tests get no update dialog.
            HomeMethods.currentVersion = HomeMethods.DATA.get("currentVersion").getAsString();
            Constants.SECURITY_KEY = "";
        }
    }

    @Test
    public void aBannerWhoseImageFailsShowsTheDefaultAndATapOpensItsLink() {
        JsonArray banners = HomeMethods.DATA.getAsJsonArray("banners");
        JsonObject broken = new JsonObject();
        broken.addProperty("image", "missing.png");
        broken.addProperty("link", "https://www.airline.example/campaign/broken");
        banners.add(broken);
        // Static lists kept across tests are emptied before and after, so neither this run nor a
        // later one sees the other's banners.
        Commons.bannerList.clear();
        Commons.bannerLinkList.clear();
        try {
            NormeLiaActivity home = Screens.home();
            LinearLayout pages = home.findViewById(R.id.kampanyalar_horizontalScrollView_LinearLayout);
            assertEquals(3, pages.getChildCount());
            // The first page and the failed third page show different pictures, told apart by the
            // colour of each bitmap's centre pixel.
            assertEquals(Color.rgb(220, 120, 30), centre(pages.getChildAt(0)));
            assertEquals(Color.rgb(20, 60, 140), centre(pages.getChildAt(2)));
            pages.getChildAt(2).performClick();
            Intent browse = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browse.getAction());
            assertEquals("https://www.airline.example/campaign/broken", browse.getDataString());
        } finally {
            // Removes the appended entry from the shared stub array so later tests see two banners
            // again.
            banners.remove(2);
            Commons.bannerList.clear();
            Commons.bannerLinkList.clear();
        }
    }

    /**
     * The page's first child must be an ImageView holding a BitmapDrawable, or a cast fails; for a
     * 200 by 100 bitmap the sampled pixel is (100, 50).
     */
    private static int centre(View page) {
        Bitmap b = ((BitmapDrawable) ((ImageView) ((LinearLayout) page).getChildAt(0)).getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
