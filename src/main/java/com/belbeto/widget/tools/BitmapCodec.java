package com.belbeto.widget.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 图片的编码转换处理
 */
public class BitmapCodec {

	/**
	 * bitmap转换成base64
	 */
	public static String encodeToBase64(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);

		byte[] bitmapBytes = baos.toByteArray();
		return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
	}

	/** 把图片的大小压缩到100KB以下，如果大于100KB，则不停的降低图片的质量 */
	public static Bitmap compressToUnder100Kb(Bitmap bitmap) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

		while (baos.toByteArray().length / 1024 > 100 && options > 0) { // 循环判断如果压缩后图片是否大于100kb,大于且质量还未到0时继续压缩
			baos.reset();// 重置baos即清空baos
			options -= 10;// 每次都减少10
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray()); // 把压缩后的数据baos存放到ByteArrayInputStream中
		bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	/**
	 * base64转换成bitmap
	 */
	public static Bitmap decodeFromBase64(String base64Str) {
		Bitmap result = null;
		byte[] input = null;
		try {
			input = Base64.decode(base64Str, Base64.DEFAULT);
			result = BitmapFactory.decodeByteArray(input, 0, input.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
