/*
 * Builds a quoted key=value order string and hands it to APayer together with the listener and
 * activity. active() chooses the regular or promotion-code price. It adds a subject tag holding
 * the user id, the promotion code, a fixed version and the channel. It also adds a device and
 * build body, a pseudo-unique trade number and the notify URL. Any exception while building the
 * order or starting the payment reaches the listener as a failure prefixed with ex997. After
 * destroy(), the activity handed to APayer is null.
 */
package cn.solrerio.powerremember.uis.functionCenter.active.aliactivev2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.solrerio.powerremember.AppVersionInfo;
import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.functionAwardCenter.ISimpleFunction;
import cn.solrerio.powerremember.uis.functionCenter.active.aliactivev2.logic.APayer;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.android.SystemUtil;

import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.entity.PromoteCodeInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class AlixActiver {

	private ProgressDialog mProgress = null;

	private Activity mActivity = null;
	
	private IPayListener mOnAlixListener;

	public AlixActiver(Activity activity,IPayListener onAlixListener) {
		mActivity = activity;
		mOnAlixListener = onAlixListener;
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 * @param function
	 * @return
	 */
	private String getOrderInfo(ISimpleFunction function) {
		// Fields are joined with &, and every value is wrapped in double quotes. The fee here is
		// the function's own price.
		String strOrderInfo = "partner=" + "\"" + "PARTNER_ID_PLACEHOLDER" + "\"";
		strOrderInfo += "&";
		strOrderInfo += "seller=" + "\"" + "seller@shop.example" + "\"";
		strOrderInfo += "&";
		strOrderInfo += "out_trade_no=" + "\"" + getOutTradeNo() + "\"";
		strOrderInfo += "&";
		strOrderInfo += "subject=" + "\"" + function.getName() +  getWithInfo(null) + "\"";
		strOrderInfo += "&";
		strOrderInfo += "body=" + "\"" + getOrderBody(function) + "\"";
		strOrderInfo += "&";
		strOrderInfo += "total_fee=" + "\"" + getOrderFee(function) + "\"";
		strOrderInfo += "&";
		strOrderInfo += "notify_url=" + "\"" + getFeedBackUrl() + "\"";
		return strOrderInfo;
	}
	
	private String getFeedBackUrl(){
		return "http://server.example/prs/aliNotifyReceiver";
	}
	
	/**
	 * create the order info. 创建订单信息
	 * 
	 * @param pci
	 * @param function
	 * @return
	 */
	private String getOrderInfo(PromoteCodeInfo pci ,ISimpleFunction function) {
		String strOrderInfo;
		// A null pci, or one that fails the checks, falls back to the regular price. The discount
		// applies only if the code exists, is valid and its price is strictly greater than the
		// integer in R.string.limit.
		if (pci==null) {
			strOrderInfo  = getOrderInfo(function);
 
		} else {
			//存在推广码，而且还有效，则使用推广码来打折  
			if(pci.isExistPromoteCode()&&pci.isValid()&&pci.getPromotePrice()>Integer.parseInt(App.getApp().getString(R.string.limit))){
				
				DecimalFormat df =new DecimalFormat("#.00");
				// Prices are held in fen and shown in yuan with two decimals; for example, 1500
				// becomes 15.00.
				String fee = df.format(pci.getPromotePrice() / 100F);
				
				strOrderInfo ="partner=" + "\"" + "PARTNER_ID_PLACEHOLDER" + "\"";
				strOrderInfo += "&";
				strOrderInfo += "seller=" + "\"" + "seller@shop.example" + "\"";
				strOrderInfo += "&";
				strOrderInfo += "out_trade_no=" + "\"" + getOutTradeNo() + "\"";
				strOrderInfo += "&";
				// Passing pci lets the subject tag carry the memo user id and the promotion code.
				strOrderInfo += "subject=" + "\"" + function.getName()  +  getWithInfo(pci)+"\"";
				strOrderInfo += "&";
				strOrderInfo += "body=" + "\"" + getOrderBody(function) + "\"";
				strOrderInfo += "&";
				strOrderInfo += "total_fee=" + "\"" + fee + "\"";
				strOrderInfo += "&";
				strOrderInfo += "notify_url=" + "\"" + getFeedBackUrl() + "\"";
			}else{
				strOrderInfo  = getOrderInfo(function);
			}
			
			
		}
		return strOrderInfo;
	}
	/**
	 * 形如：[用户id#推广码@版本%渠道]
	 * @return
	 */
	private String getWithInfo(PromoteCodeInfo pci ){
		String ori = getOriWithInfo(pci);
		return ori;
	}
	
	private String getOriWithInfo(PromoteCodeInfo pci){
		String ver ="8660";
		String channel = AppVersionInfo.getChannelName();
		
		// With local user id u123, no qualifying code and channel c1, this gives [u123#@8660%c1].
		String result = "["+getSelfUID(pci)+"#"+getInvideCode(pci)+"@" + ver +"%"+channel+"]";
		
		return result;
	}

	private String getInvideCode(PromoteCodeInfo pci) {
		if(pci==null){
			return "";
		}
		
		// The code is included only when the price exceeds the limit plus one. With a limit of
		// 100, a price of 101 gets the discount in getOrderInfo but an empty code here.
		if(pci.isExistPromoteCode()&&pci.isValid()&&pci.getPromotePrice()>Integer.parseInt(App.getApp().getString(R.string.limit)) + 1){
			return pci.getPromotecode();
		}
		return "";
	}

	private String getSelfUID(PromoteCodeInfo pci) {
		String userId;
		userId = LocalDataFetcher.getInstance().getUserId();
		// A local id with fewer than three non-blank characters counts as missing. A memo of the
		// form :id then supplies it, so ": abc " gives abc; otherwise the id is empty.
		if(userId==null||userId.trim().length()<3){
			//本地取不到，用promoteCodeInfo的memo
			if(pci==null){
				userId = "";
			}else{
				if (pci.getMemo()!=null&&pci.getMemo().startsWith(":")) {
					userId = pci.getMemo().substring(1).trim();
				}else{
					userId = "";
				}
				 
			}
		} 
		return userId;
	}

	private String getOrderFee(ISimpleFunction function) {
		DecimalFormat df =new DecimalFormat("#.00");
		// This uses the same fen-to-yuan conversion as the promotion branch.
		String fee = df.format(function.getActiveNeedRmb() / 100F);
		return fee;
	}
	
	/**
	 * body参数，记录设备与版本信息
	 * 
	 */
	private String getOrderBody(ISimpleFunction function){
		
		//机器id
		String imei = "noii";
		// Lookup failures are swallowed, so the body keeps the noii default.
		try {
			imei = LocalDataFetcher.getInstance().getMachineId();
		} catch (Exception e) {

		}
		
		//subversion
		String subVersion = AppVersionInfo.getSubVersion();
		
		//渠道信息
		String subChannel = AppVersionInfo.getChannelName();
		
		int versionCode = -1;
		int androidSdk = -1;
		
		//版本信息
		try {
			// If the package lookup throws, both versionCode and androidSdk stay -1, because the
			// SDK read comes later in the same try.
			versionCode = App
					.getApp()
					.getPackageManager()
					.getPackageInfo(App.getApp().getPackageName(),
							PackageManager.GET_ACTIVITIES).versionCode;
			
			androidSdk = SystemUtil.getSystemSDK_INT();
			
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		//mac地址
		String mac=getLocalMacAddress();
		
		// Fields are separated by ||, and all but the last use key=value; the last uses sd:. The
		// ti field makes every body unique to the moment it is built.
		return "app=pr" + "||ii=" + imei+"||ma="+mac+"||ti="+System.currentTimeMillis()+"||fu="+function.getName()+"||ve="+versionCode+"||subv="+subVersion+"||subc="+subChannel+"||sd:"+androidSdk;
		
	}
	
	//得到本机Mac地址
		public String getLocalMacAddress() {
			String macAddress ="nomac";
			try {
				WifiManager wifi = (WifiManager) App.getApp().getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
			
			 
				// Any failure, including an unavailable Wi-Fi service, leaves the nomac default.
				macAddress = info.getMacAddress();
			} catch (Exception e) {
				 
			}
			return macAddress;
		}

	/**
	 * get the out_trade_no for an order. 生成商户订单号，不能重复
	 * 
	 * @return
	 */
	private String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String strKey = format.format(date);

		Random r = new Random();
		// Ten date digits are followed by a random int and cut to 15 characters; for example,
		// 0315142530 plus -12345678 gives 0315142530-1234.
		strKey = strKey + r.nextInt();
		strKey = strKey.substring(0, 15);
		return strKey;
	}
	
	public void active(PromoteCodeInfo pci ,ISimpleFunction function){
		try {
			// start pay for this order.
			// 开始支付
			String orderInfo = getOrderInfo( pci ,function);
			
			APayer payer = new APayer(mActivity);
			// The payment outcome and progress come back through the listener rather than as a
			// return value.
			payer.pay(orderInfo,mOnAlixListener,mActivity);
			
		} catch (Exception ex) {
			mOnAlixListener.notifyResult(false, "ex997:"+ex.getMessage());
		}
		
	}
	
	public void destroy(){
		mActivity = null;
	}

}
