package com.normelia;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void startShowsTheHomeMenuAfterTheHandshake() {
        NormeLiaActivity home = Screens.home();
        int[] buttons = {R.id.btnBiletSatinAl, R.id.btnCheckIn, R.id.btnRezervasyon, R.id.btnKalkisVaris, R.id.btnTarife,
                R.id.btnMilesSmiles, R.id.btnJetGenc, R.id.btnAyarlar};
        for (int id : buttons) {
            Button b = home.findViewById(id);
            assertEquals(View.VISIBLE, b.getVisibility());
            assertFalse(b.getText().toString().isEmpty());
        }
        assertFalse(Constants.SECURITY_KEY.isEmpty());
        assertNotNull(Commons.menuList);
        assertEquals(9, Commons.menuList.size());
        assertEquals(View.GONE, home.findViewById(R.id.anaekran_splash_FrameLayout).getVisibility());
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.kampanyalar_horizontalScrollView_LinearLayout)).getChildCount());
    }
}
