/*
 * Shows a paged, pull-to-refresh list of the user's coupons, where the intent extra "id" selects
 * which set is fetched and how rows behave. Pages are fetched on a plain thread by getData and
 * added to linfo on the UI thread, and CouponAdapter renders that list. pageIndex and linfo are
 * the state shared by fetches, refreshes and deletes. For id "1", a tap opens
 * MerchantQRCodeActivity at once or, when the coupon has an order, only after a CouponTime
 * request, and a long press offers deletion through DeleteCoupon. Two Handlers bound to the main
 * thread let background work show and hide the one progress dialog.
 */
package valsavel.coupon.ti.tiactivity.coupon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.CouponInfo;
import com.talvovan.http.MessageInfo;
import com.oblavo.JsonParse;
import com.oblavo.JsonTag;
import com.messagedialog.DialogMessage;
import com.sample.OneXListView;
import com.sample.Profile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.tiactivity.MerchantQRCodeActivity;

public class CouponallActivity extends Activity implements OneXListView.IXListViewListener {

    /**
     * Single progress dialog used by every request here; it is created in setProgressBar and only
     * shown or dismissed through the two progress handlers.
     */
    private ProgressDialog pd;
    OneXListView list;
    TextView tv_message;
    CouponAdapter ca;
    /**
     * Loaded coupons, null until the first non-null page arrives, which is why getCount maps null
     * to zero; adapter row positions index straight into it.
     */
    List<CouponInfo> linfo;
    CouponTime cttask;
    /**
     * Coupon last passed to getTime; CouponTime.onPostExecute reads this field to fill its intent,
     * so it is set before the task is started.
     */
    CouponInfo iteminfo;
    private ImageFetcher mImageFetcher;
    /**
     * Replaced in onCreate by the intent's "id" extra; "1" enables tapping and deleting rows, "2"
     * shows each row's status badge and picks a different empty-list text.
     */
    String id = "1";



