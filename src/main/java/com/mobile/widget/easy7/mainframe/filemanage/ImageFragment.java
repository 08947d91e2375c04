/*
 * Shows one recorded file in a zoomable photo view, taking the file from the fragment's arguments
 * bundle. A file of type 0 also gets a visible video overlay, with its image loaded into a
 * background view. Each change of the photo's display rectangle is reported to the delegate as
 * either zoomOpen or zoomClose. A tap on the photo or on the overlay reports the file's index.
 * rotate reloads the image through a rotation transformation and records the angle.
 */
package com.mobile.widget.easy7.mainframe.filemanage;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mobile.common.vo.RecodeFile;
import com.mobile.widget.easy7.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageFragment extends Fragment{

	private RecodeFile url;
	private PhotoView img_fragment_item;

	private ImageFragmentDeleget onZoom;
	public void setOnZoom(ImageFragmentDeleget onZoom) {
		this.onZoom = onZoom;
	}
	/**
	 * The file is stored under the "url" key, and onCreate reads it back from there, including
	 * when the fragment is recreated from its arguments.
	 */
	public static ImageFragment newInstance(RecodeFile url){
		ImageFragment imageFragment = new ImageFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("url",url);    			
		imageFragment.setArguments(bundle);
		return imageFragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments()!=null){
			url = (RecodeFile) getArguments().getSerializable("url");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_item, container,false);
		img_fragment_item = (PhotoView) view.findViewById(R.id.img_fragment_item);
		ImageView img_fragment_item_video = (ImageView) view.findViewById(R.id.img_fragment_item_video);
		// For a type 0 file, the overlay is shown and the photo view is hidden, but the photo view
		// is still loaded below.
		if(url.getiFileType()==0) {
			img_fragment_item_video.setVisibility(View.VISIBLE);
			img_fragment_item.setVisibility(View.GONE);
			ImageView img_fragment_item_video_bg = (ImageView) view.findViewById(R.id.img_fragment_item_video_bg);
			Glide.with(this).load(url.getStrImage()).thumbnail(0.5f).into(img_fragment_item_video_bg);
		}

		Glide.with(this).load(url.getStrImage()).thumbnail(0.5f).into(img_fragment_item);

		img_fragment_item.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
			@Override
			public void onMatrixChanged(RectF rect) {
				if (onZoom != null) {
					// This is true when the shown image's left edge is within 1 px of 0 and its
					// right edge within 1 px of the view width. For example, a 720 px view with a
					// rect from 0.4 to 719.5 calls zoomClose, while a rect from -200 to 1100 calls
					// zoomOpen.
					boolean isZoom = Math.abs(rect.left) < 1 && Math.abs(img_fragment_item.getWidth() - rect.right) < 1;
					if (isZoom) {
						onZoom.zoomClose();
					} else {
						onZoom.zoomOpen();
					}
				}
			}
		});
		img_fragment_item_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (onZoom != null) {
					// Both tap handlers report the index carried by the file, not a pager
					// position.
					onZoom.onClick(url.getIndex());
				}
			}
		});
		img_fragment_item.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				if (onZoom != null) {
					onZoom.onClick(url.getIndex());
				}
			}
		});
		return view;
	}

	public float getRotation() {
		return rotation;
	}

	private float rotation = 0;
	/**
	 * f is treated as an absolute angle given to the transformation. The image is reloaded and
	 * rotation updated only when the view exists and a file is set, so a call made before
	 * onCreateView leaves rotation unchanged.
	 */
	public void rotate(Context context, float f) {
		RotateTransformation rotateTransformation = RotateTransformation.getInstance(context);
		rotateTransformation.update(f);
		if (img_fragment_item != null && url != null) {
			Glide.with(this).load(url.getStrImage()).thumbnail(0.5f).transform(rotateTransformation).into(img_fragment_item);
			rotation = f;
		}
	}


	public interface ImageFragmentDeleget{
		void zoomOpen();
		void zoomClose();
		void onClick(int index);
	}


}
