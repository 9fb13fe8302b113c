/*
 * Shows three theme choices and remembers the chosen one under the key "theme" in the private
 * "settings" preferences. onCreate reads the stored value, paints the layout background and checks
 * the matching radio button before the listener is attached. onCheckedChanged then repaints the
 * background, stores the new choice and opens LaunchPage.
 */
package com.galnero.khmer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class Settings extends Activity implements RadioGroup.OnCheckedChangeListener 
{
	public String StringBackgroundImage; 
	RadioGroup rg;
	RadioButton r1,r2,r3;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		
		rg=(RadioGroup)findViewById(R.id.radioTheme);
		r1=(RadioButton)findViewById(R.id.radioTheme1);
		r2=(RadioButton)findViewById(R.id.radioTheme2);
		r3=(RadioButton)findViewById(R.id.radioTheme3);
		
		LinearLayout ln=(LinearLayout)findViewById(R.id.SettingLayout);
		StringBackgroundImage=getSharedPreferences("settings", MODE_PRIVATE).getString("theme", null);
		
		// A missing or unrecognised stored value falls through to theme1, the same as an explicit
		// theme1.
		if("theme1".equals(StringBackgroundImage)){
			ln.setBackgroundResource(R.drawable.theme1);
			r1.setChecked(true);
		}else if("theme2".equals(StringBackgroundImage)){
			ln.setBackgroundResource(R.drawable.theme2);
			r2.setChecked(true);
		}else if("theme3".equals(StringBackgroundImage)){
			ln.setBackgroundResource(R.drawable.theme3);		
			r3.setChecked(true);
		}
		else{
			ln.setBackgroundResource(R.drawable.theme1);
			r1.setChecked(true);
		}
		// Registered last so the setChecked calls above do not fire onCheckedChanged and open
		// LaunchPage while the screen is still being built.
		rg.setOnCheckedChangeListener(this);
	}
	
	 public void onCheckedChanged(RadioGroup rg, int checkedId) {
	    Intent switchView = new Intent(getApplicationContext(), LaunchPage.class);
	    
	    LinearLayout ln=(LinearLayout)findViewById(R.id.SettingLayout);
	    
	    switch (checkedId) {
    	case R.id.radioTheme1:
    		StringBackgroundImage="theme1";
    		ln.setBackgroundResource(R.drawable.theme1);
    		startActivity(switchView);
    		break;
    	case R.id.radioTheme2:
    		StringBackgroundImage="theme2";
    		ln.setBackgroundResource(R.drawable.theme2);
    		startActivity(switchView);
    		break;
    	case R.id.radioTheme3:
    		StringBackgroundImage="theme3";
    		ln.setBackgroundResource(R.drawable.theme3);
    		startActivity(switchView);
    		break;
    	default:                        
	    	break;
	    }
	    // For an unknown id the switch changes nothing, so the value loaded in onCreate or set by
	    // the last choice is written back unchanged; commit writes synchronously.
	    getSharedPreferences("settings", MODE_PRIVATE).edit().putString("theme", StringBackgroundImage).commit();
	 }
}
