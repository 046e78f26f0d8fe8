/*
 * Builds the discover tab, which has a news teaser, a recommendation strip, an offer list and a
 * grid of area items that share, open web pages or switch to other screens. onCreate wires each
 * area in turn and registers listeners with NewsManager, MyOfferManager, UmengOnlineDataWatcher
 * and WapssAdhelper. Callback work on views goes through runOnUiThread or a Handler, and each
 * callback first checks isFinishing and isRestricted. onDestroy unregisters those same listeners
 * and cancels the refresh timer. Area clicks arrive through the public areaItemOnClick(View),
 * which has the shape an XML onClick attribute calls.
 */
package cn.solrerio.powerremember.uis.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember._global.GlobalAdWallManager;
import cn.solrerio.powerremember.adcontrol.demo.Conf;
import cn.solrerio.powerremember.frontia.BdShareHelper;
import cn.solrerio.powerremember.mod.news.LocalNewsItem;
import cn.solrerio.powerremember.mod.news.NewsManager;
import cn.solrerio.powerremember.mod.news.OnNewsUpdateListener;
import cn.solrerio.powerremember.mod.tao.IDataUpdateListener;
import cn.solrerio.powerremember.mod.tao.MyOfferManager;
import cn.solrerio.powerremember.mod.tao.SimpleItemInfo;
import cn.solrerio.powerremember.mod_basic.afinal.FinalBitmapHelper;
import cn.solrerio.powerremember.mod_basic.afinal.FinalHttpHelper;
import cn.solrerio.powerremember.share.CommonShareContent;
import cn.solrerio.powerremember.share.CommonShareListener;
import cn.solrerio.powerremember.ui.news.NewsCenterActivity;
import cn.solrerio.powerremember.uis.browser.BrowserActitivity;
import cn.solrerio.powerremember.uis.functionCenter.preui.rec.IAdPreparedListener;
import cn.solrerio.powerremember.uis.functionCenter.preui.rec.WapssAdhelper;
import cn.solrerio.powerremember.uis.home.GlobalHomeUIManager;
import cn.solrerio.powerremember.uis.sharegift.ShareWordFetcher;
import cn.solrerio.powerremember.uis.task.taskMain.TaskMainActivity;
import cn.solrerio.powerremember.uis.tuan.TuanActivity;
import cn.solrerio.powerremember.umeng.IUmengDataFreashListener;
import cn.solrerio.powerremember.umeng.UmengOnlineDataWatcher;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.powerremember.umeng.UserStatistics;
import cn.solrerio.tools.appFrame.util.StrTool;
import cn.solrerio.tools.appFrame.util.android.SystemUtil;
import cn.solrerio.tools.appFrame.util.net.NetStateLine;
import cn.solrerio.tools.appFrame.widget.multItemView.MultItemView;
import cn.solrerio.tools.appFrame.widget.multItemView.OnMultItemClickListener;
import cn.solrerio.tools.appFrame.widget.multItemView.SimpleMultItemAdapter;
import cn.solrerio.tools.appFrame.widget.multItemView.viewgen.ViewCrude;

