// The start: launches the app as its host would (NormeLiaActivity from the manifest, under Robolectric) against
// the stand-in servers, prints what the home screen shows and writes its picture to target/start.png.
// Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package stubs.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.normelia.NormeLiaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        if (!"false".equals(System.getProperty("stub.server"))) {
            Host.soap();
            Host.trace();
        }
        CalendarProvider.register();
        Activity home = Robolectric.buildActivity(NormeLiaActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Host.settle();
        View root = home.getWindow().getDecorView();
        System.out.println("=== " + home.getClass().getSimpleName());
        System.out.print(Host.texts(root));
        ViewGroup banners = home.findViewById(com.obvevex.normelia.R.id.kampanyalar_horizontalScrollView_LinearLayout);
        System.out.println("banners: " + (banners == null ? 0 : banners.getChildCount()));
        android.app.AlertDialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        if (alert != null && alert.isShowing()) {
            System.out.println("dialog: " + org.robolectric.Shadows.shadowOf(alert).getTitle() + " / " + org.robolectric.Shadows.shadowOf(alert).getMessage());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }
}
