package com.velnono.app.hotel;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.velnono.R;
import com.velnono.core.helper.ImageUtil;

/**
 * Fragment is composed only by an {@link ImageView} that loads an image based on the url
 * contained on the fragment params
 */

public class GfiImageFragment extends Fragment {

    private static final String TAG = GfiImageFragment.class.getName();
    private static final String PARAM_IMAGE_ID = "PARAM_IMAGE_ID";
    private String mImageId = "";

    /**
     * Set by getInstance for this instance. It is not kept in the arguments bundle, so a fragment
     * the framework recreates takes its parent fragment when that is a callback.
     */
    private GfiImageAdapterCallback mCallback;

    public GfiImageFragment() {
        // Required empty constructor
    }

    /**
     * The image url goes in the arguments so it is restored when the fragment is recreated.
     */
    public static Fragment getInstance(String imageUrl,  @NonNull GfiImageAdapterCallback callback) {

        GfiImageFragment fragment = new GfiImageFragment();
        // Bundle the info, and set this as fragments arguments
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_IMAGE_ID, imageUrl);
        fragment.setArguments(bundle);
        fragment.mCallback = callback;
        return  fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey(PARAM_IMAGE_ID)) {
            mImageId = getArguments().getString(PARAM_IMAGE_ID);
        } else {
            Log.e(TAG, "No IMAGEID passed to the fragment");
        }
        if (mCallback == null && getParentFragment() instanceof GfiImageAdapterCallback) {
            mCallback = (GfiImageAdapterCallback) getParentFragment();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ImageView imageView = new ImageView(getActivity());

        imageView.setId(R.id.gfi_image_fragment_image_view);
        imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The image is sized to the container's measured width and height, so container must not
        // be null here.
        ImageUtil.displayImageForSize(imageView, mImageId, container.getMeasuredWidth(), container.getMeasuredHeight());

        imageView.setOnClickListener(new View.OnClickListener() {
            // The id and callback are copied when the view is built, so a later getInstance call
            // does not change where this view reports clicks.
            String imageId = mImageId;
            GfiImageAdapterCallback callback = mCallback;
            @Override
            public void onClick(View view) {
                if (null != callback){
                    callback.onGfiImageClicked(imageId);
                }
            }
        });

        return imageView;
    }

    public interface GfiImageAdapterCallback {

        void onGfiImageClicked(String imageUrl);

    }
}
