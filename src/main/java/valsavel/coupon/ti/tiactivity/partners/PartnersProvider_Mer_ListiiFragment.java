/*
 * Shows a paged list of merchants and their shops fetched from the server. Picking a shop passes
 * its id to the host activity and switches the host to fragment 3. Each page is loaded by a
 * DataTask started from AddItemToContainer, which raises pageIndex first. datajson flattens a
 * reply into merchant rows, each followed by its shop rows. Page 1 creates the DetailsAdapter and
 * wires the list's load-more and click listeners, and later pages are appended to it. pageIndex is
 * shared by the loader, onPause and onPostExecute.
 */
package valsavel.coupon.ti.tiactivity.partners;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.MerchantInfo;
import com.oblavo.JsonTag;
import com.messagedialog.DialogMessage;
import com.sample.OneXListView;
import com.sample.Profile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.ParntersAbractFragment;
import valsavel.coupon.ti.tiactivity.partnersii.PartnerIIInfo;

public class PartnersProvider_Mer_ListiiFragment extends ParntersAbractFragment implements OneXListView.IXListViewListener{
	View rootView;
	/**
	 * Created but never executed, so its status is PENDING and the first AddItemToContainer call
	 * starts a real task.
	 */
	DataTask dtask = new DataTask();
	/**
	 * Number of the page last requested; 0 means none yet, so the next request asks for page 1.
	 */
	int pageIndex = 0;
	OneXListView list;
	ListAdapter ca;
	TextView tv_toptitle, tv_marks;
	List<MerchantInfo> linfo = null;
	String pageno = "1",operate = "", keyword = "", action = "", 
			cityid="", merchanttypeid="", title, providerid="";
	private ImageFetcher mImageFetcher;
	PartnersProvider_MerActivity pma;
	DetailsAdapter dadapter;

