/*
 * Short-lived picker screen. onCreate starts the camera (C, request 1), a gallery pick (F, request
 * 2) or a document chooser (E, request 3) according to the selectType extra. onActivityResult
 * resolves the image to a path and may copy it into a cache JPEG. It then reports the Uri to the
 * page's chooser callback, stored under FILE_UPLOAD_MSG in AppUrlFetcher.uploadState, and/or
 * stores it under PARAM_SELECTED_FILE, which MainActivity.onPostResume turns into an upload.
 */
package com.caldatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.device.AppUrlFetcher;
import app.device.FileUploadThread;
import app.device.UriUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectImageActivity extends Activity {
	/**
	 * When true, an image with a resolvable path is copied into the cache before it is reported.
	 */
	public static boolean copyImages = true;
	public String selectType;
	public Uri copiedFileUri = null;
	public Uri captureUri = null;

	public final File createImageFile() throws IOException {
		// createTempFile adds a unique suffix, so two captures in the same second still get
		// separate files.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", this.getCacheDir());
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri selectedUri = null;
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// A gallery result is only stored for MainActivity; it is not sent to the page
			// callback.
			if(requestCode == 2 && resultCode == RESULT_OK && data!=null) {
				selectedUri = data.getData();
				if(selectedUri == null) {
					return;
				}

				selectedUri = Uri.parse(this.getFilePath(selectedUri));
			}
			else {
				if(requestCode == 3 || requestCode == 1) {
					if(resultCode != RESULT_OK) {
						// Cancelling the camera or chooser sends null, so the page's pending
						// chooser gets no file.
						this.sendUploadResult(null);
						return;
					}

					String path = null;
					if(requestCode == 3 && data!=null) {
						selectedUri = data.getData();
						path = this.getFilePath(selectedUri);
					}
					else if(requestCode == 1) {
						selectedUri = this.captureUri;
						path = this.getFilePath(selectedUri);
						if(path == null) {
							// When the capture Uri has no direct path, its content is copied to a
							// temporary file instead.
							path = UriUtils.copyUriToTempFile(this, selectedUri);
						}
					}

					if(!SelectImageActivity.copyImages || path == null) {
						this.sendUploadResult(selectedUri);
						return;
					}

					// Copy the picked image into the app cache before handing it over
					this.copiedFileUri = Uri.fromFile(this.createImageFile());
					if (FileUploadThread.instance == null) {
						FileUploadThread.instance = new FileUploadThread();
					}
					byte[] readBytes = FileUploadThread.instance.readImageBytes(Uri.parse(path));

					BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(this.copiedFileUri.getPath()));
					bufferedOutputStream.write(readBytes);
					bufferedOutputStream.flush();
					bufferedOutputStream.close();


					this.sendUploadResult(this.copiedFileUri);
					// The chooser path ends after reporting; a camera capture also stores the
					// copied Uri for upload.
					if(requestCode != 1) {
						return;
					}

					selectedUri = this.copiedFileUri;
				}
				else {
					return;
				}
			}

			this.storeSelectedUri(selectedUri);
		}
		catch(Exception e) {
			this.sendUploadResult(null);
			Toast.makeText(this.getApplicationContext(), "onActivityResult:" + e.getMessage(), Toast.LENGTH_LONG).show();
		}
		finally {
			// Runs on every path, including cancel and error, so the activity always returns OK
			// and closes.
			this.setResult(RESULT_OK, data);
			this.finish();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			try {
				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
			}
			catch(Exception e) {
				e.printStackTrace();
			}

			this.selectType = this.getIntent().getStringExtra("selectType");
			if("C".equals(this.selectType)) {
				this.captureUri = this.getImageUri(this.createImageFile());
				if(this.captureUri != null) {
					Intent intentCapture = new Intent("android.media.action.IMAGE_CAPTURE");
					if(intentCapture.resolveActivity(this.getPackageManager()) != null) {
						// "output" is the MediaStore extra that tells the camera where to write
						// the photo.
						intentCapture.putExtra("output", this.captureUri);
						this.startActivityForResult(intentCapture, 1);
					}
				}
				return;
			}
			if("F".equals(this.selectType)) {
				Intent intentFile = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intentFile.setType("image/*");
				this.startActivityForResult(Intent.createChooser(intentFile, "Select File"), 2);
				return;
			}
			if("E".equals(this.selectType)) {
				Intent intent = new Intent("android.intent.action.GET_CONTENT");
				intent.addCategory("android.intent.category.OPENABLE");
				intent.setType("image/*");
				this.startActivityForResult(Intent.createChooser(intent, "File Browser"), 3);
			}
		}
		catch(Exception e) {
			Toast.makeText(this.getApplicationContext(), "Capture Image Exception:" + e.getMessage(), Toast.LENGTH_LONG).show();
			this.finish();
		}
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// When a copy was made, it is stored again and the screen closes.
		if(this.copiedFileUri != null) {
			this.storeSelectedUri(this.copiedFileUri);
			this.finish();
		}
	}

	public final String getFilePath(Uri fileUri) {
		String filePath;
		try {
			filePath = UriUtils.getPath(this, fileUri);
		}
		catch(Exception e) {
			e.printStackTrace();
			filePath = null;
		}

		return filePath;
	}

	/**
	 * Uses FileProvider on Android N and later, keeps that Uri only if it resolves to an existing
	 * file, and otherwise falls back to a plain file Uri.
	 */
	public final Uri getImageUri(File photoFile) {
		Uri imageUri = null;
		try {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && photoFile != null) {
				imageUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", photoFile);
			}
			else {
				imageUri = this.fileToUri(photoFile);
			}
		}
		catch(Exception e) {
			return this.fileToUri(photoFile);
		}

		String path = null;
		try {
			try {
				path = UriUtils.getPath(this, imageUri);
			}
			catch(Exception e) {
			}

			if(path == null) {
				path = UriUtils.copyUriToTempFile(this, imageUri);
			}

			if(path != null && new File(path).exists()) {
				return imageUri;
			}
		}
		catch(Exception e) {
		}

		return this.fileToUri(photoFile);
	}

	public final Uri fileToUri(File photoFile) {
		Uri imageUri = null;
		try {
			imageUri = Uri.fromFile(photoFile);
		}
		catch(Exception e) {
			// If Uri.fromFile throws, the absolute path is parsed as a Uri instead.
			imageUri = Uri.parse(photoFile.getAbsolutePath());
		}

		return imageUri;
	}

	public final void storeSelectedUri(Uri selectedUri) {
		// A null Uri leaves any earlier entry in place.
		if(selectedUri != null) {
			AppUrlFetcher.uploadState.put("PARAM_SELECTED_FILE", selectedUri);
		}
	}

	public final void sendUploadResult(Uri upload) {
		try {
			ValueCallback valueCallback = (ValueCallback)AppUrlFetcher.uploadState.get("FILE_UPLOAD_MSG");
			if(valueCallback != null) {
				// Null tells the callback no file was chosen; otherwise it receives a one-element
				// array.
				Uri[] uris = null;
				if(upload != null) {
					uris = new Uri[] {upload};
				}

				valueCallback.onReceiveValue(uris);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final File getCacheDir() {
		return getApplicationContext().getCacheDir();
	}
}
