/*
 * Finishes right after creation, so starting it shows nothing and returns to the previous screen.
 */
package com.normelia.BiletSatinAl;

import android.os.Bundle;

import com.normelia.BaseActivity;

public class UcusBilgi extends BaseActivity
{
   
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        finish();
    }

}
