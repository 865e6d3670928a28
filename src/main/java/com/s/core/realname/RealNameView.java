/*
 * Shows a non-cancellable real-name verification dialog. The user enters a name and an ID number;
 * these are checked locally, then sent with the uid to the server. buildLayout assembles the whole
 * view tree once, in the constructor. show2 wraps this view in an AlertDialog made on the first
 * call and reused afterwards. The submit listener validates input and shows a loading indicator.
 * On a successful reply it passes the server's status to the StatusListener and closes the dialog.
 * On any failure it shows a toast and leaves the dialog open for another try.
 */
package com.s.core.realname;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.s.core.common.AppConfig;
import com.s.core.common.LoadingHandler;
import com.s.core.common.Logger;
import com.s.core.model.ApiResponse;
import com.s.core.resource.StringResources;
import com.s.core.http.HttpClient;
import com.s.core.http.ResponseCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 实名认证
 *
 */
public class RealNameView extends FrameLayout {

	Context context;
	Dialog dialog;
	String uid;
	EditText nameInput;
	EditText idInput;
	Button certifyButton;
	/**
	 * Called once per successful submission with the server's status string. It must not be null,
	 * since the success path calls it without a check.
	 */
	StatusListener listener;

	public RealNameView(Context context, String uid, StatusListener listener) {
		super(context);
		this.context = context;
		this.uid = uid;
		this.listener = listener;
		buildLayout();
	}

	/**
	 * The first call needs context to be an Activity, because it casts it to set a full-screen
	 * theme. Later calls only reshow the same dialog, so the layout and any typed text are kept.
	 */
	public void show2() {
		if (dialog == null) {
			((Activity) context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			dialog = new AlertDialog.Builder(context).create();
			dialog.setCancelable(false);
			dialog.getWindow().setGravity(Gravity.CENTER);
			// show runs before setContentView because AlertDialog installs its own content when
			// first shown, which would otherwise replace this view.
			dialog.show();
			dialog.setContentView(this, new ViewGroup.LayoutParams(dpToPx(340), dpToPx(240)));
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			dialog.getWindow().setAttributes(lp);
			// AlertDialog sets this flag when its own content has no text field, which keeps the
			// soft keyboard away. Clearing it lets the two inputs receive typing.
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			// Asks for the soft keyboard to open as soon as the dialog window gets focus.
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		} else {
			dialog.show();
		}
	}

	/**
	 * Does nothing if show2 has not run yet or the dialog is already hidden.
	 */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	// 布局设计
	@SuppressLint("InlinedApi")
	private void buildLayout() {

		// A theme color of 0 means none is configured, so the fixed RGB fallback colors the title
		// and the button.
		int color = 0;
		if (AppConfig.getInstance().getThemeColor() != 0) {
			color = AppConfig.getInstance().getThemeColor();
		} else {
			color = Color.rgb(253, 56, 112);
		}

		// 容器bg
		LinearLayout.LayoutParams bglp = new LinearLayout.LayoutParams(dpToPx(340), dpToPx(240));
		bglp.gravity = Gravity.CENTER;
		LinearLayout bgLayout = new LinearLayout(context);
		bgLayout.setLayoutParams(bglp);
		bgLayout.setOrientation(LinearLayout.VERTICAL);
		applyBackground(bgLayout, Color.WHITE, 10);

		// 标题text 实名认证
		LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(40));
		tlp.bottomMargin = dpToPx(5);
		tlp.gravity = Gravity.CENTER_HORIZONTAL;
		TextView titleText = new TextView(context);
		titleText.setLayoutParams(tlp);
		titleText.setGravity(Gravity.BOTTOM);
		titleText.setTextSize(20);
		titleText.setTextColor(color);
		titleText.setText(StringResources.getInstance().getString("real_name_certificate"));
		bgLayout.addView(titleText);

		// 灰色文本提示
		int lightColor = Color.rgb(185, 185, 185);
		RelativeLayout.LayoutParams tipLp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView tipText1 = new TextView(context);
		tipText1.setLayoutParams(tipLp);
		tipText1.setGravity(Gravity.CENTER);
		tipText1.setTextSize(12);
		tipText1.setTextColor(lightColor);
		tipText1.setText(StringResources.getInstance().getString("certification_tip1"));
		bgLayout.addView(tipText1);

		TextView tipText2 = new TextView(context);
		tipText2.setLayoutParams(tipLp);
		tipText2.setGravity(Gravity.CENTER);
		tipText2.setTextSize(12);
		tipText2.setTextColor(lightColor);
		tipText2.setText(StringResources.getInstance().getString("certification_tip2"));
		bgLayout.addView(tipText2);

		// 输入区域容器
		LinearLayout.LayoutParams inputLayoutlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		inputLayoutlp.leftMargin = dpToPx(35);
		inputLayoutlp.rightMargin = dpToPx(35);
		LinearLayout inputLayout = new LinearLayout(context);
		inputLayout.setLayoutParams(inputLayoutlp);
		inputLayout.setOrientation(LinearLayout.VERTICAL);
		bgLayout.addView(inputLayout);

		// 输入框text
		int backgroundColor = Color.rgb(242, 242, 242);
		// One LayoutParams object is shared by both inputs and the button, so changing it resizes
		// all three.
		LinearLayout.LayoutParams inputlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(38));
		inputlp.topMargin = dpToPx(10);
		nameInput = new EditText(context);
		nameInput.setLayoutParams(inputlp);
		nameInput.setHint(StringResources.getInstance().getString("real_name"));
		nameInput.setHintTextColor(lightColor);
		nameInput.setSingleLine();
		nameInput.setTextSize(16);
		nameInput.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
		nameInput.setPadding(20, 10, 10, 10);
		applyBackground(nameInput, backgroundColor, 5);
		inputLayout.addView(nameInput);

