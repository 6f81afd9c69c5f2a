/*
 * Shows and edits the signed-in user's profile: nickname, signature, avatar, gender, age and
 * region are read from UserSession, and each row opens its own editor. Gender, birthday and region
 * choices are kept in the public birthday, region and sex fields, and updateProfile sends all
 * three together, so each update also resends any value chosen earlier in this screen. A new
 * avatar passes through a chain of activity results keyed by request code: 0 after the camera or 1
 * after the gallery, then 2 after the system crop screen. The crop output path is held in cropPath
 * between those calls. Region selection comes back under request code 4 with result code 200.
 */
package com.torsavio.marsstation.ui.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.db.RegionDbHelper;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.ui.base.BaseActivity;
import com.torsavio.marsstation.util.DateUtil;
import com.torsavio.marsstation.util.DatabaseUtil;
import com.torsavio.marsstation.util.ImageLoader;
import com.torsavio.marsstation.util.StatusBarUtil;
import com.torsavio.marsstation.util.StorageUtil;
import com.torsavio.marsstation.view.TitleBarController;

import customer.app_base.ToastUtils;
import customer.app_base.view.BindView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 个人资料界面
 */
@BindView(R.layout.activity_my_profile)
public class MyProfileActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.activity_my_profile_title)
	View titleView;

	@BindView(R.id.activity_my_profile_relative_layout_head)
	RelativeLayout headLayout;

	@BindView(R.id.activity_my_profile_relative_layout_nick_name)
	RelativeLayout nickNameLayout;

	@BindView(R.id.activity_my_profile_relative_layout_number)
	RelativeLayout numberLayout;

	@BindView(R.id.activity_my_profile_avatar_image)
	ImageView avatarImage;

	@BindView(R.id.activity_my_profile_nick_name_text)
	TextView nickNameText;

	@BindView(R.id.activity_my_profile_autograph_text)
	TextView autographText;

	@BindView(R.id.activity_my_profile_relative_layout_gender)
	RelativeLayout genderLayout;

	@BindView(R.id.activity_my_profile_relative_layout_age)
	RelativeLayout ageLayout;

	@BindView(R.id.activity_my_profile_relative_layout_address)
	RelativeLayout addressLayout;

	@BindView(R.id.activity_my_profile_gender_text)
	TextView genderText;

	@BindView(R.id.activity_my_profile_age_text)
	TextView ageText;

	@BindView(R.id.activity_my_profile_address_text)
	TextView addressText;

	/**
	 * Holds exactly the current avatar URL after each refreshProfileInfo, and is handed to
	 * PhotoBrowseActivity at index 0 when the avatar is tapped.
	 */
	ArrayList<String> avatarUrls = new ArrayList<>();

	/**
	 * Index 0 is male and index 1 is female; showGenderDialog relies on this order both for its
	 * preselection and for mapping a choice to a sex code.
	 */
	private String[] genderOptions = new String[]{"男", "女"};

	/**
	 * 出生日期
	 */
	public String birthday = null;

	/**
	 * 地址
	 */
	public String region = null;

	/**
	 * 性别
	 */
	public String sex = null;

	/**
	 * Kept so that onClick can dismiss the popup after one of its buttons is handled.
	 */
	private PopupWindow popupWindow;
	/**
	 * Written by cropImage before the crop screen starts and read back when request code 2
	 * returns; the returned Intent is not read for the path.
	 */
	private String cropPath;
	/**
	 * Set by takePhoto before the camera starts, then passed to cropImage when request code 0
	 * returns, because the camera writes the photo to this URI.
	 */
	private Uri photoUri;

	@Override
	protected void initViews() {
		// refreshProfileInfo fills the nickname, signature and avatar, while showProfileDetails
		// fills gender, region and age; the latter runs only here and not again on restart.
		initTitleBar();
		headLayout.setOnClickListener(this);
		nickNameLayout.setOnClickListener(this);
		numberLayout.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		genderLayout.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		refreshProfileInfo();
		showProfileDetails();
	}

	private void initTitleBar() {
		final String title = getResources().getString(R.string.my_profile_title);
		new TitleBarController(titleView,
				title,
				View.GONE);
		StatusBarUtil.applyStatusBarPadding(titleView);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs when returning from another screen, such as the nickname editor, so that session
		// values changed there are shown again.
		if (isPageDestroyed()) {
			return;
		}
		refreshProfileInfo();
	}

	private void showProfileDetails() {
		// Sex code "1" leaves the gender text as laid out, "2" shows male, and any other non-empty
		// code shows female.
		if (UserSession.getUser().sex != null && !UserSession.getUser().sex.equals("")) {
			if (!UserSession.getUser().sex.equals("1")) {
				genderText.setText(UserSession.getUser().sex.equals("2") ? "男" : "女");
			}
		}
		if (UserSession.getUser().area != null && !UserSession.getUser().area.equals("")) {
			// The stored area separates its parts with hyphens, so "A-B-C" is shown as "A B C".
			addressText.setText(UserSession.getUser().area.replaceAll("-", " "));
		}
		if (UserSession.getUser().birthday != null && !UserSession.getUser().birthday.equals("")) {
			int year = Calendar.getInstance().get(Calendar.YEAR);
			// Takes the year before the first hyphen, which is the format showBirthdayPicker
			// writes. Age is the whole-year difference, and a difference of 0 is shown as 1: a
			// birth year equal to the current year gives "1岁".
			int birthYear = Integer.parseInt(UserSession.getUser().birthday.substring(0, UserSession.getUser().birthday.indexOf("-")));
			ageText.setText((year - birthYear) == 0 ? 1 + "岁" : year - birthYear + "岁");
		}
	}

	private void refreshProfileInfo() {
		if (isPageDestroyed()) {
			return;
		}
		String nickName = "";
		// A missing or empty nickname shows as an empty string, while a missing signature falls
		// back to the default string resource.
		if (UserSession.getUser().nick_name != null && !"".equals(UserSession.getUser().nick_name)) {
			nickName = UserSession.getUser().nick_name;
		}
		nickNameText.setText(nickName);
		String autograph = getResources().getString(R.string.personal_center_autograph);
		if (UserSession.getUser().autograph != null && !"".equals(UserSession.getUser().autograph)) {
			autograph = UserSession.getUser().autograph;
		}
		autographText.setText(autograph);
		ImageLoader.loadImageWithPlaceholder(avatarImage,
				UserSession.getUser().avatar,
				R.mipmap.fragment_station_default_user_head_round);
		// Clearing before adding keeps the list at one entry however many times this runs.
		if (avatarUrls.size() > 0) {
			avatarUrls.clear();
		}
		avatarUrls.add(UserSession.getUser().avatar);
	}

	public void showPhotoPopup() {
		//加载的布局
		View contentView = LayoutInflater.
				from(this).
				inflate(R.layout.activity_my_profile_popwindow_pic, null);
		// The popup is full-screen and focusable, and its three buttons are routed to onClick by
		// their ids.
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				true);
		popupWindow.setContentView(contentView);
		popupWindow.setOutsideTouchable(true);
		Button btnCancel = contentView.findViewById(R.id.activity_my_profile_pop_cancel);
		Button btnTakePicture = contentView.findViewById(R.id.activity_my_profile_pop_taking_pictures);
		Button btnUploadPicture = contentView.findViewById(R.id.activity_my_profile_pop_photo);
		btnTakePicture.setOnClickListener(this);
		btnUploadPicture.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		// A touch on the popup's own background, outside the buttons, dismisses it.
		contentView.setOnTouchListener((v, event) -> {
			popupWindow.dismiss();
			return true;
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//拍照返回
		if (requestCode == 0 && resultCode == RESULT_OK) {
			cropImage(photoUri);
		}

		//从相册中获取照片
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						3);
			}
			cropImage(data.getData());
		}
		//裁剪的返回
		if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			uploadAvatar(cropPath);
		}
		// The region screen answers with result code 200 rather than RESULT_OK. Its three parts
		// are joined with hyphens for storage and with spaces for display: A, B and C become
		// "A-B-C" and "A B C".
		if (requestCode == 4 && resultCode == 200) {
			String provinceStr = data.getStringExtra("region_province");
			String cityStr = data.getStringExtra("region_city");
			String areaStr = data.getStringExtra("region_area");
			region = provinceStr + "-" + cityStr + "-" + areaStr;
			addressText.setText(provinceStr + " " + cityStr + " " + areaStr);
			updateProfile();
			RegionDbHelper.getInstance(context);
			RegionDbHelper.releaseInstance();
		}
	}

	public void cropImage(Uri srcUri) {
		try {
			// Starts the crop activity by its action string; if no activity handles it,
			// startActivityForResult throws and the catch shows a toast instead.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(srcUri, "image/*");
			intent.putExtra("crop", "true");
			// One manufacturer gets a 9998:9999 ratio instead of 1:1; in both cases the output is
			// requested at 450 by 450 pixels.
			if (Build.MANUFACTURER.contains("HUAWEI")) {
				intent.putExtra("aspectX", 9998);
				intent.putExtra("aspectY", 9999);
			} else {
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
			}
			intent.putExtra("outputX", 450);
			intent.putExtra("outputY", 450);
			intent.putExtra("scale", true);
			// Each crop gets a fresh path, stored in cropPath; its parent folder is created first
			// so the crop screen has somewhere to write the file.
			cropPath = StorageUtil.newImagePath("tailoring");
			File cropFile = new File(cropPath);
			File parentDir = cropFile.getParentFile();
			if (!parentDir.exists()) {
				parentDir.mkdirs();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			// Asks for the result in the output file as JPEG rather than as a bitmap inside the
			// result Intent.
			intent.putExtra("return-data", false);
			startActivityForResult(intent, 2);
		} catch (Exception e) {
			ToastUtils.show("裁剪失败");
		}
	}

	public void uploadAvatar(String filePath) {
		disposeRequests();
		api.uploadAvatar(filePath, new AvatarUploadCallback(MyProfileActivity.this));
	}

	public void updateProfile() {
		disposeRequests();
		// Sends the current birthday, region and sex with null for the four other fields, so a
		// value set earlier in this screen is sent again with every later change. The request is
		// kept in disposable.
		this.disposable = api.updateUserInfo(null,
				null,
				this.birthday,
				this.region,
				this.sex,
				null,
				null,
				new MyProfileResponseCallback(MyProfileActivity.this));
	}

	/**
	 * Checks only the storage permission, but asks for storage and camera together under code 3.
	 * When permission is not granted it returns false, and the caller does nothing on that tap.
	 */
	public boolean checkStoragePermission() {
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.CAMERA},
					3);
			return false;
		}
		return true;
	}

	private void takePhoto() {
		// Without mounted external storage, only a toast is shown.
		if (isSdCardMounted()) {
			File photoFile = new File(StorageUtil.newImagePath("taking"));
			File myPhotoDir = photoFile.getParentFile();
			if (!myPhotoDir.exists()) {
				myPhotoDir.mkdirs();
			}
			// On Android 6.0 and later the camera gets a FileProvider content URI; on older
			// versions it gets a plain file URI.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				photoUri = FileProvider.getUriForFile(MyProfileActivity.this,
						"com.lan_gang.planet.file_provider",
						photoFile);
			} else {
				// 下面的是安卓6.0以前的使用方式
				photoUri = Uri.fromFile(photoFile);
			}
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, 0);
		} else {
			ToastUtils.show(getResources().getString(R.string.my_profile_not_find_sd));
		}
	}

	private boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	private void showGenderDialog() {
		// 创建一个单选的提示框
		AlertDialog.Builder builder = new AlertDialog.Builder(MyProfileActivity.this);
		builder.setTitle("性别");
		// Preselection is -1, meaning no choice, when the text reads "未知"; it is 0 for male and 1
		// for any other text.
		int gender = -1;
		if (!genderText.getText().toString().equals("未知")) {
			gender = !genderText.getText().toString().equals("男") ? 1 : 0;
		}
		builder.setSingleChoiceItems(genderOptions, gender, (dialog, which) -> {
			genderText.setText(genderOptions[which]);
			// Male is stored as sex code "2" and female as "3", matching showProfileDetails, which
			// shows "2" as male and other codes as female.
			MyProfileActivity.this.sex = genderOptions[which].equals("男") ? "2" : "3";
			updateProfile();
			dialog.dismiss();
		});
		builder.show();
	}

	private void showBirthdayPicker() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog.OnDateSetListener listener = (view, year1, month1, dayOfMonth) -> {
			// DatePicker months start at 0, so January becomes 1 here. The birthday is not
			// zero-padded: March 5 gives "year-3-5".
			month1 += 1;
			// Age uses the year read when the picker opened, and a difference of 0 is shown as 1.
			ageText.setText((year - year1) == 0 ? 1 + "岁" : year - year1 + "岁");
			MyProfileActivity.this.birthday = year1 + "-" + month1 + "-" + dayOfMonth;
			updateProfile();
		};
		//DatePickerDialog
		DatePickerDialog picker = new DatePickerDialog(
				MyProfileActivity.this,
				R.style.MyDatePickerDialogTheme,
				listener,
				year,
				month,
				day
		);
		DatePicker datePicker = picker.getDatePicker();
		// Selectable dates run from the minimum parsed by DateUtil up to the current time.
		datePicker.setMaxDate(System.currentTimeMillis());
		datePicker.setMinDate(DateUtil.parseDateTime("1990" + "-" + 1 + "-" + 1 + " 00:00:00"));
		picker.show();
	}

	@Override
	protected String getPageName() {
		return "MyProfileActivity";
	}

	@Override
	protected boolean isFullScreen() {
		return false;
	}

	@Override
	protected void releaseResources() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.activity_my_profile_relative_layout_head:
				showPhotoPopup();
				break;
			case R.id.activity_my_profile_relative_layout_nick_name:
				// The same editor opens with mode 0 for the nickname row and mode 1 for the number
				// row.
				router.toModifyNickName(0).start(context);
				break;
			case R.id.activity_my_profile_relative_layout_number:
				router.toModifyNickName(1).start(context);
				break;
			case R.id.activity_my_profile_avatar_image:
				PhotoBrowseActivity.start(this,
						avatarUrls,
						0,
						avatarImage);
				break;
			case R.id.activity_my_profile_relative_layout_gender:
				showGenderDialog();
				break;
			case R.id.activity_my_profile_relative_layout_age:
				showBirthdayPicker();
				break;
			case R.id.activity_my_profile_relative_layout_address:
				// region.db is copied from assets before the region screen opens; that screen's
				// answer comes back under request code 4.
				DatabaseUtil.copyDatabaseFromAssets(MyProfileActivity.this, "region.db");
				Intent intent = new Intent(this, RegionSelectActivity.class);
				startActivityForResult(intent, 4);
				break;
			case R.id.activity_my_profile_pop_taking_pictures:
				// The popup stays open when permission is missing, so the user can tap again after
				// granting it.
				if (checkStoragePermission()) {
					takePhoto();
					popupWindow.dismiss();
				}
				break;
			case R.id.activity_my_profile_pop_photo:
				if (checkStoragePermission()) {
					Intent pickIntent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					pickIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivityForResult(pickIntent, 1);
					popupWindow.dismiss();
				}
				break;
			case R.id.activity_my_profile_pop_cancel:
				popupWindow.dismiss();
				break;
			default:
				break;
		}
	}
}
