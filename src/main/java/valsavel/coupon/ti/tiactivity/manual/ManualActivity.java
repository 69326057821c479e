/*
 * Presents a four-page swipeable manual in a ViewPager, each page a ManuelPagerFragment told its
 * index through a "page" argument, with a ViewPagerIndicator bound to the same pager. A
 * page-change listener tracks arrival on the last page and closes the screen on the next settled
 * scroll there. When the launching intent asked for it, it first stores a menu flag and opens the
 * main menu.
 */
package valsavel.coupon.ti.tiactivity.manual;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.melbero.views.ViewPagerIndicator;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.tiactivity.MainMenuActivity;

public class ManualActivity extends FragmentActivity {
 
    /**
     * Sets both the adapter's page count and the last index (3) that the listener treats as the
     * end of the manual.
     */
    private static final int NUM_PAGES = 4;
 
    private ViewPager mPager;
 
    private PagerAdapter mPagerAdapter;
    boolean isMenu = false;
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual);
        // When true, leaving the manual stores the menu flag and opens MainMenuActivity; when
        // false, which is also the default, the activity just finishes.
        isMenu = getIntent().getExtras().getBoolean("ismenu", false);
        init();
    }
    
    private void GotoMenu() {
		SharedPreferences settings = getSharedPreferences("PREF_MENU", MODE_PRIVATE); 
		SharedPreferences.Editor PE = settings.edit();
		PE.putBoolean("MENU", true);
		// commit writes synchronously, so the flag is saved before MainMenuActivity is started.
		PE.commit();
	}
 
    private void init(){
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ManuelPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        	boolean isfinish = false;
        	boolean islast = false;
        	
			@Override
			public void onPageSelected(int arg0) {
				if(arg0 == NUM_PAGES -1) 
					{
						isfinish = true;
						
					}
				else
				{
					isfinish = false;
					islast = false;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// Leave the manual when the user swipes again on the last page
				if(isfinish && (arg0 == ViewPager.SCROLL_STATE_IDLE) && (islast == true) ) {
					if(isMenu)
					{
						GotoMenu();
						Intent i = new Intent(ManualActivity.this,MainMenuActivity.class);
						startActivity(i);
						finish();
					}
					else
						finish();
				}
				// This runs after the exit check, so the first idle on the last page only arms
				// islast; the next idle there exits, such as a swipe past the end bouncing back.
				if(isfinish && arg0 == ViewPager.SCROLL_STATE_IDLE)
					islast = true;
			}
		});
        ViewPagerIndicator vpi = (ViewPagerIndicator) findViewById(R.id.viewpager_indicator);
        vpi.setViewPager(mPager);
    }
 
    private class ManuelPagerAdapter extends FragmentStatePagerAdapter {
        public ManuelPagerAdapter(FragmentManager fm) {
            super(fm);
        }
 
        @Override
        public Fragment getItem(int position) {
        	ManuelPagerFragment screenSlidePageFragment = new ManuelPagerFragment();
            Bundle bundle = new Bundle();
            // Passing the index as an argument lets the page be rebuilt when the state adapter
            // recreates a fragment it destroyed.
            bundle.putInt("page", position);
            screenSlidePageFragment.setArguments(bundle);
            return screenSlidePageFragment;
        }
 
        @Override
        public int getCount() {
            return NUM_PAGES;
        }

		
    }
    
}
