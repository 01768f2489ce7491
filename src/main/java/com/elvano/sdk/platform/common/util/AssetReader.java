/*
 * Reads text from the app's bundled assets: a cached channel code taken from one asset's first
 * line, and a whole asset with its lines joined.
 */
package com.elvano.sdk.platform.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {
	/**
	 * Cache for getChannelCode. Empty means not yet read; once it holds a value, the asset is not
	 * read again.
	 */
	private static String channelCode = "";

	public static String getChannelCode(Context ctx) {
		// A null context with nothing cached returns the empty string. A missing asset, a read
		// error or an empty first line all yield "0".
		if (TextUtils.isEmpty(channelCode) && ctx != null) {
			InputStreamReader isr = null;
			BufferedReader br = null;
			try {
				AssetManager asset = ctx.getAssets();
				isr = new InputStreamReader(asset.open("yz_cps"));
				br = new BufferedReader(isr);
				channelCode = br.readLine();
				if (TextUtils.isEmpty(channelCode)) {
					channelCode = "0";
				}
				br.close();
				isr.close();
			} catch (Exception e) {
				channelCode = "0";
			}
		}
		return channelCode;
	}

	public static String readAssetText(Context context, String fileName) {
		StringBuffer strBuffer = new StringBuffer();
		try {
			AssetManager assetManager = context.getAssets();
			InputStream in = assetManager.open(fileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in,"UTF-8"));
			// Lines are appended with no separator, so an asset with "ab" and "cd" on two lines
			// gives "abcd". Any exception, including one from a null context, returns whatever was
			// read so far.
			String first = reader.readLine();
			strBuffer.append(first == null ? "" : first);
			while(reader.ready()){
			      String info = reader.readLine(); //读取一行
				  info = (info==null ? "" : info);
			      strBuffer.append(info);
			     }
			reader.close();
			in.close(); //最后都要将流给关闭掉.
		} catch (IOException e) {
		} catch (Exception e){
		}
		return strBuffer.toString();
	}
}
