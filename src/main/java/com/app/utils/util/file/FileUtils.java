/*
 * Static helpers for files on an Android device: measuring and emptying directory trees, handing a
 * downloaded package to the system installer, caching text in files keyed by a URL, reading files
 * back as strings, appending timestamped debug records and naming new image files. The URL cache
 * works in pairs: saveData writes on a background thread through getFileByUrl and string2File, and
 * readData maps the same URL to the same file through getFileByUrl and reads it with file2String.
 * installFile decides whether the install-permission prompt is needed before it calls installApk.
 * No state is shared beyond the two constants.
 */
package com.app.utils.util.file;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.app.utils.util.ToastUtil;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FileUtils {

	/**
	 * Extension shared by getImageFile and createMediaFile.
	 */
	public final static String IMAGE_SUFFIX = ".jpg";
	/**
	 * Name prefix used by createMediaFile when the package name is empty.
	 */
	public final static String DEFAULT_NAME = "Photograph";

	//获取文件夹大小
	public static long getFolderSize(File folder){
		// Sums the lengths of regular files only, descending into every subdirectory; directory
		// entries add nothing of their own.
		long size = 0;

		// A folder that does not exist counts as zero bytes rather than failing.
		if (!folder.exists()){
			return 0;
		}

		File[] fileList = folder.listFiles();
		for (int i = 0; i < fileList.length; i++){
			if (fileList[i].isDirectory()){
				size = size + getFolderSize(fileList[i]);
			} else {
				size = size + fileList[i].length();
			}
		}
		return size;
	}

	//清理缓存
	public static void clearCache(File folder) {

		if (!folder.exists()){
			return;
		}

		// Deletes only files: subdirectories are emptied recursively but kept, so the tree's
		// directory structure survives. A plain file passed in is deleted itself.
		if (folder.isDirectory()){
			File[] childFiles = folder.listFiles();
			for (File file : childFiles){
				if (file.isDirectory()){
					clearCache(file);
				} else {
					file.delete();
				}
			}
		} else{
			folder.delete();
		}
	}

	//安装文件
	public static void installFile(final File file, final Context context) {
		// A null file means the download produced nothing, so the user is told to download again.
		if (file == null) {
			ToastUtil.makeText(context, "下载失败,请重新下载");
			return;
		}

		if (!file.exists()) {
			ToastUtil.makeText(context, "找不到文件,请重新下载");
			file.delete();
			return;
		}

		// From Android 8 installing from an app needs the per-app install grant. If it is already
		// held the install starts at once; otherwise XXPermissions asks for it, which needs
		// context to really be an Activity because of the cast.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0及以上
			if (context.getPackageManager().canRequestPackageInstalls()) {
				installApk(context, file);
			} else {
				XXPermissions.with((Activity)context).permission(Manifest.permission.REQUEST_INSTALL_PACKAGES).request(new OnPermission() {
					@Override
					public void hasPermission(List<String> permissions, boolean isAll) {
						installApk(context, file);
					}

					@Override
					public void noPermission(List<String> permissions, boolean quick) {
						// On refusal the user is sent to the app's settings page; nothing here
						// starts the install again afterwards.
						XXPermissions.gotoPermissionSettings(context);
					}
				});
			}
		} else {
			installApk(context, file);
		}
	}

	public static void installApk(Context context, File file) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The read grant lets the installer open the content uri built below.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// From Android 7 a file:// uri can't leave the app; the installer gets a content:// uri.
			Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
					? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
			// This MIME type makes the system route the intent to the package installer.
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Exception e) {
			// Any failure, such as a missing activity or an undeclared provider authority, shows a
			// toast and deletes the file.
			ToastUtil.makeText(context, "安装错误");
			file.delete();
			e.printStackTrace();
		}
	}

	public static boolean getSDState(){
		String storageState = Environment.getExternalStorageState();
		// True only for MEDIA_MOUNTED, which is read-write; read-only or removed storage gives
		// false.
		return (storageState.equals(Environment.MEDIA_MOUNTED));
	}

	public static File getImageFile(String path) throws Exception {
		// Names the file by the current time in milliseconds plus ".jpg", so two calls in the same
		// millisecond get the same file. The directory must already exist, or createNewFile throws
		// and the exception reaches the caller.
		File file = new File(path, System.currentTimeMillis() + IMAGE_SUFFIX);
		if (!file.exists()){
			file.createNewFile();
		}
		return file;
	}

	public static File getPathFile(String path){
		File file = new File(path);
		if (!file.exists()){
			// A failed mkdirs is not reported; callers check exists() themselves, as getFileByUrl
			// does.
			file.mkdirs();
		}
		return  file;
	}

	public static synchronized File getFileByUrl(String url, String dir){
		File cacheDir = getPathFile(dir);
		if (null == cacheDir || !cacheDir.exists()) {
			return null;
		}
		String fileName = url.replaceAll("[^(a-zA-Z0-9)]", "");
		File file = new File(cacheDir.getAbsolutePath() + File.separator + fileName);
		// The file is created empty when missing, so readData on a URL that was never saved
		// returns an empty string rather than null.
		if (!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * Copies the string into the file in 4096-char chunks, replacing any earlier content because
	 * FileWriter is opened without append. Returns true only when every chunk was written.
	 */
	public static synchronized boolean string2File(String res, File file) {
		BufferedReader bufferedReader = null;
		BufferedWriter bufferedWriter = null;
		boolean success = false;
		try {
			bufferedReader = new BufferedReader(new StringReader(res));
			bufferedWriter = new BufferedWriter(new FileWriter(file));
			char buf[] = new char[4096];
			int len;
			while ((len = bufferedReader.read(buf)) != -1) {
				bufferedWriter.write(buf, 0, len);
				bufferedWriter.flush();
			}
			success = true;
		} catch (IOException e){
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bufferedWriter != null) {
				try {
					bufferedWriter.close();
				}catch (IOException e){
					e.printStackTrace();
				}
			}
		}
		return  success;
	}

	public static String file2String(File file, String encoding) {
		StringWriter writer = new StringWriter();
		InputStreamReader in = null;
		try {
			// A null or empty encoding uses the platform default charset. An unknown encoding name
			// throws inside the try and, like a missing file, makes the method return null.
			if(encoding == null || ("".equals(encoding))){
				in = new InputStreamReader(
						new FileInputStream(file));
			}else{
				in = new InputStreamReader(
						new FileInputStream(file), encoding);
			}
			char[] buffer = new char[1024];
			int n = 0;
			while (-1 != (n = in.read(buffer))) {
				writer.write(buffer, 0, n);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return writer.toString();
	}

	/**
	 * Reads with the default charset in 512-char chunks. On error it returns what was read so far,
	 * possibly an empty string, never null.
	 */
	public static String readFile(File file){
		StringBuilder stringBuilder = new StringBuilder();
		try {
			InputStreamReader inputStream = new InputStreamReader(new FileInputStream(file));
			char[] chars = new char[512];
			int len;
			while ((len = inputStream.read(chars, 0, 512)) != -1){
				stringBuilder.append(chars, 0, len);
			}
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}

	public static void writeDebugFile(final String url, final String className, final String content, final String path){
		// Runs on a new thread so the caller never waits on disk; errors are only printed.
		new Thread(){
			@Override
			public void run() {
				String format;
				// "hh" is a 12-hour clock with no AM/PM marker.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");
				format = simpleDateFormat.format(new Date(System.currentTimeMillis()));
				String result = "\n\r ----  \n\r ---- \n\r ---- \n\r ---- debug: \n\r ---- url="+url+" \n\r ---- className="+className + "\n\r ---- time=" + format + " \n\r ---- content=" + content;
				File tmpDir = new File(path);
				if (!tmpDir.exists()) {
					tmpDir.mkdirs();
				}

				// Every record goes into one fixed file in the given directory.
				File debugFile = new File(tmpDir.getAbsolutePath() + File.separator + "app_debug1");
				if (!debugFile.exists()){
					try {
						debugFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				FileWriter fileWriter = null;
				PrintWriter printWriter = null;
				try {
					// Opening with append true lets records pile up instead of replacing each
					// other.
					fileWriter = new FileWriter(debugFile, true);
					printWriter = new PrintWriter(fileWriter);
					printWriter.flush();
					printWriter.print(result);
				} catch (IOException e) {
					e.printStackTrace();
				}finally {
					if (fileWriter != null){
						try {
							fileWriter.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (printWriter != null){
						printWriter.close();
					}
				}
			}
		}.start();
	}

	public static void saveData(final String url, final String res, final String path){
		// A null or empty result is skipped, so whatever is already cached for the URL stays in
		// place.
		if (TextUtils.isEmpty(res)){
			return;
		}
		// Fire-and-forget: the caller gets no signal of when the write ends or whether it worked.
		new Thread(){
			@Override
			public void run() {
				File file = FileUtils.getFileByUrl(url, path);
				//将数据保存为文件
				FileUtils.string2File(res, file);
			}
		}.start();
	}

	public static String readData(String url, String path, String encoding){
		// An empty URL gives null. Otherwise the file name is derived exactly as in saveData, so
		// the same URL always finds the same file.
		if (TextUtils.isEmpty(url)){
			return null;
		}
		File file = FileUtils.getFileByUrl(url, path);
		return FileUtils.file2String(file, encoding);
	}

	public static void deleteImageFile(Context context, File file) {
		if (file != null && file.exists()) {
			// Removes the MediaStore row whose DATA column equals the file's absolute path, so the
			// gallery drops the entry before the file itself is deleted.
			context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				MediaStore.Images.Media.DATA + "=?", new String[] {
						file.getAbsolutePath()});
			file.delete();
		}
	}

	public static File createMediaFile(Context context, String path) {
		File baseDir;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			baseDir = Environment.getExternalStorageDirectory();
		} else {
			baseDir = context.getCacheDir();
		}
		// path is appended with no separator, so it must start with one, e.g. "/Pictures".
		File dir = new File(baseDir.getAbsolutePath() + path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Millisecond precision keeps names from repeated calls apart unless they land in the same
		// millisecond.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS",
				Locale.CHINA).format(new Date());
		String packName;
		if (TextUtils.isEmpty(packName = context.getPackageName())) {
			packName = DEFAULT_NAME;
		} else {
			// Uses the last dot-separated segment of the package name, so "com.example.demo" gives
			// "demo_<yyyyMMdd_HHmmss_SSS>.jpg".
			String[] items = packName.split("\\.");
			packName = items[items.length - 1];
			if (TextUtils.isEmpty(packName)) {
				packName = "";
			}
		}
		String imageFileName = packName + "_" + timeStamp;
		// Only the directory is created; the returned file does not exist yet.
		return new File(dir, imageFileName + IMAGE_SUFFIX);
	}
}
