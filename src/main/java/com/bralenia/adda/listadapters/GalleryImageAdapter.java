/*
 * Grid adapter for picking up to numberOfImages images, where position 0 is a camera tile. Tapping
 * the tile checks camera permission. It then either asks for it through ADDAPermissionHelper with
 * code 2, or starts a capture into a new file with code 1000 and keeps that file's Uri. Tapping
 * any other cell toggles selection. selectedImages keeps the order of selection, and each selected
 * cell's badge shows its 1-based rank in that list. getSelectedImages hands out that live list.
 */
package com.bralenia.adda.listadapters;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bralenia.adda.CustomWidgets.GridViewItem;
import com.bralenia.adda.R;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.helpers.ImageChooserDialog;
import com.bralenia.adda.pojo.GalleryImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryImageAdapter extends BaseAdapter {
	/**
	 * The hosting activity's result handling must match on this code for camera captures.
	 */
	private static final int CAMERA_REQUEST = 1000;
	private ArrayList<GalleryImage> mList;
	private Activity mActivity;
	private ArrayList<GalleryImage> selectedImages = new ArrayList<GalleryImage>();
	private int numberOfImages;
	/**
	 * openCamera sets this to the file Uri of the capture target, while the camera app receives a
	 * FileProvider content Uri for the same file.
	 */
	private Uri imageUri = Uri.EMPTY;
	private final int ACCESS_CAMERA = 2;

	public GalleryImageAdapter(Activity Activity, ArrayList<GalleryImage> mList, int numberOfImages) {
		this.mActivity = Activity;
		this.mList = mList;
		this.numberOfImages = numberOfImages;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public GalleryImage getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Notifies the view, then deselects the entry at position 1 and drops it from selectedImages.
	 * The list needs at least two entries, or getItem(1) throws IndexOutOfBoundsException.
	 */
	void changeDataSet() {

		notifyDataSetChanged();

		getItem(1).setSelected(false);
		selectedImages.remove(getItem(1));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.calassified_gallary_url, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final GalleryImage imageInfo = getItem(position);
		// For position 0 this is overridden below with FIT_XY.
		holder.image.setScaleType(position == 0 ? ImageView.ScaleType.CENTER : ImageView.ScaleType.CENTER_CROP);
		if (imageInfo.isSelected()) {
			holder.tvImageSelected.setVisibility(View.VISIBLE);
			// indexOf uses equals, so the rank is the entry's place in selection order; for
			// example, the third image picked has index 2 and shows "3".
			int number = selectedImages.indexOf(imageInfo);
			holder.tvImageSelected.setText(String.valueOf(number + 1));
		} else {
			holder.tvImageSelected.setVisibility(View.GONE);
		}

		if (position == 0) {
			holder.image.setImageResource(R.drawable.ic_open_camera);
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			// Glide loads the image URL center-cropped, showing empty_photo until it arrives and
			// cross-fading in.
			Glide.with(mActivity)
					.load(imageInfo.getImageUrl())
					.centerCrop()
					.placeholder(R.drawable.empty_photo)
					.transition(DrawableTransitionOptions.withCrossFade())
					.into(holder.image);
		}

		final ViewHolder finalHolder = holder;
		// The listener is set again on every getView, so a recycled view always acts on its
		// current position and entry.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (position > 0)

					imageClicked(imageInfo, finalHolder.tvImageSelected, view);
				else
					askAndOpenCameraPermission();
			}

		});
		return convertView;
	}

	private void askAndOpenCameraPermission() {
		if (isPermitted(android.Manifest.permission.CAMERA)) {
			openCamera();
		} else {
			requestPermission(android.Manifest.permission.CAMERA,
					ACCESS_CAMERA, "Please provide camera permission to capture image");
		}
	}

	private boolean isPermitted(String permission) {
		return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
	}

	private void requestPermission(String permission, int requestCode, String message) {

		ADDAPermissionHelper.requestPermission(mActivity, permission, message, requestCode);
	}

	private void openCamera() {
		// Once the limit is reached, a tap on the camera tile does nothing.
		if (selectedImages.size() < numberOfImages) {
			// Below Android 10 (API 29), writing to external storage also needs permission, and
			// without it only a toast is shown.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(mActivity, "Please provide camera permission to capture image", Toast.LENGTH_LONG).show();
				return;
			}
			File file = ImageChooserDialog.createImageFile();
			if (file != null) {
				// FileProvider needs the authority to match the provider declared in the manifest,
				// here the package name plus ".fileprovider".
				Uri photoURI = FileProvider.getUriForFile(mActivity, mActivity.getApplicationContext().getPackageName() + ".fileprovider", file);

				Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
				this.imageUri = Uri.fromFile(file);
				List<ResolveInfo> resInfoList = mActivity.getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
				// Each activity able to take the capture intent is granted read and write access
				// to the content Uri, so the camera app can write the file.
				for (ResolveInfo resolveInfo : resInfoList) {
					String packageName = resolveInfo.activityInfo.packageName;
					mActivity.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				}
				// A null result means no app handles image capture, so a toast is shown instead of
				// starting one.
				if (takePictureIntent.resolveActivity(mActivity.getPackageManager()) != null) {
					mActivity.startActivityForResult(takePictureIntent, CAMERA_REQUEST);
				} else {
					Toast.makeText(mActivity, "No App Found to handle this action", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mActivity, "Unable to create Image File", Toast.LENGTH_LONG).show();
			}
		}
	}

	ArrayList<GalleryImage> getSelectedImages() {
		return selectedImages;
	}

	/**
	 * The flag is toggled first. If that selects an image while the list is already full, it is
	 * toggled back and nothing else happens. For example, with a limit of 3 and 3 picked, a fourth
	 * tap leaves it unselected. A deselect removes the entry, and after the redraw the later
	 * badges shift down by one.
	 */
	private void imageClicked(GalleryImage imageInfo, TextView textViewAsCheckbox, View anchor) {
		imageInfo.toggleIsSelected();

		if (imageInfo.isSelected() && selectedImages.size() >= numberOfImages) {
			imageInfo.toggleIsSelected();
		} else {
			if (imageInfo.isSelected()) {
				textViewAsCheckbox.setVisibility(View.VISIBLE);
				selectedImages.add(imageInfo);
			} else {
				textViewAsCheckbox.setVisibility(View.GONE);
				selectedImages.remove(imageInfo);
			}
			// The redraw renumbers every badge from the updated selectedImages order.
			notifyDataSetChanged();
		}
	}

	/**
	 * Caches the image cell and its selection badge so recycled grid views skip repeated
	 * findViewById calls.
	 */
	class ViewHolder {
		GridViewItem image;
		TextView tvImageSelected;
		ViewHolder(View convertView) {
			image = convertView.findViewById(R.id.imageViewGallery);
			tvImageSelected = convertView.findViewById(R.id.tvImage_selected);

		}
	}


}