		idInput = new EditText(context);
		idInput.setLayoutParams(inputlp);
		idInput.setHint(StringResources.getInstance().getString("id_number"));
		idInput.setHintTextColor(lightColor);
		idInput.setSingleLine();
		idInput.setTextSize(16);
		idInput.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
		idInput.setPadding(20, 10, 10, 10);
		// Typing is limited to digits and uppercase X. The filter below caps input at 18
		// characters, the longer of the two lengths isValidIdNumber accepts.
		idInput.setKeyListener(DigitsKeyListener.getInstance("0123456789X"));
		idInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
		applyBackground(idInput, backgroundColor, 5);
		inputLayout.addView(idInput);

		// 按钮
		certifyButton = new Button(context);
		certifyButton.setLayoutParams(inputlp);
		certifyButton.setBackgroundColor(color);
		certifyButton.setText(StringResources.getInstance().getString("certificate_now"));
		certifyButton.setTextSize(16);
		certifyButton.setTextColor(Color.WHITE);
		applyBackground(certifyButton, color, 10);
		certifyButton.setOnClickListener(submitListener);
		inputLayout.addView(certifyButton);

		addView(bgLayout);
	}

	/**
	 * corner is applied as a radius in raw pixels, not dp, so the same value looks smaller on
	 * denser screens.
	 */
	private void applyBackground(View v, int color, int corner) {
		GradientDrawable gdDrawable = new GradientDrawable();
		gdDrawable.setColor(color);
		gdDrawable.setCornerRadius(corner);
		v.setBackground(gdDrawable);
	}

	/**
	 * Uses the system display metrics and truncates the result. At density 2.75, 38 dp gives
	 * 104.5, which is returned as 104.
	 */
	public static int dpToPx(float dpValue) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
		return (int) px;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes every back-key event, down and up, so together with setCancelable(false) the
		// back key cannot close the dialog.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) //拦截返回键事件
			return true;
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Checks run in order: empty name, empty ID, then ID format. The first failure shows its toast
	 * and returns, so no request is sent.
	 */
	OnClickListener submitListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String realName = nameInput.getText().toString();
			String idNumber = idInput.getText().toString();
			Logger.debug("uid=" + uid);
			if (realName.isEmpty()) {
				Toast.makeText(context, StringResources.getInstance().getString("empty_real_name"), Toast.LENGTH_SHORT).show();
				return;
			} else if (idNumber.isEmpty()) {
				Toast.makeText(context, StringResources.getInstance().getString("empty_id_number"), Toast.LENGTH_SHORT).show();
				return;
			} else {
				if (!isValidIdNumber(idNumber)) {
					Toast.makeText(context, StringResources.getInstance().getString("invalid_id_number"), Toast.LENGTH_SHORT).show();
					return;
				}
				// The loading indicator is dismissed first in both callbacks, so it goes away
				// however the request ends.
				final LoadingHandler handler = new LoadingHandler(context);
				handler.show(StringResources.getInstance().getString("loading"));
				Map<String, String> params = new HashMap<>();
				params.put("uid", uid);
				params.put("name", realName);
				params.put("idcard", idNumber);
				HttpClient.request(context, 2, "idcardadd", params, new ResponseCallback() {
					@Override
					public void onSuccess(String responsedata) {
						handler.dismiss();
						ApiResponse response = new ApiResponse(responsedata);
						if (response.success) {
							// A missing real_name_status field is treated as "1". The listener
							// hears the status before the dialog closes.
							String status = response.data.optString("real_name_status", "1");
							/**
							 * 这里会传出去
							 */
							listener.onStatus(status);
							dismiss();
						} else {
							Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statuscode, String responsedata) {
						// On a transport failure the dialog stays open with the typed values, so
						// the user can retry.
						handler.dismiss();
						Toast.makeText(context, responsedata, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	};

	/**
	 * A 15-character number passes on length alone. For 18 characters, the first 17 must be digits
	 * and the last is not examined. Characters 11–12 are read as month and 13–14 as day. A month
	 * of "13" gives 13 > 12 and fails, and a day of "32" fails too. "09" skips the numeric test
	 * because its first digit is 0.
	 */
	private boolean isValidIdNumber(String cardNo) {
		if (15 == cardNo.length() || 18 == cardNo.length()) {

			if (18 == cardNo.length()) {

				// 前17位必须全部是数字
				if (!isDigitsOnly(cardNo.substring(0, 17))) {
					return false;
				}

				// 第11到14位是月和日，月不能大于12，日不能大于31
				String monthStr = cardNo.substring(10, 12);
				// parseInt cannot throw here, because the first 17 characters were just confirmed
				// to be digits.
				String mFirstLetter = monthStr.substring(0, 1);
				if (Integer.parseInt(mFirstLetter) != 0
						&& Integer.parseInt(monthStr) > 12) {
					return false;
				}
				String dayStr = cardNo.substring(12, 14);
				String dFirstLetter = dayStr.substring(0, 1);
				if (Integer.parseInt(dFirstLetter) != 0
						&& Integer.parseInt(dayStr) > 31) {
					return false;
				}

			}
		} else {
			// Any other length, including an empty string, fails.
			return false;
		}
		return true;
	}

	/*
	 * 判断是否为数字
	 */
	public static boolean isDigitsOnly(String str) {
		// The * quantifier also matches the empty string, so "" counts as digits only.
		final Pattern digitsOnly = Pattern.compile("[0-9]*");
		final Matcher m = digitsOnly.matcher(str);
		return m.matches();
	}

}
