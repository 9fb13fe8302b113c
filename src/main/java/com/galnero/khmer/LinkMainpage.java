/*
 * Activity that only runs the default creation step and sets no layout.
 */
package com.galnero.khmer;

import android.app.Activity;
import android.os.Bundle;

public class LinkMainpage extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }}