    /**
     * Shows a server message in an alert; DeleteCoupon posts to it with the text in msg.obj when
     * the server refuses a delete.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String MsgString = new String();
            MsgString = (String) msg.obj;
            AlertDialog alertDialog = DialogMessage.getAlertDialog("", MsgString, CouponallActivity.this);
            alertDialog.show();

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Lets the image fetcher resume work that onPause told it to drop; mImageFetcher is built
        // in init, which onCreate runs before the first onResume.
        mImageFetcher.setExitTasksEarly(false);
        // Marks the coupon menu entry as the pressed one, and onPause resets this to 0.
        Profile.savepress = R.id.iv_coupon;
        ((ImageView) findViewById(R.id.iv_coupon)).setImageResource(R.drawable.menu_coupon_on);
    }

    @Override
    public void onPause() {
        super.onPause();
        mImageFetcher.setExitTasksEarly(true);
        Profile.savepress = 0;
    }

    /**
     * 初始化
     */
    private void init() {
        mImageFetcher = new ImageFetcher(CouponallActivity.this, 120);
        tv_message = (TextView) findViewById(R.id.tv_message);
        list = (OneXListView) findViewById(R.id.list);
        ca = new CouponAdapter();
        list.setAdapter(ca);
        list.setXListViewListener(CouponallActivity.this);
        list.setPullLoadEnable(true);
        list.setPullRefreshEnable(true);
        list.setOnItemClickListener(ca);
        list.setOnItemLongClickListener(ca);

        // Loads the first page: pageIndex is still 0, so the fetch asks for page 1 and starts a
        // new linfo.
        getData(id);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponall);
        // Must run before init, because init calls getData, which posts to prgresshandler, and
        // that handler calls pd.show.
        setProgressBar();
        // getExtras is used without a null check, so the activity must be started with an extras
        // bundle holding "id".
        id = getIntent().getExtras().getString("id");
        init();


    }

    /**
     * Last requested page number; each getData call increments it before sending the request, and
     * onRefresh resets it to 0.
     */
    int pageIndex = 0;

    public void getData(final String type_download) {

        new Thread() {
            @Override
            public void run() {
                // This runs off the main thread, so the dialog is shown through a Handler created
                // on the main thread rather than by calling pd directly.
                prgresshandler.sendEmptyMessage(0);
                pageIndex++;
                String pageno = String.valueOf(pageIndex);
                // Request arguments in the order the intcoupon call takes them: type, page number,
                // the user's Profile.id and the app language.
                ArrayList<String> listString = new ArrayList<String>();
                listString.add(type_download);
                listString.add(pageno);
                listString.add(Profile.id);
                listString.add(getString(R.string.app_language));

                String json = ConnectionHttp.getOnlineData(ConnectionType.intcoupon, listString);
                prgressdismisshandler.sendEmptyMessage(0);
                // A null reply leaves the list untouched, and the dialog has already been
                // dismissed, so nothing is shown to the user.
                if (json != null) {
                    try {


                        final List<CouponInfo> tmplinfo = JsonParse.Couponjson(json);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null parse result ends paging by disabling both pulls, and on
                                // the first page it also sets the empty-list text according to id.
                                if (tmplinfo == null) {
                                    if (pageIndex == 1) {
                                        if (id.equals("1")) {
                                            tv_message.setText(R.string.nomorecoupon);
                                        } else if (id.equals("2")) {
                                            tv_message.setText(R.string.coupon_no_used);
                                        }

                                    }
                                    list.setPullLoadEnable(false);
                                    list.setPullRefreshEnable(false);
                                } else {
                                    // Page 1 starts a fresh list, so a refresh replaces the old
                                    // rows while later pages append; for example, after onRefresh,
                                    // pageIndex goes from 0 to 1 and linfo is rebuilt.
                                    if (pageIndex == 1)
                                        linfo = new ArrayList<CouponInfo>();
                                    linfo.addAll(tmplinfo);
                                    ca.notifyDataSetChanged();

                                }
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }.start();


    }

    public void onRefresh() {
        // a pull reloads from the first page
        pageIndex = 0;
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        // The loading indicators are stopped at once rather than when the page arrives.
        getData(id);
        onLoad();
    }

    /**
     * Ends both pull animations and uses the footer hint string as the refresh-time label.
     */
    private void onLoad() {
        list.stopRefresh();
        list.stopLoadMore();
        list.setRefreshTime(getString(R.string.xlistview_footer_hint_normal));
    }


    public class CouponAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

        @Override
        public int getCount() {
            return linfo == null ? 0 : linfo.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the CouponInfo; the click handlers read linfo
            // directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CouponInfo info = linfo.get(position);
            ViewHolder holder;

            // Inflates and looks up child views only for new rows; recycled rows reuse the
            // ViewHolder kept in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.sample_listview_download_couponii, null);
                holder = new ViewHolder();
                holder.ll_coupon = (RelativeLayout) convertView.findViewById(R.id.ll_coupon);
                holder.rl_days = (RelativeLayout) convertView.findViewById(R.id.rl_days);
                holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
                holder.rl_status = (RelativeLayout) convertView.findViewById(R.id.rl_status);
                holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                holder.ll_words = (LinearLayout) convertView.findViewById(R.id.ll_words);
                holder.tvdiscount = (TextView) convertView.findViewById(R.id.tvdiscount);
                holder.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
                holder.tv_keywords = (TextView) convertView.findViewById(R.id.tv_keywords);
                holder.tv_period = (TextView) convertView.findViewById(R.id.tv_period);
                holder.iv_merchanticon = (ImageView) convertView.findViewById(R.id.iv_merchanticon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // 没有过期显示剩余时间
            if (!info.getleftdays().isEmpty()) {
                holder.rl_days.setVisibility(View.VISIBLE);
                holder.tv_day.setText(info.getleftdays() + "日");
            } else
                holder.rl_days.setVisibility(View.GONE);


            // 主题
            holder.tv_type.setText(info.getprovider());
            // Chooses the label background by provider id; "01" and "02" share the same drawable.
            if (info.getproviderid().equals("01"))
                holder.tv_type.setBackgroundResource(R.drawable.dgreen_arrow);
            else if (info.getproviderid().equals("02"))
                holder.tv_type.setBackgroundResource(R.drawable.dgreen_arrow);
            else if (info.getproviderid().equals("04"))
                holder.tv_type.setBackgroundResource(R.drawable.brown_arrow);
            else if (info.getproviderid().equals("03"))
                holder.tv_type.setBackgroundResource(R.drawable.yellow_arrow);
            else if (info.getproviderid().equals("05"))
                holder.tv_type.setBackgroundResource(R.drawable.blue_arrow);
            else if (info.getproviderid().equals("06"))
                holder.tv_type.setBackgroundResource(R.drawable.sangria_arrow);

            // For id "2" the status badge is shown and chosen by matching JsonTag.status1 or
            // status2; otherwise the badge is hidden with INVISIBLE, so it still takes up its
            // space.
            if (id.equals("2")) {
                holder.rl_status.setVisibility(View.VISIBLE);

                if (info.getstatus().equals(JsonTag.status1)) {
                    holder.iv_status.setBackgroundResource(R.drawable.coupon_expired);
                } else if (info.getstatus().equals(JsonTag.status2)) {
                    holder.iv_status.setBackgroundResource(R.drawable.coupon_used);
                }
            } else
                holder.rl_status.setVisibility(View.INVISIBLE);


            holder.tv_shopname.setText(info.getshopname());
            holder.tv_keywords.setText(info.getmsg());
            holder.tv_period.setText(info.getperiod());
            // ImageFetcher loads the image for the URL into the view; onPause and onResume switch
            // its early-exit flag.
            mImageFetcher.loadImage(info.getimgurl(), holder.iv_merchanticon);

            return convertView;
        }


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
            // The list's row index is one ahead of linfo, so it is reduced by one; for example, a
            // tap on row index 3 reads linfo.get(2).
            int position=arg2-1;
            CouponInfo info = linfo.get(position);
            // Taps do nothing unless id is "1"; the outer field is named in full because the
            // parameter id hides it.
            if (CouponallActivity.this.id.equals("1")) {
                Intent intent = new Intent(CouponallActivity.this, MerchantQRCodeActivity.class);

                // A coupon with an order id goes through getTime, which opens the screen only
                // after the server replies; other coupons open at once.
                if (!info.getorderid().equals("")) {

                    getTime(info);
                } else {
                    // The QR code and its time-limit flag are passed only when thirdqrcode is
                    // exactly "true"; Boolean.valueOf turns any other needtimelimit text into
                    // false.
                    if (info.getthirdqrcode().equals("true")) {

                        intent.putExtra("qrcode", info.getqrcode());
                        intent.putExtra("needtimelimit", Boolean
                                .valueOf(info.getneedtimelimit()));
                    }
                    intent.putExtra("showdetails", true);
                    intent.putExtra("shopname", info.getshopname());
                    intent.putExtra("couponid", info.getid());
                    intent.putExtra("period", info.getperiod());
                    intent.putExtra("keywords", info.getmsg());
                    intent.putExtra("img", info.getimgurl());
                    intent.putExtra("info", info.getdiscountInfo());
                    intent.putExtra("shopid", info.getshopid());
                    intent.putExtra("provider", info.getprovider());
                    intent.putExtra("providerid", info.getproviderid());
                    startActivity(intent);
                }

            }
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int arg2, long id) {
            // Deletion is offered only for id "1"; returning true consumes the long press in every
            // case, so no item click follows it.
            if (CouponallActivity.this.id.equals("1")) {
                int position = arg2 - 1;
                DeleteDialog(position);
            }

            return true;
        }


        class ViewHolder {
            RelativeLayout rl, ll_coupon, rl_days,rl_status;
            ImageView iv_status,iv_merchanticon;
            TextView tv_type, tvdiscount, tv_shopname, tv_keywords, tv_period,tv_day;
            LinearLayout ll_words;

        }
    }


    /**
     * The cancel text sits on the positive button, whose handler is empty, and the ok text sits on
     * the negative button, which starts the delete with the captured position.
     */
    private void DeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(linfo.get(position).getshopname());
        builder.setMessage(getString(R.string.coupon_delete_q));
        builder.setPositiveButton(getString(R.string.coupon_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton(getString(R.string.coupon_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new DeleteCoupon().execute(position);
            }
        });
        builder.show();
    }

    /**
     * Result rules: the Pair's first value is the deleted position on success. It is null, with
     * the server message, when the server refuses. The whole result is null when no reply comes or
     * it cannot be parsed, and then nothing is shown.
     */
    class DeleteCoupon extends AsyncTask<Integer, Integer, Pair<Integer, String>> {
        @Override
        protected Pair<Integer, String> doInBackground(Integer... params) {
            prgresshandler.sendEmptyMessage(0);
            ArrayList<String> listString = new ArrayList<String>();
            // Reads linfo on the worker thread at the position chosen in the dialog, so the list
            // must still hold that row when the task starts.
            listString.add(linfo.get(params[0]).getid());
            listString.add(getString(R.string.app_language));

            String json = ConnectionHttp.getOnlineData(ConnectionType.intdeletecoupon, listString);

            prgressdismisshandler.sendEmptyMessage(0);
            Pair pair = null;
            if (json == null) {
                return null;
            }
            try {

                MessageInfo mesinfo = JsonParse.Messagejson(json);
                // success holds fault's text, so "false" means deleted.
                if (!Boolean.parseBoolean(mesinfo.getsuccess())) {
                    pair = new Pair<Integer, String>(params[0], mesinfo.getmessage());
                } else {
                    pair = new Pair<Integer, String>(null, mesinfo.getmessage());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                pair = null;
            }

            return pair;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(Pair<Integer, String> result) {
            if (result == null) {
                return;
            }
            if (result.first != null) {
                int position = result.first;
                // The Integer is unboxed to int, so List.remove deletes by index rather than by
                // matching an object; this runs on the UI thread together with the adapter
                // refresh.
                linfo.remove(position);
                ca.notifyDataSetChanged();

            } else {
                String msg = result.second;
                // mHandler does not check the what value 1; only the message text in obj is used.
                Message message = mHandler.obtainMessage(1, msg);
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * 显示/关闭进度对话框
     */
    private Handler prgresshandler = new Handler() {
        // Both handlers are created during field initialisation on the main thread, so messages
        // sent from worker threads run show and dismiss on the UI thread.
        public void handleMessage(Message msg) {
            pd.show();
        }
    };
    private Handler prgressdismisshandler = new Handler() {
        public void handleMessage(Message msg) {
            pd.dismiss();
        }
    };
    // Requests the time for a coupon that has an order
    class CouponTime extends AsyncTask<String, String, MessageInfo> {

        @Override
        protected MessageInfo doInBackground(String... params) {
            try {
                prgresshandler.sendEmptyMessage(0);
                ArrayList<String> listString = new ArrayList<String>();
                listString.add(getString(R.string.app_language));
                String json = null;

                String result = "";
                // Builds the request body by hand instead of going through the argument list used
                // by getOnlineData; only the language and Profile.sessionid vary.
                result = "{\"arguments\":{\"language\":" + "\""
                        + listString.get(0) + "\"},\"requestType\":"
                        + "\"" + "4038" + "\","
                        + "\"sessionId\":" + "\"" + Profile.sessionid + "\""
                        + "}";
                json = ConnectionHttp.getResult(result);
                MessageInfo info = JsonParse.Messagejson(json);
                return info;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(MessageInfo result) {
            prgressdismisshandler.sendEmptyMessage(0);
            if (result != null) {
                // A success value of "true" means the server's message is shown as an alert;
                // otherwise that message is passed on as the "time" extra.
                if (Boolean.valueOf(result.getsuccess())) {
                    new DialogMessage();
                    AlertDialog dialog = DialogMessage.getAlertDialog("", result.getmessage(), CouponallActivity.this);
                    dialog.show();
                } else {
                    // The screen opens only when the stored coupon's status is empty; otherwise
                    // the reply is dropped.
                    if (iteminfo.getstatus().isEmpty()) {
                        Intent intent = new Intent(CouponallActivity.this, MerchantQRCodeActivity.class);
                        intent.putExtra("showdetails", true);
                        intent.putExtra("marks", true);
                        intent.putExtra("orderid", iteminfo.getorderid());
                        intent.putExtra("amount", iteminfo.getamount());
                        intent.putExtra("shopid", iteminfo.getshopid());
                        intent.putExtra("time", result.getmessage());
                        intent.putExtra("shopname", iteminfo.getshopname());
                        intent.putExtra("couponid", iteminfo.getid());
                        intent.putExtra("period", iteminfo.getperiod());
                        intent.putExtra("keywords", iteminfo.getmsg());
                        intent.putExtra("img", iteminfo.getimgurl());
                        intent.putExtra("info", iteminfo.getdiscountInfo());
                        startActivity(intent);
                    }
                }
            }
        }
    }

    private void getTime(CouponInfo iteminfo) {
        // Stored before the check below, because the task reads the coupon from this field rather
        // than from its parameters.
        this.iteminfo = iteminfo;
        // A new CouponTime starts only if none exists or the last one finished or was cancelled,
        // so taps while one is running start no second request.
        if (cttask == null) {
            cttask = new CouponTime();
            cttask.execute("");
        } else if (cttask.isCancelled() || cttask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            cttask = new CouponTime();
            cttask.execute("");
        }
    }

    private void setProgressBar() {
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.loading));
        // Not cancellable, so the dialog stays up until prgressdismisshandler dismisses it.
        pd.setCancelable(false);
    }


}
