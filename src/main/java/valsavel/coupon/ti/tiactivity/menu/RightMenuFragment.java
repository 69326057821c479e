/*
 * A side-menu fragment that switches one shared ListView between five modes: keyword entry,
 * district, merchant category, benefit suggestions and district search. Each mode button sets
 * menustate, swaps the button background images and, for list modes, fills the list from a static
 * cache in SearchData. When that cache is null, it starts a worker thread that downloads and
 * parses JSON, stores the result in the cache and builds the adapter on the UI thread. Each
 * adapter also serves as the list's item-click listener. The host activity must be a
 * MenuAbractFragmentActivity, since every handler casts to it.
 */
package valsavel.coupon.ti.tiactivity.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.oblavo.JsonParse;
import com.sample.CityAdapter;
import com.sample.MerchantTypeAdapter;

import java.util.ArrayList;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;
import valsavel.coupon.ti.tiactivity.partnersii.search.PositionAdapter;
import valsavel.coupon.ti.tiactivity.partnersii.search.SearchData;
import valsavel.coupon.ti.tiactivity.partnersii.search.SuggestAdapter;

public class RightMenuFragment extends Fragment {
	public final static String TAG = "Fragment1";
	// 定義右側menu
	String menu[], menu2[];
	Activity at;
	// 定義listview
	ListView content_frame;