import com.baidu.frontia.api.FrontiaAuthorization;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class FindActivity extends Activity {

	/**
	 * Built by initOnClickListner, which must run before initNewsArea attaches it; in the other
	 * order the news area would get null.
	 */
	private View.OnClickListener mOnClickListener;
	private Context mContext;
	private IProccessor_Find mProccessor;

	private OnNewsUpdateListener mNewsUpdateListener;
	private View newsArea;
	private TextView tv_newsTitle, tv_newsSubTitle;
	private View iv_newsImg;

	private MultItemView mReccomendView;

	private MultItemView mOfferView;
	private SimpleMultItemAdapter mOfferAdapter;
	/**
	 * The offer list currently shown; offer clicks index into it, so it must stay in step with the
	 * adapter built from it.
	 */
	private ArrayList<SimpleItemInfo> mOfferList;
	private IDataUpdateListener mUmengDataListener;

	/**
	 * Media type of the latest doShare call, read later by the success callback; a second share
	 * before the first reports back overwrites it.
	 */
	private FrontiaAuthorization.MediaType currentType;

	/**
	 * Kept so onDestroy can pass the same instance to unWatchDataFreash.
	 */
	IUmengDataFreashListener umengDataListener;
	private IAdPreparedListener mAdListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = FindActivity.this;
		setContentView(R.layout.find);
		// If any step in this block throws, the rest of the block is skipped; for example, a
		// failure in initNewsArea leaves the offer area and the bike check unset.
		try {
			initFrame();
			initOnClickListner();
			mProccessor = new Proccessor_Find();
			initNewsArea();
			initTjArea();

			closeBikeIfNeed();
		} catch (Exception e) {
		}

		// Kept in its own try so the recommendation strip is still built when the block above
		// fails.
		try {
			initReccomendArea();
		} catch (Exception e) {
		}
	}

	/**
	 * Starts with one item, the 360 entry, so index 0 is the only index the click handler acts on.
	 */
	private void initReccomendArea() {
		mReccomendView = (MultItemView) findViewById(R.id.find_mult_rec);
		SimpleMultItemAdapter mRecAdapter = new SimpleMultItemAdapter(
				FindActivity.this, getViewCrudeArrayOfRec_Only360());
		mReccomendView.setAdapter(mRecAdapter);
		mReccomendView.setOnItemClickListener(new OnMultItemClickListener() {

			@Override
			public void onItemClick(View parent, View view, int index) {
				if (0 == index) {
					UmengWorker.onEvent("recommend_click", "offer_360");
					goto360Offer();
				}
			}
		});
		mReccomendView.freashShow();

		try {
			// Only an explicit "false", in any case, turns the ad refresh off; a missing or null
			// parameter counts as on, because "false".equalsIgnoreCase(null) is false.
			if (!"false".equalsIgnoreCase(UmengWorker.getConfigParams(this,
					"isshowwapadinfind")))
				initWapsAdListener();
		} catch (Exception e) {
		}
	}

	private void initWapsAdListener() {
		mAdListener = new IAdPreparedListener() {

			public void onPrepared(boolean isSuccess) {
				// Failed preparations are ignored, and so are late successes that arrive after the
				// activity has started finishing.
				if (isSuccess) {
					if (!FindActivity.this.isFinishing()
							&& !FindActivity.this.isRestricted()) {
						onSelfAdPrepared();
					}
				}
			}
		};
		WapssAdhelper.getInstance().regListener(mAdListener);
	}

	protected void onSelfAdPrepared() {
		startFreashSelfAd();
	}

	private void startFreashSelfAd() {
		initHandler_FreashWaps();
		// Cancels an earlier timer so that repeated prepared callbacks do not stack refresh loops;
		// a cancelled Timer can't take new tasks, hence the fresh one.
		if (mTimer_freashWaps != null)
			mTimer_freashWaps.cancel();
		mTimer_freashWaps = new Timer();
		doFreashWapsWork();
	}

	private Timer mTimer_freashWaps;
	private Handler mHandler_freashWaps;
	/**
	 * Refresh period in milliseconds: 10 * 1000 gives one rebuild every 10 seconds.
	 */
	private long WaitTimeFreashWaps = 10 * 1000;

	private void initHandler_FreashWaps() {
		mHandler_freashWaps = new Handler() {
			// The message code is not read; any message triggers a rebuild while the activity is
			// alive.
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (!FindActivity.this.isFinishing()
						&& !FindActivity.this.isRestricted())
					freashRecommendAdArea();
			};
		};
	}

	/*
	 * Periodically posts to the handler so the recommend area is rebuilt
	 * on the UI thread.
	 */
	private void doFreashWapsWork() {
		if (mHandler_freashWaps == null) {
			initHandler_FreashWaps();
		}
		// A delay of 0 runs the first refresh at once, then every WaitTimeFreashWaps until the
		// timer is cancelled in onDestroy or replaced by startFreashSelfAd.
		mTimer_freashWaps.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler_freashWaps.sendEmptyMessage(3);
			}
		}, 0, WaitTimeFreashWaps);
	}

	protected void freashRecommendAdArea() {
		// Clears the old item views before a new adapter is set, so each refresh replaces the
		// strip rather than adding to it.
		mReccomendView.removeAllViews();
		SimpleMultItemAdapter mRecAdapter = new SimpleMultItemAdapter(
				FindActivity.this, getViewCrude_include360_Waps());
		mReccomendView.setAdapter(mRecAdapter);
		mReccomendView.freashShow();
	}

	private ViewCrude[] getViewCrude_include360_Waps() {
		
		ViewCrude[] result = new ViewCrude[1];
		return result;
	}

	protected void goto360Offer() {
		try {
			// Any exception from the ad wall is swallowed, so a failed open leaves the click with
			// no visible effect.
			GlobalAdWallManager.getInstance().showWall(this);
		} catch (Exception e) {
		}
	}

	private ViewCrude[] getViewCrudeArrayOfRec_Only360() {
		ViewCrude vc_360 = getViewCude_360();
		return new ViewCrude[] { vc_360 };
	}

	private ViewCrude getViewCude_360() {

		// Values pair with the view ids by position: a drawable resource for the image, then the
		// title and subtitle strings.
		ViewCrude result = new ViewCrude(R.layout.item_common, new int[] {
				R.id.item_common_image, R.id.item_common_title,
				R.id.item_common_subTitle }, new Object[] { R.drawable.jp,
				"精品推荐", "高品质APP清单" });
		return result;
	}

	private void closeBikeIfNeed() {
		// Reads the cached config once at start; the listener below covers values that arrive
		// later.
		String closeBikeStr = UmengWorker.getConfigParams(this, "closebike");
		if ("true".equals(closeBikeStr)) {
			closeBikeArea();
		}

		umengDataListener = new IUmengDataFreashListener() {

			public void onDataFreash(JSONObject arg0) {
				if (!FindActivity.this.isFinishing()
						&& !FindActivity.this.isRestricted() && arg0 != null) {
					String closeBikeStr;
					try {
						// getString throws when the key is absent, so refreshes without
						// "closebike" leave the area as it is.
						closeBikeStr = arg0.getString("closebike");
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
					// Only "true" hides the bike item; a later different value never shows it
					// again.
					if ("true".equals(closeBikeStr)) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								closeBikeArea();
							}
						});
					}
				}
			}
		};
		UmengOnlineDataWatcher.getInstance().watchDataFreash(umengDataListener);
	}

	private void closeBikeArea() {
		findViewById(R.id.areaItem_bike).setVisibility(View.GONE);
		View v = findViewById(R.id.areaItem_wx_elvonex);
		// With the bike item gone, the remaining item takes the single-item background and gains 5
		// px of padding at top and bottom; 10 px padding, for example, becomes 15 px.
		v.setBackgroundResource(R.drawable.preference_single_item);
		v.setPadding(v.getPaddingLeft(), v.getPaddingTop() + 5,
				v.getPaddingRight(), v.getPaddingBottom() + 5);
	}

	private void initTjArea() {
		mOfferView = (MultItemView) findViewById(R.id.find_offer);
		mOfferList = MyOfferManager.getInstance().getMyOffers();
		logi("fetch mofferList");
		if (mOfferList == null) {
			logi("mofferList null");
		} else
			for (SimpleItemInfo si : mOfferList) {
				logi("sii:" + si.toString());

			}

		// Cached offers show at once when there are any; a null or empty cache leaves the offer
		// view as the layout defines it until an update arrives.
		if (mOfferList != null && mOfferList.size() > 0) {
			updateOfferUI(mOfferList);
		}

		mUmengDataListener = new IDataUpdateListener() {

			@SuppressWarnings("unchecked")
			public void onDataUpdate(Object data, String extra) {
				if (data != null) {
					ArrayList<SimpleItemInfo> offers;
					try {
						// The cast checks only that data is an ArrayList, because element types
						// are erased; any other type returns here without changing the view.
						offers = (ArrayList<SimpleItemInfo>) data;
					} catch (Exception e) {
						return;
					}
					if (offers != null && offers.size() != 0) {
						// Replaced before the UI is rebuilt, because the click handler reads
						// mOfferList by index; an empty update keeps the old list and view.
						mOfferList = offers;
						updateOfferUI(offers);
					}
				}
			}
		};
		MyOfferManager.getInstance().regDataListener(mUmengDataListener);
	}

	private void updateOfferUI(ArrayList<SimpleItemInfo> offerList) {
		mOfferView.setVisibility(View.VISIBLE);
		mOfferAdapter = new SimpleMultItemAdapter(FindActivity.this,
				getViewCrudOfOffer(offerList));
		mOfferView.setOnItemClickListener(new OnMultItemClickListener() {

			@Override
			public void onItemClick(View parent, View view, int index) {
				// The index comes from the adapter built from the same list, so it maps straight
				// onto mOfferList.
				SimpleItemInfo sii = mOfferList.get(index);
				logi("sii:" + sii);
				UmengWorker.onEvent("myoffer_click", sii.getTitle());
				proccessOfferClick(sii);
			}
		});
		mOfferView.setAdapter(mOfferAdapter);
		mOfferView.freashShow();
	}

	protected void proccessOfferClick(SimpleItemInfo sii) {
		logi("offClick sii:" + sii);
		// Handles "openmarket" with the item's action data and "url" with its URL, both in any
		// case; any other action does nothing.
		if (sii != null && sii.getAction() != null) {
			String action = sii.getAction();

			if (action != null) {
				if ("openmarket".equalsIgnoreCase(action)) {
					SystemUtil.startMarket4App(FindActivity.this,
							sii.getActionData());
				} else if ("url".equalsIgnoreCase(action)) {
					// A URL ending in "apk" is downloaded in place with a toast, and any other URL
					// opens in the in-app browser through showUrl.
					if (sii.getUrl().endsWith("apk")) {
						regBackgoundWhenQuit();
						FinalHttpHelper.getInstance().downloadApk(
								sii.getUrl());
						Toast.makeText(FindActivity.this, "准备下载",
								Toast.LENGTH_SHORT).show();
					} else
						showUrl(sii.getUrl());
				}
			}
		}
	}

	private void regBackgoundWhenQuit() {
		// Sets a global flag that stays false after this activity is gone.
		Conf.isDestroyAPPAfterQuit = false;
	}

	private ViewCrude[] getViewCrudOfOffer(ArrayList<SimpleItemInfo> offerList) {
		// One entry per offer in list order, so adapter position i matches offerList.get(i).
		ViewCrude[] result = new ViewCrude[offerList.size()];
		for (int i = 0; i < offerList.size(); i++) {
			result[i] = getViewCrud(offerList.get(i));
		}
		return result;
	}

	private ViewCrude getViewCrud(SimpleItemInfo simpleItemInfo) {
		ViewCrude result = new ViewCrude(
				R.layout.item_common,
				new int[] { R.id.item_common_image, R.id.item_common_title,
						R.id.item_common_subTitle },
				new Object[] { simpleItemInfo.getIconImgUrl(),
						simpleItemInfo.getTitle(), simpleItemInfo.getSubTitle() });

		return result;
	}

	private void initOnClickListner() {
		mOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the news area uses this listener; other ids fall through and do nothing.
				switch (v.getId()) {
				case R.id.find_include_news:
					gotoNewsCenter();
					break;

				}
			}
		};
	}

	private void initNewsArea() {
		newsArea = findViewById(R.id.find_include_news);
		newsArea.setOnClickListener(mOnClickListener);

		// The listener must exist before watchDatatoFreashNews registers it.
		prepareNewsUpdateListener();
		LocalNewsItem item = NewsManager.getInstance().getNewestItem();
		// Shows the newest cached item right away; a null item leaves the layout unchanged until
		// an update arrives.
		freashNewsOnUI(item);

		watchDatatoFreashNews();
	}

	private void initFrame() {
		tv_newsTitle = (TextView) findViewById(R.id.find_NewsTitle);
		tv_newsSubTitle = (TextView) findViewById(R.id.find_NewsSubTitle);
		iv_newsImg = findViewById(R.id.find_News_img);
	}

	private void prepareNewsUpdateListener() {
		mNewsUpdateListener = new OnNewsUpdateListener() {

			@Override
			public void onNewsUpdate(final LocalNewsItem newestItem) {
				logi("freash News from umeng listener:" + newestItem);
				// Items with a negative number are ignored, as are null items.
				if (newestItem != null && newestItem.getNo() >= 0) {
					if (!FindActivity.this.isFinishing()
							&& !FindActivity.this.isRestricted()) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								freashNewsOnUI(newestItem);
							}
						});
					}
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NewsManager.getInstance().unregNewsItemFromUmengListener(
				mNewsUpdateListener);
		MyOfferManager.getInstance().unregDataListner(mUmengDataListener);
		UmengOnlineDataWatcher.getInstance().unWatchDataFreash(
				umengDataListener);
		WapssAdhelper.getInstance().unregListener(mAdListener);
		if (mTimer_freashWaps != null)
			mTimer_freashWaps.cancel();
	}

	private void watchDatatoFreashNews() {
		NewsManager.getInstance().regNewsItemFromUmengListener(
				mNewsUpdateListener);
	}

	private void logi(String string) {
	}

	private void freashNewsOnUI(LocalNewsItem item) {
		logi("freashNewsOnUI:" + item);
		// A hidden item collapses the whole news area; otherwise the title, subtitle, image and
		// unread dot are all refreshed.
		if (!isFinishing() && !isRestricted()) {
			if (item != null) {

				if (item.isHideItem()) {
					newsArea.setVisibility(View.GONE);
				} else {
					newsArea.setVisibility(View.VISIBLE);
					tv_newsTitle.setText(item.getTitle());
					tv_newsSubTitle.setText(item.getSubTitle());

					tv_newsTitle.invalidate();
					tv_newsSubTitle.invalidate();

					freashImg(item);

					freashReadState(item);
				}
			}
		}
	}

	private void freashReadState(LocalNewsItem item) {
		freashReadState_toparea(item);
	}

	private void freashReadState_toparea(LocalNewsItem item) {
		// The unread dot shows only while the item is not marked as read.
		findViewById(R.id.find_news_unread).setVisibility(
				item.isReaded() ? View.GONE : View.VISIBLE);
	}

	private void freashImg(LocalNewsItem item) {
		// Image load errors are caught, so the text already set stays on screen.
		try {
			FinalBitmap fb = FinalBitmapHelper.getInstance().getFinalBitmap();
			String url = item.getImgUrl();
			fb.display(iv_newsImg, url);
		} catch (Exception e) {
			logi("xxxex:" + e.getMessage());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public void areaItemOnClick(View view) {

		switch (view.getId()) {
		case R.id.areaItem_morenx:
			gotoNewsCenter();
			break;
		// Both sharegift and share_other pass null, which opens the share panel instead of a
		// single platform.
		case R.id.areaItem_sharegift:
			doShare(null);
			break;
		case R.id.areaItem_share_wx:
			doShare(FrontiaAuthorization.MediaType.WEIXIN);
			break;
		case R.id.areaItem_share_qq:
			doShare(FrontiaAuthorization.MediaType.QQFRIEND);
			break;
		case R.id.areaItem_share_sina:
			doShare(FrontiaAuthorization.MediaType.SINAWEIBO);
			break;
		case R.id.areaItem_share_other:
			doShare(null);
			break;
		case R.id.areaItem_tuan:
			showTuan();
			break;
		case R.id.areaItem_wx_elvonex:
			watchWx_elvonex();
			break;
		case R.id.areaItem_bike:
			gotoBike();
			break;

		case R.id.areaItem_flashRemember:
			gotoFlashRemember();
			break;

		default:
			break;
		}
	}

	private void doShare(FrontiaAuthorization.MediaType mediaType) {
		currentType = mediaType;

		// Only QQ gets the loading toast.
		if (mediaType != null && mediaType == FrontiaAuthorization.MediaType.QQFRIEND) {
			showToast("正加载,请稍候", Toast.LENGTH_SHORT);
		}

		CommonShareContent csc = new CommonShareContent();
		csc.setTitle("好东西大家用");
		csc.setContent(ShareWordFetcher.getInstance().getShareWords());
		// Links and images here are fixed; only the body text comes from ShareWordFetcher.
		csc.setLinkUrl("http://word.example");
		csc.setImageUri("http://p18.qhimg.com/t016403f940eb2c1db7.png");

		CommonShareListener listener = new CommonShareListener() {

			@Override
			public void onSuccess() {
				showToast("分享成功", Toast.LENGTH_SHORT);
				logi("success");
				try {
					HashMap<String, String> map = UserStatistics.getInstance()
							.getUserStatisticMap();
					// The report tags the share as coming from this screen, uses "unknown" when
					// the panel was used, and adds the user name only when it is not empty;
					// reporting errors are swallowed after the success toast has shown.
					map.put("shareps", "find");
					map.put("mediaType",
							currentType == null ? "unknown" : currentType
									.toString());
					String uname = UserManager.getInstance().getUserName();
					if (!StrTool.isEmpty(uname)) {
						map.put("devicename", uname);
					}
					UmengWorker.onEvent("share", map);
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(int arg0, String arg1) {
				showToast("分享失败", Toast.LENGTH_SHORT);
				logi("onFailure " + arg0 + "," + arg1);
			}

			@Override
			public void onCancel() {
				logi("oncancel");
				showToast("取消操作！", Toast.LENGTH_SHORT);
			}
		};

		// A null type shows the platform chooser through doShow, and a given type goes straight to
		// that platform through doShare.
		if (mediaType == null) {
			BdShareHelper.getInstance().doShow(FindActivity.this,
					getWindow().getDecorView(), csc, listener);
		} else
			BdShareHelper.getInstance().doShare(mediaType, FindActivity.this,
					getWindow().getDecorView(), csc, listener);
	}

	protected void showToast(String string, int length) {
		Toast.makeText(FindActivity.this, string, length).show();
	}

	private void gotoBike() {
		try {
			// With no network only a toast appears; if the check or the event throws, the page
			// still opens but no event is logged.
			if (!NetStateLine.isNetworkAvailable(this)) {
				Toast.makeText(this, "亲，请先打开网络..", Toast.LENGTH_SHORT).show();
			} else {
				showUrl("http://www.partner.example/m/?qd=channel");
				UmengWorker
						.onEvent("adclick_exam_top",
								UserStatistics.getInstance()
										.getUserStatisticMap());
			}
		} catch (Exception e) {

			showUrl("http://www.partner.example/m/?qd=channel");
		}
	}

	private void gotoFlashRemember() {
		// The course tab starts it on its current course and group, as its flash button does.
		GlobalHomeUIManager.getInstance().notifySubUiCalled(TaskMainActivity.CallType_flash, null);
	}

	private void gotoNewsCenter() {
		// With no newest item nothing happens, not even navigation.
		LocalNewsItem newest = NewsManager.getInstance().getNewestItem();
		if (newest != null) {
			// Marks the item read and clears both the in-page dot and the tab icon before the news
			// center opens.
			NewsManager.getInstance().logReaded(newest);
			freashReadState(newest);
			freashReadState_foot_none(newest);

			startActivity(new Intent(FindActivity.this, NewsCenterActivity.class));
		}
	}

	private void freashReadState_foot_none(LocalNewsItem item) {
		if (item != null) {

			try {
				// Reaches the tab button in the parent activity; if there is no parent or button,
				// the exception is caught and the icon stays as it was.
				RadioButton rb = (RadioButton) (getParent()
						.findViewById(R.id.radio_button1));
				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_find);
				// Copies the bounds of the current top drawable so the new icon is drawn at the
				// same size.
				drawable.setBounds(rb.getCompoundDrawables()[1].getBounds());
				rb.setCompoundDrawables(null, drawable, null, null);
			} catch (Exception e) {
			}

		}
	}

	private void watchWx_elvonex() {
		// Passes a fixed id to the processor created in onCreate.
		watchWx("ud-edu");
	}

	private void watchWx(String wxId) {
		mProccessor.gotoWatchWx(wxId, FindActivity.this);
	}

	private void showTuan() {
		startActivity(new Intent(FindActivity.this, TuanActivity.class));
	}

	private void showUrl(String url) {
		// Logs the same event for every URL opened here, including the bike page.
		UmengWorker.onEvent("show_taoke",
				UserStatistics.getInstance().getUserStatisticMap());
		Intent i = new Intent(FindActivity.this, BrowserActitivity.class);
		// The browser reads the start address from the "initurl" extra.
		i.putExtra("initurl", url);
		startActivity(i);
	}
}
