/*
 * Shows the user's profile as a grouped table. Group 0 holds the avatar and user name, group 1
 * holds nickname, gender and address, and group 2 holds the cloud sync count and last sync time.
 * loadPreferences copies every displayed value from the default shared preferences into fields. It
 * runs in the constructor and again in each notifyDataSetChanged, so saved changes appear only
 * after a notify. The avatar loads through the shared Universal Image Loader, which the
 * constructor sets up with memory and disk caching if it has not been initialized yet.
 */
package com.dalvetia.calendar.adapter.table;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.dalvetia.calendar.activity.PersonalActivity;
import com.dalvetia.calendar.adapter2.ActivityContextWidget;
import com.dalvetia.calendar.account.UserProfile;
import com.srewrl.cdfgdr.R;

public class PersonalAdapter extends ActivityContextWidget {

	private int[][] items;
	
	private String avatarUrl;
	private String userName;
	private String registType;
	private String nickName;
	private String gender;
	private String address;
	/**
	 * Sync count with its unit suffix, built in loadPreferences.
	 */
	private String cloudDataText;
	private String lastSyncText;
	
	private ImageLoader imageLoader;
	
	public PersonalAdapter(PersonalActivity context, int[][] items) {
		super(context);
		this.items = items;
		loadPreferences();
		imageLoader = ImageLoader.getInstance();
		
		// Only the first adapter to find the loader uninitialized configures it, and later ones
		// reuse that configuration.
		if (!imageLoader.isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true).build();
            imageLoader.init(new ImageLoaderConfiguration.Builder(getContext()).defaultDisplayImageOptions(options).build());
        }
	}
	
	@Override
	public int countItems() {
		return items.length;
	}
	
	@Override
	public int getItemType(int groupPosition) {
		return items[groupPosition].length;
	}
	
	/**
	 * 0:头像、用户名; 1:昵称、性别、地址; 2:云同步
	 */
	@Override
	public View createItemView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
		View view = null;
		TextView titleView = null, textView = null, subtextView = null;
		ImageView iconView = null;
		// The layout depends on position. Group 0 row 0 uses the icon layout, the other group 0
		// rows and all of group 1 use the text layout, and every other group uses the subtext
		// layout. A new view is inflated on every call.
		if (groupPosition == 0 && childPosition == 0) {
			// 个人信息头像
			view = View.inflate(getContext(), R.layout.item_table_icon_layout, null);
			titleView = (TextView) view.findViewById(R.id.item_table_title);
			iconView = (ImageView) view.findViewById(R.id.item_table_icon);
		} else if ((groupPosition == 0 && childPosition > 0) || groupPosition == 1) {
			// 用户名、个人资料
			view = View.inflate(getContext(), R.layout.item_table_text_layout, null);
			titleView = (TextView) view.findViewById(R.id.item_table_title);
			textView = (TextView) view.findViewById(R.id.item_table_text);
		} else {
			// 云同步条数、上次同步时间
			view = View.inflate(getContext(), R.layout.item_table_subtext_layout, null);
			titleView = (TextView) view.findViewById(R.id.item_table_title);
			textView = (TextView) view.findViewById(R.id. item_table_text);
			subtextView = (TextView) view.findViewById(R.id. item_table_subtext);
		}
		titleView.setText(items[groupPosition][childPosition]);
		
		switch (groupPosition) {
		case 0:
			switch (childPosition) {
			case 0:
				// The default avatar is set before the load starts, so the icon is not left empty
				// while avatarUrl loads. An empty avatarUrl (none stored) keeps it.
				iconView.setImageResource(R.mipmap.icon_avatar_default);
				if (!android.text.TextUtils.isEmpty(avatarUrl)) {
					imageLoader.displayImage(avatarUrl, iconView);
				}
				break;
			case 1:
				textView.setText(userName);
				break;
			// Group 0 rows after 1 show only their title.
			default:
				break;
			}
			break;
		case 1:
			switch (childPosition) {
			case 0:
				textView.setText(nickName);
				break;
			case 1:
				textView.setText(gender);
				break;
			case 2:
				textView.setText(address);
				break;
			default:
				break;
			}
			break;
		case 2:
			// Every row in group 2 gets the same count and time text.
			textView.setText(cloudDataText);
			subtextView.setText(lastSyncText);
			break;
		default:
			break;
		}
		
		return view;
	}

	private void loadPreferences() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		// 头像路径
		avatarUrl = preferences.getString("avatar_url", "http://storage.example/avatar/userid.jpeg".replace("userid", 
				preferences.getString("user_id", "")));
		// 注册方式, 默认邮箱登录
		registType = preferences.getString("regist_type", "email");
		
		// 用户名、昵称默认处理
		switch (registType) {
		// Only "email" and "phone" registrations read a stored username. Any other type, including
		// unknown ones, shows a fixed third-party login label.
		case "email":
		case "phone":
			// Null when nothing is stored, which also skips the nickname fallback below.
			userName = preferences.getString("username", null);
			break;
		default:
			userName = "第三方登录";
			break;
		}
		nickName = preferences.getString("nick_name", null);
		gender = preferences.getString("gender", null);
		address = preferences.getString("address", null);
		// A missing or empty nickname falls back to the user name. Names longer than 10 characters
		// are cut to the first 7 plus "***", so "abcdefghijkl" becomes "abcdefg***". A
		// 10-character name is kept whole.
		if (userName != null && (nickName == null || nickName.length() == 0)) {
			if (userName.length() > 10) {
				nickName = userName.substring(0, 7) + "***";
			} else {
				nickName = userName;
			}
		}
		
		// With no stored count this shows "0条".
		cloudDataText = preferences.getInt("cloud_data", 0) + "条";
		// An empty cloud_time leaves nothing after the colon.
		lastSyncText = "上次同步时间: " + preferences.getString("cloud_time", "");
	}

	@Override
	public void notifyDataSetChanged() {
		// Preferences are reloaded before the base notify, so the redrawn rows read the new
		// values.
		loadPreferences();
		super.notifyDataSetChanged();
	}
	
	/**
	 * 清除头像的内存和磁盘缓存
	 */
	public void reloadAvatar() {
		// Clears the cache entries for the avatarUrl loaded most recently, so the next
		// displayImage for that address loads it again instead of showing the cached image.
		MemoryCacheUtils.removeFromCache(avatarUrl, imageLoader.getMemoryCache());
		DiskCacheUtils.removeFromCache(avatarUrl, imageLoader.getDiskCache());
	}
	
	/**
	 * These getters return the values from the most recent loadPreferences, including the nickname
	 * fallback.
	 */
	public String getUserName() {
		return userName;
	}

	public String getRegistType() {
		return registType;
	}

	public String getNickName() {
		return nickName;
	}

	public String getGender() {
		return gender;
	}

	public String getAddress() {
		return address;
	}
	
	/**
	 * Builds a new UserProfile from the current field values each time it is called.
	 */
	public UserProfile getProfile() {
		return new UserProfile(nickName, gender, address, avatarUrl);
	}
}
