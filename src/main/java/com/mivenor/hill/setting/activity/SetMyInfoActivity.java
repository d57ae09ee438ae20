/*
 * Shows the user's profile as a five-row list and opens a row's editor by reflectively calling the
 * method named in menuMethods at the same index; the three menu arrays are parallel and must keep
 * one order. An avatar change goes through a gallery pick or a camera capture, then a system crop
 * request, and the cropped bitmap is written to header.jpg. When launched with param1 true,
 * onActivityResult chains the editors: avatar, name, gender, area, signature. The name and area
 * steps continue only if a non-empty value was saved.
 */
package com.mivenor.hill.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenor.calendar.R;
import com.mivenor.common.activity2.SlipBaseActivity;
import com.mivenor.hill.setting.avatar.PhotoPickDialog;
import com.mivenor.hill.setting.setUserInfo.roundImg.RoundImageView;
import com.mivenor.hill.setting.setUserInfo.setUserInfoAcitivity.FullScrnActivity;
import com.mivenor.hill.setting.setUserInfo.setUserInfoAcitivity.SetMyAreaActivity;
import com.mivenor.hill.setting.setUserInfo.setUserInfoAcitivity.SetMyGenderActivity;
import com.mivenor.hill.setting.setUserInfo.setUserInfoAcitivity.SetMyIntroduceActivity;
import com.mivenor.hill.setting.setUserInfo.setUserInfoAcitivity.SetMyUserNameActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SetMyInfoActivity extends SlipBaseActivity {
	/**
	 * 菜单标题
	 */
	private static final String[] menuTitles = { "头像", "名字", "性别", "所在地区", "个性签名" };

	/**
	 * 菜单链接的方法
	 */
	private static final String[] menuMethods = { "setMyHeaderMth",
			"SetNameMth", "SetGenderMth", "SetAreaMth", "SetIntroduceMth" };

	/**
	 * 菜单类型
	 */
	private static final MenuType[] menuTypes = { MenuType.MENU_TITLE_ICON,
			MenuType.MENU_TITLE_VALUE, MenuType.MENU_TITLE_VALUE,
			MenuType.MENU_TITLE_VALUE, MenuType.MENU_TITLE_VALUE };

	private ListView listView;

	private MenuAdapter adapter;

	/**
	 * The ordinal doubles as the adapter's view type, and getViewTypeCount returns the number of
	 * constants, so each constant needs its own case in getView.
	 */
	enum MenuType {
		MENU_TITLE_VALUE, MENU_TITLE_ICON
	}

	/**
	 * 菜单标题列表
	 */
	private List<String> menuTitleList;

	/**
	 * 菜单方法列表
	 */
	private List<String> menuMethodList;

	/**
	 * 菜单类型列表
	 */
	private List<MenuType> menuTypeList;

	/**
	 * Set only by takePhotoWithCamera. The camera writes its photo here, and the file is cropped
	 * and then deleted once the crop result arrives.
	 */
	private File tempPhotoFile;

	private PhotoPickDialog pickDialog;

	/**
	 * True when launched with the boolean extra param1. It turns on the guided chain of editors
	 * and the automatic avatar dialog.
	 */
	private boolean fromSetup = false;

	/**
	 * 菜单项Holder
	 */
	class ValueHolder {

		TextView title;
		TextView value;
	}

	/**
	 * 头像Holder
	 */
	class IconHolder {
		TextView title; // 标题
		RoundImageView icon; // 图标
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromSetup = getIntent().getBooleanExtra("param1", false);
		setContentView(R.layout.act_set_my_info);
		listView = (ListView) findViewById(R.id.setingLV);
		initMenu();

		if (fromSetup && !com.mivenor.hill.setting.prefs.UserPrefs.hasHeaderFile()) {
			// Posts message 0, which the handler below turns into the photo dialog half a second
			// after creation. This happens only in guided setup when no avatar file exists yet.
			handler.sendEmptyMessageDelayed(0, 500);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showPhotoDialog();
				break;
			}
		};
	};

	@Override
	protected void setupViews() {
	}

	/**
	 * 方法：初始化主菜单
	 */
	private void initMenu() {
		menuTitleList = new ArrayList<String>(Arrays.asList(menuTitles));
		menuTypeList = new ArrayList<MenuType>(Arrays.asList(menuTypes));
		menuMethodList = new ArrayList<String>(Arrays.asList(menuMethods));
		adapter = new MenuAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MenuType type = menuTypeList.get(position);
				String method = menuMethodList.get(position);
				// 通过反射调用菜单对应的方法
				if (method.endsWith("Mth")) {
					// Names without the Mth suffix are skipped. getDeclaredMethod finds the
					// package-private, no-argument handlers below; a name with no such method
					// throws, and the exception is only printed.
					try {
						Method meth = SetMyInfoActivity.class
								.getDeclaredMethod(method);
						meth.invoke(SetMyInfoActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 获取菜单ITEM值
	 * 
	 * @param position
	 */
	private String getMenuValue(int position) {
		// Row 0 and any unknown position fall to the default case and read 未设置. An empty stored
		// name, area or signature also becomes 未设置.
		String value = null;
		switch (position) {
		case 1:
			value = com.mivenor.hill.setting.prefs.UserPrefs.getUserName();
			break;
		case 2:
			if (com.mivenor.hill.setting.prefs.UserPrefs.isUserMale()) {
				value = "男";
			} else {
				value = "女";
			}
			break;
		case 3:
			value = com.mivenor.hill.setting.prefs.UserPrefs.getUserArea();
			break;
		case 4:
			value = com.mivenor.hill.setting.prefs.UserPrefs.getIntroduce();
			break;
		default:
			break;
		}
		if (value == null || value.length() == 0) {
			value = "未设置";
		}
		return value;
	}

	void setMyHeaderMth() {
		showPhotoDialog();
	}

	/**
	 * onActivityResult matches request codes 20, 30, 40 and 50 to refresh the list and, in guided
	 * setup, start the next editor.
	 */
	void SetNameMth() {
		SetMyUserNameActivity.start(this, 20);
	}

	void SetGenderMth() {
		SetMyGenderActivity.start(this, 30);
	}

	void SetAreaMth() {
		SetMyAreaActivity.start(this, 40);
	}

	void SetIntroduceMth() {
		SetMyIntroduceActivity.start(this, 50);
	}

	void showPhotoDialog() {
		pickDialog = new PhotoPickDialog(this, dialogClickListener);
		pickDialog.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void pickPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// Request code 2: the picked image URI comes back in the result data.
		startActivityForResult(intent, 2);
	}

	public void takePhotoWithCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Any earlier temp_photo.jpg in the external cache is overwritten. This uses request code
		// 1.
		tempPhotoFile = new File(getExternalCacheDir(), "temp_photo.jpg");
		Uri uri = Uri.fromFile(tempPhotoFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 1);
	}

	private void cropPhoto(Uri data) {
		// The crop is requested with return-data, so the 250x250 result comes back as a Bitmap in
		// the data extra under request code 3, not as a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true); // 是否返回裁剪的数据
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Without RESULT_OK the camera wrote no photo to crop.
			if (resultCode == RESULT_OK) {
				cropPhoto(Uri.fromFile(tempPhotoFile));
			}
			break;
		case 2:
			// Without result data there is no URI to crop, so nothing is started.
			if (data != null) {
				Uri uri = data.getData();
				cropPhoto(uri);
			}
			break;
		case 3:
			if (data != null) {
				// The list is refreshed after saving so the avatar row redraws.
				Bitmap bmp = data.getParcelableExtra("data");
				saveHeaderBitmap(this, bmp);
				adapter.notifyDataSetChanged();
			}
			// Runs even when the crop returned no data. Any exception from the delete is printed
			// and ignored, which also covers a tempPhotoFile the camera path never set.
			try {
				tempPhotoFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Guided setup moves on to the name editor whether or not an avatar was saved.
			if (fromSetup) {
				SetMyUserNameActivity.start(this, 20);
			}
			break;
		case 20:
			adapter.notifyDataSetChanged();
			// Setup goes on to gender only if a name was saved; otherwise the chain stops here.
			if (fromSetup
					&& !isEmptyText(com.mivenor.hill.setting.prefs.UserPrefs.getUserName())) {
				SetMyGenderActivity.start(this, 30);
			}
			break;
		case 30:
			adapter.notifyDataSetChanged();
			// There is no value check here: setup goes on to the area editor after any gender
			// result.
			if (fromSetup) {
				SetMyAreaActivity.start(this, 40);
			}
			break;
		case 40:
			adapter.notifyDataSetChanged();
			// As with the name, an empty area ends the guided chain before the signature editor.
			if (fromSetup
					&& !isEmptyText(com.mivenor.hill.setting.prefs.UserPrefs.getUserArea())) {
				SetMyIntroduceActivity.start(this, 50);
			}
			break;
		case 50:
			adapter.notifyDataSetChanged();
			Log.d("SetMyInfoActivity", "(5)okAction, return introduce");
			break;
		}
	}

	boolean isEmptyText(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * Overwrites header.jpg in internal files at JPEG quality 100, then records the header flag in
	 * UserPrefs. Any exception, including one from a null bitmap, is printed and returns false
	 * with the flag left unset.
	 */
	private boolean saveHeaderBitmap(Context context, Bitmap bmp) {
		boolean succ = false;
		try {
			File file = new File(context.getFilesDir(), "header.jpg");
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file, false));
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			com.mivenor.hill.setting.prefs.UserPrefs.setHeaderFileFlag();
			succ = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return succ;
	}

	View.OnClickListener dialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The dialog closes before either action starts; a click on any other view only closes
			// it.
			pickDialog.dismiss();
			switch (v.getId()) {
			case R.id.btn_pick_photo:
				pickPhotoFromGallery();
				break;
			case R.id.btn_take_photo:
				takePhotoWithCamera();
				break;
			}
		}
	};

	private class MenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return menuTitleList.size();
		}

		@Override
		public Object getItem(int position) {
			return menuTitleList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return MenuType.values().length;
		}

		@Override
		public int getItemViewType(int position) {
			return menuTypeList.get(position).ordinal();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			MenuType type = menuTypeList.get(position);
			String title = (String) getItem(position);
			switch (type) {
			case MENU_TITLE_ICON:
				IconHolder holder4;
				// Because getItemViewType separates the two layouts, a recycled view arriving here
				// was built for the icon row and carries an IconHolder.
				if (convertView == null) {
					convertView = LayoutInflater.from(
							getApplicationContext()).inflate(
							R.layout.act_set_menu_title_icon, null);
					holder4 = new IconHolder();
					holder4.title = (TextView) convertView
							.findViewById(R.id.act_set_item_title);
					holder4.icon = (RoundImageView) convertView
							.findViewById(R.id.act_set_item_icon);
				} else {
					holder4 = (IconHolder) convertView.getTag();
				}
				holder4.title.setText(title);
				com.mivenor.hill.setting.prefs.UserPrefs.saveDefaultHeader();
				holder4.icon.setImageBitmap(com.mivenor.hill.setting.prefs.UserPrefs
						.loadHeaderBitmap());
				// Here the tag is set after binding, but still before the view is returned, so
				// reuse still finds the holder.
				convertView.setTag(holder4);
				holder4.title.setText(title);
				// A tap on the avatar image opens the full-screen view; a tap elsewhere on the row
				// goes through the list's click listener to the photo dialog.
				holder4.icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						FullScrnActivity.start(SetMyInfoActivity.this);
					}
				});
				break;
			case MENU_TITLE_VALUE:
				ValueHolder holder;
				if (convertView == null) {
					convertView = LayoutInflater.from(
							getApplicationContext()).inflate(
							R.layout.act_set_menu_title_value, null);
					holder = new ValueHolder();
					holder.title = (TextView) convertView
							.findViewById(R.id.act_set_item_title);
					holder.value = (TextView) convertView
							.findViewById(R.id.act_set_item_value);
					convertView.setTag(holder);
				} else {
					holder = (ValueHolder) convertView.getTag();
				}
				holder.title.setText(title);
				holder.value.setText(getMenuValue(position));
				break;
			default:
				convertView = null;
				break;
			}
			return convertView;
		}
	}
}
