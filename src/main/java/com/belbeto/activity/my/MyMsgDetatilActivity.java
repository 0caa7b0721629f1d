/*
 * Shows the avatar and nickname held in AppConfig and lets the user change each. A tap on the
 * avatar row opens a ChooseDialog backed by MsgHeadIconPicker. The picked or captured image comes
 * back through onActivityResult as a Bitmap, is compressed below 100 KB, Base64-encoded and
 * uploaded with ckUid and token; HeadIconCallback handles the reply. The nickname editor is
 * started for a result and, on success, the name is redisplayed from AppConfig.
 */
package com.belbeto.activity.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbeto.base.AppConfig;
import com.belbeto.base.BaseActivity;
import com.belbeto.body.http.reqbody.MyPortConver;
import com.belbeto.body.http.reqbody.ReqUrlBody;
import com.belbeto.body.my.reqbody.HeadIconResBody;
import com.belbeto.widget.dialog.ChooseDialog;
import com.belbeto.widget.title.TitleBar;
import com.belbeto.widget.tools.BitmapCodec;
import com.belbeto.widget.tools.ToolUtils;
import com.telnorix.market.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 个人资料：头像、昵称、修改密码
 */
public class MyMsgDetatilActivity extends BaseActivity implements View.OnClickListener {

	// 拍照头像的目录和文件；没有SD卡时 MsgHeadIconPicker 改到私有目录
	static String headIconDir = Environment.getExternalStorageDirectory() + File.separator + "BelbeTo"
			+ File.separator + "headIcon" + File.separator;
	/**
	 * Computed from headIconDir once at class initialisation; assigning headIconDir later does not
	 * change this value by itself.
	 */
	static String headIconPath = headIconDir + "headIcon.jpg";

	ChooseDialog chooseDialog;// 相册/拍照
	ImageView headIconView;// 头像
	private TextView nameView;// 昵称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persionl_msg);
		initViews();
	}

	private void initViews() {
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.ll_title);
		TitleBar titleBar = new TitleBar(this);
		titleLayout.addView(titleBar);
		titleBar.showBackTitle("个人资料");
		titleBar.setCallback(new MyMsgDetailCallback(this));

		findViewById(R.id.ll_head).setOnClickListener(this);
		headIconView = (ImageView) findViewById(R.id.iv_head_icon);
		imageLoader.displayImage(AppConfig.faceUrl, headIconView);
		nameView = (TextView) findViewById(R.id.tv_name);
		nameView.setText(AppConfig.nickname);
		findViewById(R.id.tv_edit_name).setOnClickListener(this);
		findViewById(R.id.tv_edit_pass).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_head:// 修改头像
			// Built lazily on the first tap and reused afterwards.
			if (chooseDialog == null) {
				chooseDialog = new ChooseDialog(this, new MsgHeadIconPicker(this));
			}
			chooseDialog.show();
			break;
		case R.id.tv_edit_name:// 修改昵称
			startActivityForResult(new Intent(this, EditNameActivity.class), 2);
			break;
		case R.id.tv_edit_pass:// 修改密码
			startActivity(new Intent(this, EditPassActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 1 相册，17 拍照（相机返回的缩略图），2 修改昵称
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result is dropped for every request code, including the nickname one.
		if (resultCode != RESULT_OK) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == 2) {
			// The new name is read from AppConfig.nickname, not from data, so it shows only what
			// the editor stored there.
			nameView.setText(AppConfig.nickname);
		} else if (requestCode == 1 && data != null) {
			bitmap = readPicture(data.getData());
		} else if (requestCode == 17 && data != null && data.getExtras() != null) {
			bitmap = (Bitmap) data.getExtras().get("data");
		}
		// bitmap stays null for the nickname case, for missing data or extras, and when
		// readPicture failed; then nothing is uploaded.
		if (bitmap != null) {
			uploadHeadIcon(bitmap);
		}
	}

	/**
	 * 读取相册图片，缩到边长不超过640，头像不需要原图
	 */
	private Bitmap readPicture(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the size. Example: 3000x2000 gives 3000/1, /2, /4 still
			// above 640, and 3000/8 = 375, so inSampleSize is 8 and the result is about 375x250.
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 640) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (IOException e) {
			ToolUtils.showToast(this, "读取图片失败");
			return null;
		}
	}

	private void uploadHeadIcon(Bitmap bitmap) {
		// The dialog is shown before the compression and encoding, which run on this thread.
		showDialog();
		HeadIconResBody body = new HeadIconResBody();
		body.face = BitmapCodec.encodeToBase64(BitmapCodec.compressToUnder100Kb(bitmap));
		body.ckUid = AppConfig.ckUid;
		body.token = AppConfig.token;
		sendRequest(new MyPortConver(ReqUrlBody.URL_HEAD_ICON), body, new HeadIconCallback(this));
	}
}
