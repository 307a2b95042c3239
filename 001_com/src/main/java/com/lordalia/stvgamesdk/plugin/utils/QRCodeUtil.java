/*
 * Turns a text payload into an 800×800 QR code bitmap by way of a temporary JPEG in the app's
 * files directory. generateQrCodeBitmap URL-decodes the input, builds a file path and calls
 * createQRImage. createQRImage encodes the text with ZXing, paints black and white pixels into an
 * RGB_565 bitmap, optionally overlays a centred logo through addLogo, and compresses the result to
 * that file. The caller then decodes the file back into a Bitmap. Failures surface as false from
 * createQRImage and as null from generateQrCodeBitmap.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.WriterException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

	/**
	 * 生成QR图
	 *
	 * 生成二维码 QR 图
	 *
	 * @param url
	 *            解析地址url
	 * @param QR_WIDTH
	 *            二维码图片大小
	 * @param QR_HEIGHT
	 *            二维码图片大小
	 * @param logoBm
	 *            二维码中心的Logo图标（可以为null）
	 * @param filePath
	 *            用于存储二维码图片的文件路径
	 * @return 生成二维码及保存文件是否成功
	 */
	public static boolean createQRImage(String url, final int QR_WIDTH, final int QR_HEIGHT, Bitmap logoBm,
			String filePath) {
		FileOutputStream fos = null;
		try {
			// Null or empty content returns false before any encoding or file work happens.
			if (null == url || "".equals(url)) {
				return false;
			}

			// 配置参数
			Map<EncodeHintType, Object> hints = new HashMap<>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// Level H is the strongest QR error correction, so the code tolerates part of its
			// centre being covered by a logo; margin 0 drops the quiet zone so the matrix fills
			// the whole requested size.
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			hints.put(EncodeHintType.MARGIN, 0);

			// 生成二维码矩阵信息
			BitMatrix bitMatrix = null;
			try {
				// An encoding exception is only printed, so bitMatrix stays null and the check
				// below returns false.
				bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			} catch (WriterException e) {
				e.printStackTrace();
			}
			if (bitMatrix == null) {
				return false;
			}

			// 定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];

			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						// Pixels are stored row by row: at width 800, module (x=3, y=2) lands at
						// 2*800+3 = 1603. Set modules become opaque black and all others opaque
						// white.
						pixels[y * QR_WIDTH + x] =  0xff000000;
						
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}

			// 生成二维码图片的格式，使用RGB_565
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.RGB_565);
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			// 若存在logo
			if (logoBm != null) {
				bitmap = addLogo(bitmap, logoBm);
			}		
			// 将bitmap压缩保存到文件中
			fos = new FileOutputStream(filePath);
			if(null != bitmap){
				// JPEG at quality 100; compress reports its own failure as false, which is passed
				// straight back.
				return (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos));
			}else{
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// Running out of memory shows a toast through the ToastUtil singleton on
			// Launcher.activity, then falls through to return false.
			ToastUtil.show(Launcher.activity, "生成二维码异常");
		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;

	}

	/**
	 * 给二维码图片添加Logo
	 *
	 * @param src
	 *            原始二维码图片
	 * @param logo
	 *            logo图片
	 * @return 添加logo后的二维码图片
	 */
	private static Bitmap addLogo(Bitmap src, Bitmap logo) {
		if (src == null) {
			return null;
		}

		if (logo == null) {
			return src;
		}

		// 获取图片的宽高
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();

		if (srcWidth == 0 || srcHeight == 0) {
			return null;
		}

		if (logoWidth == 0 || logoHeight == 0) {
			return src;
		}

		// logo缩放的倍数
		float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(src, 0, 0, null);
			// The scale is applied about the centre only after the code itself is drawn, so it
			// affects the logo and not the code.
			canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
			// 绘制logo
			canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);

			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		} catch (Throwable e) {
			bitmap = null;
			e.getStackTrace();
		}
		// Any failure while drawing falls back to the plain code without a logo.
		return bitmap == null ? src : bitmap;
	}

	/**
	 * 生成二维码图片并保存到文件后读取
	 */
	public static Bitmap generateQrCodeBitmap(Context context, String qrCodeUrl, Bitmap logo_bitmap){
		Bitmap bitmap = null;

		if(TextUtils.isEmpty(qrCodeUrl)){
			LOG.Jack("qrCodeUrl为空！");
		}else{
			String url = URLDecoder.decode(qrCodeUrl);

			LOG.e("Launcher", url);
			// The timestamp keeps each call's file name distinct; the file is deleted once
			// decoded, so only the in-memory bitmap remains.
			String filePath = context.getFilesDir() + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
			boolean created =  QRCodeUtil.createQRImage(url, 800, 800,logo_bitmap, filePath);

			if (created) {
				LOG.Jack("filePath："+filePath);
				bitmap = BitmapFactory.decodeFile(filePath);
				new File(filePath).delete();
			}
		}

		return bitmap;
	}

	public static Bitmap generateQrCodeBitmap(Context context, String qrCodeUrl, Bitmap logo_bitmap, String orderId){
		Bitmap bitmap = null;

		if(TextUtils.isEmpty(qrCodeUrl)){
			LOG.Jack("qrCodeUrl为空！");
		}else{
			String url = URLDecoder.decode(qrCodeUrl);

			LOG.e("Launcher", url);
			// The file is named after orderId and is not deleted, so it stays in the files
			// directory and a repeat call with the same orderId overwrites it.
			String filePath = context.getFilesDir() + File.separator + "qr_" + orderId + ".jpg";
			boolean created =  QRCodeUtil.createQRImage(url, 800, 800,logo_bitmap, filePath);

			if (created) {
				LOG.Jack("filePath："+filePath);
				bitmap = BitmapFactory.decodeFile(filePath);
			}
		}

		return bitmap;
	}
}