	Button bt_cancel, bt_search, bt_textsearch, bt_area, bt_type, bt_suggest,
			bt_position;
	/**
	 * Mode code: 1 keyword, 2 district, 3 merchant category, 4 suggestions, 5 district search.
	 * Each button handler does nothing when its code is already current, so tapping the active tab
	 * again neither refetches nor rebuilds the list.
	 */
	int menustate = 0;
	/**
	 * One adapter field per list mode; each is replaced with a new instance every time its mode is
	 * entered or its fetch completes.
	 */
	MerchantTypeAdapter mt;
	CityAdapter ca;
	SuggestAdapter sa;
	PositionAdapter pa;
	LinearLayout ll_search;
	RelativeLayout rl_search2;
	EditText et;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to container (false), since the fragment framework adds the
		// returned view itself.
		return inflater.inflate(R.layout.list_menuii, container, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the activity given on attach; the code below reaches the activity through
		// getActivity(), except the fetch threads: they may run on after the fragment has
		// detached, so they reach it through at.
		at = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 接收string資源
		menu = getResources().getStringArray(R.array.menu1);
		menu2 = getResources().getStringArray(R.array.menu2);
		// Looked up through the activity rather than the fragment view, so these ids must be
		// unique across the activity's whole view tree or the first match wins.
		content_frame = (ListView) getActivity().findViewById(R.id.list);
		ll_search = (LinearLayout) getActivity().findViewById(R.id.ll_search);
		rl_search2 = (RelativeLayout) getActivity()
				.findViewById(R.id.rl_search2);
		bt_search = (Button) getActivity().findViewById(R.id.bt_search);
		bt_cancel = (Button) getActivity().findViewById(R.id.bt_cancel);
		// 刪除搜尋框裡的字
		bt_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 清空搜尋框裡的字
				et.setText("");
				((MenuAbractFragmentActivity) getActivity()).clearcountent();

				// invalidateViews redraws the visible rows so they show whatever the host changed
				// in clearcountent.
				content_frame.invalidateViews();
			}

		});
		// 搜尋
		bt_search.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				// 接收ecittext輸入的字
				String tmpwords = et.getText().toString();
				MenuAbractFragmentActivity ms = (MenuAbractFragmentActivity) getActivity();
				// Stored on the host before searchMenu() is called, so the host already holds the
				// current text when the search runs.
				ms.words = tmpwords;
				// 搜尋
				ms.searchMenu();
				content_frame.invalidateViews();

			}

		});
		// 輸入內容
		et = (EditText) getActivity().findViewById(R.id.etsearch);
		// 關鍵字按鈕
		bt_textsearch = (Button) getActivity().findViewById(R.id.bt_textsearch);
		// 地區按鈕
		bt_area = (Button) getActivity().findViewById(R.id.bt_area);
		// 商戶按鈕
		bt_type = (Button) getActivity().findViewById(R.id.bt_type);
		// 優惠按鈕
		bt_suggest = (Button) getActivity().findViewById(R.id.bt_suggest);
		// 地區搜尋按鈕
		bt_position = (Button) getActivity().findViewById(R.id.bt_position);
		// Starts in suggestion mode (4), so the block below shows suggestions at once, and a first
		// tap on bt_suggest does nothing.
		menustate = 4;

		// SearchData.sinfo is static, so once a fetch has filled it, later creations of this
		// fragment reuse it without another request.
		if (SearchData.sinfo == null) {
			SearchSuggest();
		} else {
			sa = new SuggestAdapter(getActivity(),
					(MenuAbractFragmentActivity) getActivity(),
					SearchData.sinfo);
			content_frame.setVisibility(View.VISIBLE);
			content_frame.setAdapter(sa);
			content_frame.setOnItemClickListener(sa);
		}

		bt_suggest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menustate != 4) {
					menustate = 4;
					// 設定隱藏輸入關鍵字的layout
					ll_search.setVisibility(View.GONE);
					// 換不同按鈕的時候,設定不同顏色圖片
					bt_textsearch.setBackgroundResource(R.drawable.menu_keywords);
					bt_area.setBackgroundResource(R.drawable.menu_district);
					bt_type.setBackgroundResource(R.drawable.menu_cat);
					bt_suggest.setBackgroundResource(R.drawable.menu_benefit_on);
					bt_position
							.setBackgroundResource(R.drawable.menu_district_search);
					// Same cache-or-fetch choice as at creation; a fetch that failed earlier left
					// sinfo null, so entering this mode again retries.
					if (SearchData.sinfo == null) {
						SearchSuggest();
					} else {
						sa = new SuggestAdapter(getActivity(),
								(MenuAbractFragmentActivity) getActivity(),
								SearchData.sinfo);
						content_frame.setVisibility(View.VISIBLE);
						content_frame.setAdapter(sa);
						content_frame.setOnItemClickListener(sa);
					}

				}
			}

		});
		bt_position.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menustate != 5) {
					menustate = 5;
					// 設定隱藏輸入關鍵字的layout
					ll_search.setVisibility(View.GONE);
					// 換不同按鈕的時候,設定不同顏色圖片
					bt_textsearch.setBackgroundResource(R.drawable.menu_keywords);
					bt_area.setBackgroundResource(R.drawable.menu_district);
					bt_type.setBackgroundResource(R.drawable.menu_cat);
					bt_suggest.setBackgroundResource(R.drawable.menu_benefit);
					bt_position
							.setBackgroundResource(R.drawable.menu_district_search_on);
					// Made visible before fetching because SearchPosition's UI-thread step only
					// sets the adapter and never changes visibility; without this, a list hidden
					// by keyword mode would stay hidden.
					content_frame.setVisibility(View.VISIBLE);
					if (SearchData.pinfo == null) {
						SearchPosition();
					} else {
						pa = new PositionAdapter(getActivity(),
								(MenuAbractFragmentActivity) getActivity(),
								SearchData.pinfo);
						content_frame.setVisibility(View.VISIBLE);
						content_frame.setAdapter(pa);
						content_frame.setOnItemClickListener(pa);
					}
				}
			}

		});

		bt_textsearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (menustate != 1) {
					menustate = 1;
					// 設定顯示輸入關鍵字的layout
					ll_search.setVisibility(View.VISIBLE);
					bt_textsearch
							.setBackgroundResource(R.drawable.menu_keywords_on);
					bt_area.setBackgroundResource(R.drawable.menu_district);
					bt_type.setBackgroundResource(R.drawable.menu_cat);
					bt_suggest.setBackgroundResource(R.drawable.menu_benefit);
					bt_position
							.setBackgroundResource(R.drawable.menu_district_search);
					// 將listview消失
					content_frame.setAdapter(null);
					// 隱藏listview
					content_frame.setVisibility(View.GONE);

				}
			}
		});
		bt_area.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menustate != 2) {
					menustate = 2;
					// 設定隱藏輸入關鍵字的layout
					ll_search.setVisibility(View.GONE);
					// 換不同按鈕的時候,設定不同顏色圖片
					bt_textsearch.setBackgroundResource(R.drawable.menu_keywords);
					bt_area.setBackgroundResource(R.drawable.menu_district_on);
					bt_type.setBackgroundResource(R.drawable.menu_cat);
					bt_suggest.setBackgroundResource(R.drawable.menu_benefit);
					bt_position
							.setBackgroundResource(R.drawable.menu_district_search);
					// A null cinfo means no successful city fetch yet; otherwise the cached list
					// is reused, so city data is requested at most once per process while fetches
					// succeed.
					if (SearchData.cinfo == null) {
						SearchCity();
					} else {
						ca = new CityAdapter(getActivity(),
								(MenuAbractFragmentActivity) getActivity(),
								SearchData.cinfo);
						content_frame.setVisibility(View.VISIBLE);
						content_frame.setAdapter(ca);
						content_frame.setOnItemClickListener(ca);
					}

				}
			}
		});
		bt_type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menustate != 3) {
					menustate = 3;
					// 設定隱藏輸入關鍵字的layout
					ll_search.setVisibility(View.GONE);
					// 換不同按鈕的時候,設定不同顏色圖片
					bt_textsearch.setBackgroundResource(R.drawable.menu_keywords);
					bt_area.setBackgroundResource(R.drawable.menu_district);
					bt_type.setBackgroundResource(R.drawable.menu_cat_on);
					bt_suggest.setBackgroundResource(R.drawable.menu_benefit);
					bt_position
							.setBackgroundResource(R.drawable.menu_district_search);
					// Unlike the other branches, visibility is set before the adapter is built
					// here; the order does not matter because both run on the UI thread.
					if (SearchData.mtinfo == null) {
						SearchMerchantType();
					} else {
						content_frame.setVisibility(View.VISIBLE);
						mt = new MerchantTypeAdapter(getActivity(),
								(MenuAbractFragmentActivity) getActivity(),
								SearchData.mtinfo);
						content_frame.setAdapter(mt);
						content_frame.setOnItemClickListener(mt);
					}

				}
			}

		});

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Sends the app_language string as the only request parameter, parses the reply into
	 * SearchData.sinfo on the worker thread, then builds the adapter on the UI thread through
	 * at.runOnUiThread. A null reply or a JSONException leaves sinfo as it was and the list
	 * untouched, so the next entry into suggestion mode tries again.
	 */
	private void SearchSuggest() {
		new Thread() {
			@Override
			public void run() {
				try {
					ArrayList<String> listString = new ArrayList<String>();
					listString.add(at.getString(R.string.app_language));
					String json;
					json = ConnectionHttp.getOnlineData(ConnectionType.intsuggest, listString);
					if (json != null) {
						// The cache is written on the worker thread and read on the UI thread in
						// the runnable below; the runnable is posted only after this assignment,
						// so it sees the parsed list.
						SearchData.sinfo = JsonParse.Suggestjson(json);
						at.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								content_frame.setVisibility(View.VISIBLE);
								sa = new SuggestAdapter(at,
										(MenuAbractFragmentActivity) at,
										SearchData.sinfo);
								content_frame.setAdapter(sa);
								content_frame.setOnItemClickListener(sa);
							}
						});

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	/**
	 * Same flow as SearchSuggest, for district-search positions stored in SearchData.pinfo, except
	 * that its UI step leaves visibility to the bt_position handler.
	 */
	private void SearchPosition() {
		new Thread() {
			@Override
			public void run() {
				try {
					ArrayList<String> listString = new ArrayList<String>();
					listString.add(at.getString(R.string.app_language));
					String json;
					json = ConnectionHttp.getOnlineData(ConnectionType.intposition, listString);
					// A null reply returns early: pinfo stays null and no runnable is posted, so
					// the list keeps whatever it showed before.
					if (json == null) {
						return;
					}
					SearchData.pinfo = JsonParse.Positionjson(json);
					at.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pa = new PositionAdapter(at,
									(MenuAbractFragmentActivity) at,
									SearchData.pinfo);
							content_frame.setAdapter(pa);
							content_frame.setOnItemClickListener(pa);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	/**
	 * Same fetch-parse-post flow for the city list, cached in SearchData.cinfo and shown through a
	 * CityAdapter; the UI step also makes the list visible.
	 */
	private void SearchCity() {
		new Thread() {
			@Override
			public void run() {
				try {
					ArrayList<String> listString = new ArrayList<String>();
					listString.add(at.getString(R.string.app_language));
					String json;
					json = ConnectionHttp.getOnlineData(ConnectionType.intcity, listString);
					if (json == null) {
						return;
					}
					SearchData.cinfo = JsonParse.Cityjson(json);
					at.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							content_frame.setVisibility(View.VISIBLE);
							ca = new CityAdapter(at,
									(MenuAbractFragmentActivity) at,
									SearchData.cinfo);
							content_frame.setAdapter(ca);
							content_frame.setOnItemClickListener(ca);

						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	/**
	 * Same flow for merchant categories, cached in SearchData.mtinfo; a JSONException from
	 * MerTypeIdjson is printed and leaves mtinfo null, so the next tap on bt_type retries.
	 */
	private void SearchMerchantType() {
		new Thread() {
			@Override
			public void run() {
				try {
					ArrayList<String> listString = new ArrayList<String>();
					listString.add(at.getString(R.string.app_language));
					String json;
					json = ConnectionHttp.getOnlineData(ConnectionType.intmerchanttypeid, listString);
					if (json == null) {
						return;
					}
					SearchData.mtinfo = JsonParse.MerTypeIdjson(json);
					at.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							content_frame.setVisibility(View.VISIBLE);
							mt = new MerchantTypeAdapter(at,
									(MenuAbractFragmentActivity) at,
									SearchData.mtinfo);
							content_frame.setAdapter(mt);
							content_frame.setOnItemClickListener(mt);

						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	// 顯示搜尋提示的對話框
	private void entervalue() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getString(R.string.merchant_search_hint));
		builder.setPositiveButton(getString(R.string.dialog_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.show();

	}
}
