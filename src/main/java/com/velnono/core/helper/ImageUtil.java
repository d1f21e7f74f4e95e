/*
 * Builds sized image URLs and loads them into ImageViews through the shared Universal Image Loader
 * singleton. initImageLoaderWithOptions must run once before any display call, and it makes the
 * high-resolution options the loader's default. Each displayImageForSize overload first settles on
 * a width and height. It turns them into a file name of the form id.WxH.extension, with both sides
 * scaled by MULTIPLIER, prefixes the host from getHost, and passes the URL to the private
 * displayImage. The JSON helpers pick the image node out of an API object so an Image can be built
 * from it.
 */
package com.velnono.core.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.velnono.core.model.Image;
import com.velnono.core.net.GFIAPIClient;
import com.jayway.jsonpath.JsonPath;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class ImageUtil {
    private static final String TAG = ImageUtil.class.getSimpleName();
    /**
     * Scale applied to every requested width and height before it goes into a file name, so the
     * server is asked for a smaller image than the view size.
     */
    private static final float MULTIPLIER = 0.6f;

    /**
     * Must be called before any display method, because the loader throws when used uninitialised
     * and the private displayImage would only log that. Keeping a single cached size per image in
     * memory trades repeated decodes for lower memory use.
     */
    public static void initImageLoaderWithOptions(Context context) {
        final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .denyCacheImageMultipleSizesInMemory()
                .imageDownloader(new BaseImageDownloader(context, BaseImageDownloader.DEFAULT_HTTP_CONNECT_TIMEOUT, BaseImageDownloader.DEFAULT_HTTP_READ_TIMEOUT))
                .defaultDisplayImageOptions(getHighResImageOptions())
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Uses the asset root from DataManager when its instance exists, adding a trailing slash so a
     * file name can be appended directly. Otherwise it falls back to the fixed modified-images
     * path passed through GFIAPIClient.serverUrl.
     */
    public static String getHost() {
        DataManager dataManager = DataManager.getInstance();
        String host;
        if (dataManager != null) {
            host = dataManager.getAssetRoot() + "/";
        } else {
            host = GFIAPIClient.serverUrl("http://cms.example/assets/images/modified/");
        }
        return host;
    }

    public static String getOriginalHost() {
        return "http://cms.example/assets/images/original/";
    }

    public static String urlForSize(Image image, int width, int height) {
        return getHost() + filenameForSize(image.getId(), width, height, image.getExtension());
    }

    public static String urlForSize(String imageId, int width, int height) {
        return getHost() + filenameForSize(imageId, width, height);
    }

    /**
     * Returns null for a null image instead of throwing, unlike urlForSize, which dereferences it.
     */
    public static String filenameForSize(Image image, int width, int height) {
        return image == null ? null : filenameForSize(image.getId(), width, height, image.getExtension());
    }

    /**
     * String ids carry no extension, so jpeg is assumed.
     */
    public static String filenameForSize(String imageId, int width, int height) {
        return filenameForSize(imageId, width, height, "jpeg");
    }

    /**
     * Worked example: id abc at 1000 by 500 with jpeg gives 600 by 300, so the name is
     * abc.600x300.jpeg. The int cast truncates, so 333 becomes 199 rather than 200.
     */
    private static String filenameForSize(String imageId, int width, int height, String extension) {
        // requested size is scaled by MULTIPLIER
        int calculatedWidth = (int) (width * MULTIPLIER);
        int calculatedHeight = (int) (height * MULTIPLIER);
        return imageId + "." + calculatedWidth + "x" + calculatedHeight + "." + extension;
    }

    public static void displayImage(ImageView imageView, String image_url, int defaultImage) {
        Log.d(TAG, "url:" + image_url);
        displayImage(image_url, imageView, getLowResImageOptions(defaultImage));
    }

    public static void displayImageForSize(ImageView imageView, String imagePath) {
        displayImageForSize(imageView, imagePath, null);
    }

    public static void displayImageForSize(ImageView imageView, String imagePath, int[] imageSize) {
        DisplayImageOptions options = null;
        int width, height;
        // Only an array of exactly two entries counts as an explicit size, and it selects the
        // low-resolution options. Anything else falls back to the full screen size with null
        // options, which makes the loader use the high-resolution defaults set in
        // initImageLoaderWithOptions.
        if (imageSize != null && imageSize.length == 2) {
            width = imageSize[0];
            height = imageSize[1];
            options = getLowResImageOptions();
        } else {
            width = DisplayUtil.getInstance().getScreenWidth();
            height = DisplayUtil.getInstance().getScreenHeight();
        }
        displayImageForSize(imageView, imagePath, width, height, options);
    }

    public static void displayImageForSize(ImageView imageView, String imageId, int width, int height) {
        displayImageForSize(imageView, imageId, width, height, getLowResImageOptions());
    }

    public static void displayImageForSize(ImageView imageView, String imageId,
                                           int width, int height, DisplayImageOptions options) {
        String url = urlForSize(imageId, width, height);
        displayImage(url, imageView, options);
    }

    public static void displayImageForSize(ImageView imageView, Image image) {
        displayImageForSize(imageView, image, null);
    }

    /**
     * Same size rule as the string overload above, but the URL keeps the image's own extension.
     */
    public static void displayImageForSize(ImageView imageView, Image image, int[] imageSize) {
        DisplayImageOptions options = null;
        int width, height;
        if (imageSize != null && imageSize.length == 2) {
            width = imageSize[0];
            height = imageSize[1];
            options = getLowResImageOptions();
        } else {
            width = DisplayUtil.getInstance().getScreenWidth();
            height = DisplayUtil.getInstance().getScreenHeight();
        }
        displayImageForSize(imageView, image, width, height, options);
    }

    public static void displayImageForSize(ImageView imageView, Image image, int width, int height) {
        displayImageForSize(imageView, image, width, height, getLowResImageOptions());
    }

    public static void displayImageForSize(ImageView imageView, Image image, int width, int height,
                                           DisplayImageOptions options) {
        String url = urlForSize(image, width, height);
        displayImage(url, imageView, options);
    }

    /**
     * Every load goes through here. An OutOfMemoryError or any exception from the loader is logged
     * and swallowed, so callers get no signal that the load failed.
     */
    private static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        try {
            ImageLoader.getInstance().displayImage(url, imageView, options);

        } catch (OutOfMemoryError e) {
            Log.e(TAG, "OutOfMemoryError : " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.toString());
        }
    }

    public static DisplayImageOptions getHighResImageOptions() {
        return getHighResImageOptions(-1);
    }

    /**
     * A value of -1 means no placeholder; any other value is a drawable id shown both for an empty
     * URL and on a failed load.
     */
    public static DisplayImageOptions getHighResImageOptions(int defaultImage) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true);
        if (defaultImage != -1) {
            builder = builder.showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage);
        }
        return builder.build();
    }

    public static DisplayImageOptions getLowResImageOptions() {
        return getLowResImageOptions(-1);
    }

    /**
     * RGB_565 stores two bytes per pixel instead of four and drops alpha. EXACTLY_STRETCHED scales
     * the decoded bitmap to the target size, even upward.
     */
    public static DisplayImageOptions getLowResImageOptions(int defaultImage) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        if (defaultImage != -1) {
            builder = builder.showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage);
        }
        return builder.build();
    }

    /**
     * Returns null when imageNodeFromJson finds no image node.
     */
    public static Image imageFromJson(JSONObject json) {
        JSONObject image = imageNodeFromJson(json);
        return image != null ? new Image(image) : null;
    }

    /**
     * Returns null when there is no "asset" key, or when an object asset has no "image". An array
     * asset yields the image of its first entry. json must not be null.
     */
    public static JSONObject imageNodeFromJson(JSONObject json) {
        JSONObject result = null;
        if (json.containsKey("asset")) {
            Object imageNode = json.get("asset");
            if (imageNode instanceof JSONArray) {
                result = JsonPath.read(json, "$.asset[0].image");
            } else if (imageNode instanceof JSONObject) {
                if (((JSONObject) imageNode).containsKey("image"))
                    result = JsonPath.read(json, "$.asset.image");
            }
        }
        return result;
    }
}
