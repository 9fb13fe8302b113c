/*
 * On creation, hands an intent for AboutUs to the inherited startChildActivity under the id
 * "NearMe".
 */
package com.galnero.khmer;

import android.content.Intent;
import android.os.Bundle;

public class TabGroup4Activity extends TabGroupActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startChildActivity("NearMe", new Intent(this, AboutUs.class));
    }
}