	/**
	 * Shows msg.obj, which must be a String, in a dialog on the host activity.
	 */
	private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
        	String MsgString=(String)msg.obj;
        	AlertDialog alertDialog = DialogMessage.getAlertDialog("", MsgString,pma);
    		alertDialog.show();
        }
  	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_partners_mer_details, container, false);
			tv_toptitle = (TextView) rootView.findViewById(R.id.tv_toptitle);
			list = (OneXListView) rootView.findViewById(R.id.list);
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A new fetcher is made on each attach; its work is paused in onPause and resumed in
		// onResume.
		mImageFetcher = new ImageFetcher(activity, 240);
		pma=(PartnersProvider_MerActivity)activity;
		// getArguments() is used without a null check, so arguments must be set before the
		// fragment is attached.
		title = getArguments().getString("title", "0");
		operate = getArguments().getString("operate", "");
		providerid = getArguments().getString("providerid", "");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
		// Reloads from page 1 whenever the linfo field is null; pages loaded by DataTask go into
		// dadapter, not into this field.
		if(linfo==null){
			pageIndex = 0;
			AddItemToContainer();
		}
		tv_toptitle.setText(title);
	}

	@Override
	public void onPause() {
		super.onPause();
		mImageFetcher.setExitTasksEarly(true);
		// A cancelled task never delivers its page, so pageIndex is stepped back and the next load
		// asks for that page again.
		if(dtask.getStatus().equals(AsyncTask.Status.RUNNING)){
			dtask.cancel(true);
			pageIndex--;
		}
	}
	
	/**
	 * Reached both from the download icon on a shop row and from a tap on a shop row.
	 */
	private void gotosc(PartnerIIInfo info){
		pma.setshopid(info.getid());
		pma.onFragmentSelected(3);
	}
	
	// Flattens merchants and their shops into one list; shop entries are marked as subtype
	private List<PartnerIIInfo> datajson(String json) throws JSONException {
		List<PartnerIIInfo> linfo = new ArrayList<PartnerIIInfo>();
		JSONObject newsObject = new JSONObject(json);
		JSONArray ja=newsObject.getJSONArray(JsonTag.result);
		// An empty result array returns null, which onPostExecute treats as the end of the data.
		if (ja.length() != 0) {
			// Example: merchant A with two shops and merchant B with none give the list A, A's
			// first shop, A's second shop, B.
			for (int i = 0; i < ja.length(); i++) {
				PartnerIIInfo info = new PartnerIIInfo();
				JSONObject resultobject = ja.getJSONObject(i);
				info.setmerchantName(resultobject.isNull(JsonTag.merchantname) ? "" : resultobject.getString(JsonTag.merchantname));
				info.setid(resultobject.isNull(JsonTag.id) ? "" : resultobject.getString(JsonTag.id));
				// Image paths get Profile.srvHost put in front; a null image stays empty, with no
				// host added.
				info.setimg(resultobject.isNull(JsonTag.img) ? "" : Profile.srvHost+  resultobject.getString(JsonTag.img));
				info.setshopList(resultobject.isNull(JsonTag.shoplist) ? "[]" : resultobject.getString(JsonTag.shoplist));
				linfo.add(info);
				
				// The shop list is kept as a string and parsed again here. A null shop list
				// becomes "[]", so the merchant is listed without shops.
				JSONArray ja2=new JSONArray(info.getshopList());
				for (int j = 0; j < ja2.length(); j++) {
					PartnerIIInfo info2 = new PartnerIIInfo();
					info2.setsubtype(true);
					JSONObject resultobject2 = ja2.getJSONObject(j);
					info2.setid(resultobject2.isNull(JsonTag.id) ? "" : resultobject2.getString(JsonTag.id));
					info2.setperiod(resultobject2.isNull(JsonTag.period) ? "" : resultobject2.getString(JsonTag.period));
					info2.setoperate(resultobject2.isNull(JsonTag.operate) ? "" : resultobject2.getString(JsonTag.operate));
					info2.setproviderid(resultobject2.isNull(JsonTag.providerid) ? "" : resultobject2.getString(JsonTag.providerid));
					info2.setforsale(resultobject2.isNull(JsonTag.forsale) ? "" : resultobject2.getString(JsonTag.forsale));
					info2.setprice(resultobject2.isNull(JsonTag.price) ? "" : resultobject2.getString(JsonTag.price));
					info2.setthirdqrcode(resultobject2.isNull(JsonTag.thirdqrcode) ? "" : resultobject2.getString(JsonTag.thirdqrcode));
					// Missing shop fields default to an empty string, except supportpart, which
					// becomes "false", and exchagerate, parvalue and maxnumpertime, which become
					// "0".
					info2.setsupportpart(resultobject2.isNull(JsonTag.supportpart) ? "false" : resultobject2.getString(JsonTag.supportpart));
					info2.setprovider(resultobject2.isNull(JsonTag.provider) ? "" : resultobject2.getString(JsonTag.provider));
					info2.setexchagerate(resultobject2.isNull(JsonTag.exchagerate) ? "0" : resultobject2.getString(JsonTag.exchagerate));
					info2.setparvalue(resultobject2.isNull(JsonTag.parvalue) ? "0" : resultobject2.getString(JsonTag.parvalue));
					info2.setmaxnumpertime(resultobject2.isNull(JsonTag.maxnumpertime) ? "0" : resultobject2.getString(JsonTag.maxnumpertime));
					info2.settagkeyword(resultobject2.isNull(JsonTag.tagkeyword) ? "" : resultobject2.getString(JsonTag.tagkeyword));
					linfo.add(info2);
				}
			}
			prgressdismisshandler.sendEmptyMessage(0);
			if(linfo.size()==0){
				linfo=null;
			}
			return linfo;
		}
		prgressdismisshandler.sendEmptyMessage(0);
		return null;
	}
	
	/**
	 * Pull-to-refresh has no action here; only load-more fetches data.
	 */
	@Override
	public void onRefresh() {
		
	}
	
	@Override
	public void onLoadMore() {
		onLoad();
	}
	
	/**
	 * The list's refresh and load-more indicators are stopped right after the task starts, not
	 * when its page arrives.
	 */
	private void onLoad() {
		AddItemToContainer();
		list.stopRefresh();
		list.stopLoadMore();
		list.setRefreshTime(getString(R.string.xlistview_footer_hint_normal));
	}
	private void AddItemToContainer() {
		// While a task runs the call is ignored, so a second load-more cannot skip a page or
		// request one twice.
		if(dtask.getStatus()!=AsyncTask.Status.RUNNING){
			pageIndex++;
			dtask= new DataTask();
			dtask.execute(pageIndex);
		}
	}
	
	public class ListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		class ViewHolder{
			TextView tv_shopname, tv_keywords, tv_period;
			ImageView iv_merchanticon;
		}
		public int getCount() {
			return linfo == null ? 0 : linfo.size();
		}
		
		public Object getItem(int position) {
			return position;
		}
		
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			final MerchantInfo info = linfo.get(position);
			final ViewHolder vh ;
			if(convertView==null){
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_listview_partners_detailsii, null);
				vh=new ViewHolder();
				vh.tv_shopname=(TextView) convertView.findViewById(R.id.tv_shopname);
				vh.tv_keywords=(TextView) convertView.findViewById(R.id.tv_keywords);
				vh.tv_period=(TextView) convertView.findViewById(R.id.tv_period);
				vh.iv_merchanticon =  (ImageView) convertView.findViewById(R.id.iv_merchanticon);
				convertView.setTag(vh);
			}else{
				vh=(ViewHolder) convertView.getTag();
			}
			vh.tv_shopname.setText(info.getshopname());
			vh.tv_shopname.setSelected(true);
			vh.tv_shopname.requestFocus();
			vh.tv_keywords.setText(info.getmsg());
			vh.tv_period.setText(info.getperiod());
			mImageFetcher.loadImage(info.getimgurl(), vh.iv_merchanticon);

			return convertView;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			pma.setshopid(linfo.get(position-1).getid());
			pma.onFragmentSelected(3);
		}
	}
	/**
	 * Holds the flattened list from datajson and draws merchant rows and shop rows with one
	 * layout, showing one section and hiding the other by getsubtype.
	 */
	public class DetailsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		List<PartnerIIInfo> details;
		public DetailsAdapter(List<PartnerIIInfo> details) {
			this.details = details;
		}

		/**
		 * Appends in place to the list given to the constructor, which is the page 1 result; the
		 * caller must call notifyDataSetChanged afterwards.
		 */
		public void addInfo(List<PartnerIIInfo> newinfo) {
			this.details.addAll(newinfo);
		}
		@Override
		public int getCount() {
			return details.size();
		}
		@Override
		public PartnerIIInfo getItem(int position) {
			return details.get(position);
		}
		/**
		 * Every row reports the same id, 0.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		class ViewHolder{
			TextView tv_content,tv_subcontent,tv_title;
			LinearLayout ll_content,ll_img;
			ImageView iv_icon, iv_download;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder vh;
			if(convertView == null){
				convertView = LayoutInflater.from(ct).inflate(R.layout.sample_listview_item_partnersiidetails, null);
				vh = new ViewHolder();
				vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				vh.tv_subcontent = (TextView) convertView.findViewById(R.id.tv_subcontent);
				vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				vh.iv_download = (ImageView) convertView.findViewById(R.id.iv_download);
				vh.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
				vh.ll_img = (LinearLayout) convertView.findViewById(R.id.ll_img);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			final PartnerIIInfo info = details.get(position);
			// Both branches set both sections' visibility because a recycled view may last have
			// shown the other kind of row.
			if(info.getsubtype()){
				vh.tv_content.setText(info.gettagkeyword());
				vh.tv_subcontent.setText(info.getperiod());
				vh.ll_img.setVisibility(View.GONE);
				vh.ll_content.setVisibility(View.VISIBLE);
				// The listener is set again on each bind so that a recycled view opens the shop it
				// now shows.
				vh.iv_download.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotosc(info);
					}
				});
			}else{
				vh.tv_title.setText(info.getmerchantName());
				// Merchant rows load their icon through the fetcher, which is paused while the
				// fragment is paused.
				mImageFetcher.loadImage(info.getimg(), vh.iv_icon);
				vh.ll_img.setVisibility(View.VISIBLE);
				vh.ll_content.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Click positions are taken as one ahead of the adapter index, so list position 1
			// reads details index 0; taps on merchant rows do nothing.
			if(getItem(position-1).getsubtype()){
				gotosc(getItem(position-1));
			}
		}
		
	}
	
	private class DataTask extends AsyncTask<Integer, Integer, List<PartnerIIInfo>> {
		/**
		 * The page this task asked for, kept so onPostExecute can tell an empty first page from an
		 * empty later one.
		 */
		private int pagenumber=0;
		@Override
		protected List<PartnerIIInfo> doInBackground(Integer... number) {
			prgresshandler.sendEmptyMessage(0);
			pagenumber=number[0];
			// Also writes the fragment's pageno field, from the background thread.
			pageno=String.valueOf(number[0]);
			
			ArrayList<String> listString = new ArrayList<String>();
			listString.add(getString(R.string.app_language));
			listString.add(pageno);
			// The provider id sent is always the fixed value "05".
			listString.add("05");
			
			String url ="{\"app_source\":\"\",\"app_version\":\"\",\"arguments\":{\"language\":\""+listString.get(0)+"\",\"pageNo\":\""+listString.get(1)+"\",\"providerId\":\""+listString.get(2)+"\"},"
						+"\"requestType\":\"4049\"}";
				
			String json = null;
			try {
				json = ConnectionHttp.getResult(url);
			} catch (IOException e) {
				e.printStackTrace();
			}
			List<PartnerIIInfo> list = null;
			try {
				// A failed request and an unparsable reply both yield a null list, which is
				// handled like an empty page.
				if (json == null) throw new JSONException("no reply");
				list = datajson(json);
				prgressdismisshandler.sendEmptyMessage(0);
			} catch (JSONException e) {
				e.printStackTrace();
				prgressdismisshandler.sendEmptyMessage(0);
			}
			return list;
		}
		
		@Override
		protected void onPostExecute(List<PartnerIIInfo> result) {
			if(result == null){
				// The no-more-merchants message appears only when page 1 is empty; an empty later
				// page ends paging without a message.
				if(pagenumber==1){
					String msg=getString(R.string.nomoremerchant);
					Message message = mHandler.obtainMessage(1, msg);
	        		mHandler.sendMessage(message);
				}
				// Whichever page came back empty, pulling is switched off, so no further loads are
				// started from the list.
				list.setPullLoadEnable(false);
				list.setPullRefreshEnable(false);
			}else{
				// Tests pageIndex, not this task's pagenumber: page 1 builds a new adapter and
				// wires the listeners, and later pages are appended to it.
				if (pageIndex == 1) {
					dadapter = new DetailsAdapter(result);
					list.setAdapter(dadapter);
					list.setXListViewListener(PartnersProvider_Mer_ListiiFragment.this);
					list.setPullLoadEnable(true);
					list.setPullRefreshEnable(true);
					list.setOnItemClickListener(dadapter);
				}else{
					dadapter.addInfo(result);
					dadapter.notifyDataSetChanged();
				}
			}
		}
	}
}
