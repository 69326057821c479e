/*
 * Hosts a single records tab whose content is ManageMarksTabs_Contents_RecordsActivity, run inside
 * this screen through a LocalActivityManager.
 */
package valsavel.coupon.ti.tiactivity.center;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;
import valsavel.coupon.ti.tiactivity.ManageMarksTabs_Contents_RecordsActivity;

/* My coupon activity */
public class RecordsActivity extends MenuAbractFragmentActivity {
    TabHost tabHost;
    LocalActivityManager lam;
    /**
     * Static, set in onCreate to the latest instance, and used as the context for the tab's
     * Intent.
     */
    static Context ct;

    @Override
    protected int getLayoutResourceId() {return R.layout.activity_records;}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ct = this;
        tabHost = findViewById(android.R.id.tabhost);
        lam = new LocalActivityManager(this, false);
        // The manager gets the saved state and is passed to setup before init adds the
        // Intent-backed tab, as TabHost requires for activity content.
        lam.dispatchCreate(savedInstanceState);
        tabHost.setup(lam);
        init();
    }

    private void init() {
        tabHost.addTab(tabHost.newTabSpec("1").setIndicator(getString(R.string.managem_record)).setContent(new Intent(ct, ManageMarksTabs_Contents_RecordsActivity.class)));
    }
}
