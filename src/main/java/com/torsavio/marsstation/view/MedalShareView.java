/*
 * Builds a share card from the view_wechat_share layout, which is inflated into this
 * RelativeLayout on construction, and fills its avatar, name and styled message from a
 * MedalInfoData. Callers construct it, call bindMedalInfo, and then call layoutToScreen or
 * layoutAndMeasure, which size and place the views by calling measure and layout directly.
 */
package com.torsavio.marsstation.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.library.util.DensityUtil;
import com.torsavio.marsstation.R;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.util.StatusBarUtil;
import com.torsavio.marsstation.data.account.MedalInfoData;

import java.text.MessageFormat;

/**
 * 
 * 微信分享勋章界面
 *
 */
public class MedalShareView extends RelativeLayout {
	private Context context;
	private View rootView;
	private ImageView avatarImage;
	private TextView nickNameText;
	private TextView contentText;
	
	public MedalShareView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	private void initViews(){
		rootView = LayoutInflater.from(context).inflate(R.layout.view_wechat_share, this);
		avatarImage = (ImageView) rootView.findViewById(R.id.view_share_avatar_image);
		nickNameText = (TextView) rootView.findViewById(R.id.view_share_nick_name_text);
		contentText = (TextView) rootView.findViewById(R.id.view_share_content_text);
	}
	
	public void bindMedalInfo(MedalInfoData medalInfo){
		// The string resource is formatted by MessageFormat with the session nickname as argument
		// {0} and medalInfo.percent as {1}.
		SpannableStringBuilder contentSpan = new SpannableStringBuilder(
				MessageFormat.format(getResources().getString(R.string.view_share_content_text), UserSession.getNickName(), medalInfo.percent));
		// The last three characters get the name color, and the next line gives them a size from
		// dpToPx(context, 49), so the text must be at least three characters long.
		contentSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.activity_main_toast_medal_content_name_color)), contentSpan.length() - 3, contentSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 49)), contentSpan.length() - 3, contentSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A second pair of spans covers the four characters that begin at the last '火'. That
		// character must occur and be followed by at least three more, or the range falls outside
		// the text.
		contentSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.activity_main_toast_medal_content_name_color)), contentSpan.toString().lastIndexOf("火"), contentSpan.toString().lastIndexOf("火") + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 49)), contentSpan.toString().lastIndexOf("火"), contentSpan.toString().lastIndexOf("火") + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentText.setText(contentSpan);
		avatarImage.setImageResource(R.mipmap.activity_personal_center_avatar_default);
		// The name line uses medalInfo.name, while the message uses the session nickname.
		nickNameText.setText(medalInfo.name);
	}
	
	public ImageView getAvatarImage(){
		return avatarImage;
	}
	
	public void layoutToScreen(){
		layoutAndMeasure(rootView, StatusBarUtil.getScreenWidth(), StatusBarUtil.getScreenHeight());
	}
	
	/**
	 * The first layout sets the frame. Measure with EXACTLY specs fixes the measured size to width
	 * by height, and the final layout places the children at that size.
	 */
	public void layoutAndMeasure(View view, int width, int height){
		view.layout(0, 0, width, height);
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	}
}
