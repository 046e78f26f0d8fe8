/*
 * Holds one mailbox's mails, appended page by page, and renders each as a row with nickname,
 * title, intro and date. While hasMoreItem is true, the list has one extra trailing row inviting
 * another fetch. The activity reads getListSize as the next fetch offset and hasMore to decide
 * whether to fetch. Dates are formatted against the day captured when the adapter was built.
 */
package cn.solrerio.powerremember.uis.mailcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solrerio.powerremember.R;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

import com.obvinex.permit.entity.User_Mail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MailItemAdapter extends BaseAdapter {
	
	
	private List<User_Mail> list;
	private Context context;
	private int boxType;
	
	/**
	 * Changing it changes getCount by one, so setHasMoreItem notifies the list.
	 */
	private volatile boolean hasMoreItem = true;

	
	/**
	 * Taken once in the constructor and not refreshed, so getMailDate compares against that day.
	 */
	private int current_year;
	private int current_mon;
	private int current_day;

	
	
	public MailItemAdapter(Context context,int boxType) {
		super();
		this.context = context;
		this.boxType = boxType;
		this.list = new ArrayList<User_Mail>();
		
		initCurrentDate();
	}

	private void initCurrentDate() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		current_year = c.get(Calendar.YEAR);
		current_mon = c.get(Calendar.MONTH);
		current_day = c.get(Calendar.DAY_OF_MONTH);
	}

	
	public void appendMailList(List<User_Mail> appendList){
		Debuger.tempLog8("in adapter apendList:"+appendList);
		Debuger.tempLog8("size:"+(appendList == null ? 0 : appendList.size()));
		// Null or empty input returns without notifying the list.
		if(appendList == null || appendList.size() == 0){
			return;
		}
		
		for (User_Mail mail : appendList) {
			list.add(mail);
		}
		
		notifyDataSetChanged();
	}
	
	public int getListSize(){
		return list.size();
	}
	
	public int getBoxype(){
		return boxType;
	}
	
	@Override
	public int getCount() {
		// Example: 7 mails with more pending gives 8 rows, the last being the more row.
		int size = list.size();
		size += (hasMoreItem?1:0);
		
		return size;
	}

	@Override
	public Object getItem(int position) {
		// The more row has no item and returns null.
		return position<list.size()?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mailcenter, null);
		}
		
		Debuger.tempLog8("prepare freashItem, pos:"+position+" ,convert:"+convertView+" ,listsize:"+list.size());
		// Positions past the mail list can only be the more row.
		if(position < list.size()){
			freashItem(convertView, position);
		}else{
			showMoreview(convertView);
		}
		return convertView;
	}//getView

	/**
	 * Clears every text field, because a recycled view may still show a mail's values.
	 */
	private void showMoreview(View convertView) {
		((TextView)convertView.findViewById(R.id.item_mailcenter_title)).setText("");
		((TextView)convertView.findViewById(R.id.item_mailcenter_intro)).setText("点我读取更多...");
		((TextView)convertView.findViewById(R.id.item_mailcenter_date)).setText("");
		((TextView)convertView.findViewById(R.id.item_mailcenter_nickname)).setText("");
	}

	private void freashItem(View convertView, int position) {
		User_Mail mail = list.get(position);

		Debuger.tempLog8("freashItem: pos:"+position+", mail:"+mail);
		// A missing nickname falls back to the user id in parentheses.
		if(mail != null){
			((TextView)convertView.findViewById(R.id.item_mailcenter_nickname)).
				setText(mail.getUser_nickname()==null?"("+mail.getUser_id()+")":mail.getUser_nickname());
			((TextView)convertView.findViewById(R.id.item_mailcenter_title)).setText(getMailTitle(mail));
			((TextView)convertView.findViewById(R.id.item_mailcenter_intro)).setText(getMailIntro(mail));
			((TextView)convertView.findViewById(R.id.item_mailcenter_date)).setText(getMailDate(mail));
		}
	}

	private CharSequence getMailIntro(User_Mail mail) {
		if(mail == null){
			return "";
		}
		
		String intro = mail.getArticle_content();
		if(intro == null){
			intro = "";
		}
		
		return intro;
	}

	/**
	 * Send times below 1 give an empty label. Other years show year, month and day; other days
	 * this year show month and day; today shows HH:mm. Month is zero-based in Calendar, hence the
	 * +1.
	 */
	private String getMailDate(User_Mail mail) {
		if(mail == null || mail.getMail_send_time()<1){
			return "";
		}
		
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mail.getMail_send_time());
		
		int year = c.get(Calendar.YEAR);
		int mon = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		
		String dateString;
		if(year != current_year){
			dateString = year + "年"+(mon+1)+"月"+day+"日";
		}else{
			if(mon != current_mon || day!=current_day){
				dateString = (mon+1) + "月"+day+"日";
			}else{
				int hh = c.get(Calendar.HOUR_OF_DAY);
				int mm = c.get(Calendar.MINUTE);
				// Pads single digits, e.g. 9 and 5 become "09:05".
				dateString = (hh>9?hh:("0"+hh))+":"+(mm>9?mm:("0"+mm));
			}
		}
		
		return dateString;
	}

	private String getMailTitle(User_Mail mail) {
		if(mail == null)return "";
		
		// A null title shows a default label.
		return mail.getArticle_title()==null?"无标题 ":mail.getArticle_title();
	}

	

	public boolean hasMore() {
		return hasMoreItem;
	}

	public void setHasMoreItem(boolean hasMoreItem) {
		// Skips the notify when the value does not change.
		if(this.hasMoreItem == hasMoreItem)return;
		
		this.hasMoreItem = hasMoreItem;
		notifyDataSetChanged();
	}

}
