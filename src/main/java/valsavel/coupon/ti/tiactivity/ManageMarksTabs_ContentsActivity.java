/*
 * Content of one points tab: nests its own TabHost with a records tab and an exchange tab, each an
 * embedded activity, and shows above them the "marks" extra formatted as a whole number.
 */
package valsavel.coupon.ti.tiactivity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.sample.textview.AutoScaleTextView;

import java.text.NumberFormat;

import valsavel.coupon.ti.R;

public class ManageMarksTabs_ContentsActivity extends Activity {
 
	LocalActivityManager lam;
	TabHost tabHost;
	AutoScaleTextView tv_marks;
	String marks;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_manage_marks_tabs_contents);
		
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		lam = new LocalActivityManager(this, false);
		lam.dispatchCreate(savedInstanceState);
		
		tabHost.setup(lam);

		// The tabs are tagged "1" and "2"; the first one added is shown when the screen opens.
		tabHost.addTab(tabHost
				.newTabSpec("1")
				.setIndicator(getString(R.string.managem_record))
				.setContent(
						new Intent(this, ManageMarksTabs_Contents_RecordsActivity.class)));

		tabHost.addTab(tabHost
				.newTabSpec("2")
				.setIndicator(getString(R.string.managem_exchange))
				.setContent(
						new Intent(this, ManageMarksTabs_Contents_ExchangeActivity.class)));
		
		init();
	}
	
	private void init(){
		NumberFormat af = NumberFormat.getIntegerInstance(); 
		tv_marks = (AutoScaleTextView)findViewById(R.id.tv_marks); 
		// Requires extras carrying "marks"; without them this throws, and a non-numeric value
		// makes Double.valueOf throw.
		marks = getIntent().getExtras().getString("marks");
		// getIntegerInstance rounds half-even, so "1234.6" becomes 1235, shown with the locale's
		// grouping, such as "1,235".
		tv_marks.setText(af.format(Double.valueOf(marks)));		
	}

	
}
