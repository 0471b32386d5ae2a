/*
 * Builds and shows a modal About dialog. show reads the app label and launcher icon through the
 * package manager and scales the icon to a square sized by DisplayUtil.dpToPx for 32 dp. It
 * appends the version name when the package lookup succeeds and takes the body text from
 * AboutMessage.getMessage. The dialog closes by back, by a touch outside it, or by its single
 * negative button with no listener.
 */
package cn.evrolio.about;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import cn.evrolio.log.Logger;
import cn.evrolio.util.DisplayUtil;

public class AboutDialog {

	public static void show(Context context) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo = context.getApplicationInfo();
		String appName = appInfo.loadLabel(pm)
				.toString();
		Bitmap appIcon = BitmapFactory.decodeResource(context.getResources(),
				appInfo.icon);
		int iconSize = DisplayUtil.dpToPx(context, 32.0F);
		Bitmap scaledIcon = Bitmap.createScaledBitmap(appIcon,
				iconSize, iconSize,
				true);
		try {
			PackageInfo info = pm.getPackageInfo(
					context.getPackageName(), 0);
			appName = appName + "(v " + info.versionName + ")";
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logError(e);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog alertDialog = builder.setTitle(appName)
				.setIcon(new BitmapDrawable(context.getResources(), scaledIcon))
				.setMessage(AboutMessage.getMessage()).setCancelable(true)
				.setNegativeButton("取消", null).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}
}
