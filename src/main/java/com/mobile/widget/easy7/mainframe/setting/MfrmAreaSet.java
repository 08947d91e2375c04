/*
 * An activity where the user picks one of three regions, stored through AreaUtils as codes 1, 2
 * and 4. onCreate binds the views, registers this activity as the click listener for every button
 * and row, and then preselects the radio button matching the stored code. Tapping a radio button
 * or its surrounding row checks that button and unchecks the other two by hand. Submit saves the
 * checked region, calls AreaUtils.openNotice and closes. Back closes without saving.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.mobile.support.common.util.AreaUtils;
import com.mobile.widget.easy7.R;

public class MfrmAreaSet extends Activity implements View.OnClickListener {
	private ImageView img_activity_area_back;
	private LinearLayout layout_activity_area_submit;
	private RadioButton radio_activity_area_china;
	private RadioButton radio_activity_area_amarica;
	private RadioButton radio_activity_area_europe;
	private RelativeLayout radioButtonChinaRl;
	private RelativeLayout radioButtonAmaricaRl;
	private RelativeLayout radioButtonEuropeRl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mfrm_area_set);
		init();
		addListener();
		// Runs last because it sets checked state on the radio fields that init assigns.
		initData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void init(){
		img_activity_area_back = (ImageView)findViewById(R.id.img_activity_area_back);
		layout_activity_area_submit = (LinearLayout)findViewById(R.id.layout_activity_area_submit);
		radio_activity_area_china = (RadioButton)findViewById(R.id.radio_activity_area_china);
		radio_activity_area_amarica = (RadioButton)findViewById(R.id.radio_activity_area_amarica);
		radio_activity_area_europe = (RadioButton)findViewById(R.id.radio_activity_area_europe);
		radioButtonChinaRl = (RelativeLayout)findViewById(R.id.rl_activity_area_china);
		radioButtonAmaricaRl = (RelativeLayout)findViewById(R.id.rl_activity_area_amarica);
		radioButtonEuropeRl = (RelativeLayout)findViewById(R.id.rl_activity_area_europe);
		
	}
	
	private void addListener(){
		img_activity_area_back.setOnClickListener(this);
		layout_activity_area_submit.setOnClickListener(this);
		radio_activity_area_china.setOnClickListener(this);
		radio_activity_area_amarica.setOnClickListener(this);
		radio_activity_area_europe.setOnClickListener(this);
		radioButtonChinaRl.setOnClickListener(this);
		radioButtonAmaricaRl.setOnClickListener(this);
		radioButtonEuropeRl.setOnClickListener(this);
	}
	
	// 区域代码: 1 china, 2 amarica, 4 europe
	private void initData(){
		int areaCode = AreaUtils.getArea(this);
		// A stored code other than 1, 2 or 4 leaves all three buttons unchecked.
		if(areaCode == 1)
			radio_activity_area_china.setChecked(true);
		else if(areaCode == 2)
			radio_activity_area_amarica.setChecked(true);
		else if(areaCode == 4)
			radio_activity_area_europe.setChecked(true);
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.img_activity_area_back) {
			this.finish();
		//china
		} else if (id == R.id.rl_activity_area_china || id == R.id.radio_activity_area_china) {
			radio_activity_area_china.setChecked(true);
			radio_activity_area_amarica.setChecked(false);
			radio_activity_area_europe.setChecked(false);
		//amarica
		} else if (id == R.id.rl_activity_area_amarica || id == R.id.radio_activity_area_amarica) {
			radio_activity_area_china.setChecked(false);
			radio_activity_area_amarica.setChecked(true);
			radio_activity_area_europe.setChecked(false);
		//europe
		} else if (id == R.id.rl_activity_area_europe || id == R.id.radio_activity_area_europe) {
			radio_activity_area_china.setChecked(false);
			radio_activity_area_amarica.setChecked(false);
			radio_activity_area_europe.setChecked(true);
		} else if (id == R.id.layout_activity_area_submit) {
			// If nothing is checked (an unknown stored code and no tap), setArea is skipped, but
			// openNotice still runs and the screen still closes.
			if(radio_activity_area_china.isChecked())
				AreaUtils.setArea(this, 1);
			else if(radio_activity_area_amarica.isChecked())
				AreaUtils.setArea(this, 2);
			else if(radio_activity_area_europe.isChecked())
				AreaUtils.setArea(this, 4);
			AreaUtils.openNotice(this);
			MfrmAreaSet.this.finish();
		}
	}

}
