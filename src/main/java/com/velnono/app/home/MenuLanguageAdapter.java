/*
 * Fills a list with one flag image for each language code in the app data held by DataManager.
 * Each row is a bare ImageView with no inflated layout. getView gets its drawable from the static
 * mapper and tags each row with its language code, so the code can be read back from the view.
 */
package com.velnono.app.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.velnono.R;
import com.velnono.core.helper.DataManager;

public class MenuLanguageAdapter extends ArrayAdapter<String>{

    /**
     * The resource id 0 given to super names no layout, because getView builds every row itself.
     * The items are added once, from the languages reported when the adapter is constructed.
     */
    public MenuLanguageAdapter(Context context){
        super(context,0);
        addAll(DataManager.getInstance().getApp().getLanguages());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView= new ImageView(getContext());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            ((ImageView)convertView).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The bottom padding is the only spacing between flags, since each row is just the
            // image.
            convertView.setPadding(0,0,0,(int) getContext().getResources().getDimension(R.dimen.menu_item_vertical_spacing));
            convertView.setLayoutParams(params);

            // With the row neither focusable nor clickable, a tap is left to the list's own item
            // click handling rather than consumed by the row.
            convertView.setFocusable(false);
            convertView.setClickable(false);

            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView;
            convertView.setTag(holder);
        }
        else{
            // The row's tag holds its language code (set below), so the holder is rebuilt.
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView;
        }

        // The drawable is resolved again on every bind, because a recycled row may have shown
        // another code. For example, "de" gives flag_de and an unlisted "xx" gives the alert icon.
        int resourceId = languageStringToResource(getItem(position));
        holder.imageView.setImageResource(resourceId);
        holder.imageView.setTag(getItem(position));

        return convertView;
    }

    /**
     * Unknown codes fall to the platform alert icon, so this never returns 0 and every row shows
     * some image. A null code throws NullPointerException from the string switch.
     */
    public static int languageStringToResource(final String language){
        int resourceId;
        switch(language){
            case "it":
                resourceId = R.drawable.flag_it;
                break;
            case "fr":
                resourceId = R.drawable.flag_fr;
                break;
            case "en":
                resourceId = R.drawable.flag_en;
                break;
            case "de":
                resourceId = R.drawable.flag_de;
                break;
            case "es":
                resourceId = R.drawable.flag_es;
                break;
            case "zh":
                resourceId = R.drawable.flag_zh;
                break;
            case "ru":
                resourceId = R.drawable.flag_ru;
                break;
            case "nl":
                resourceId = R.drawable.flag_nl;
                break;
            case "sv":
                resourceId = R.drawable.flag_sv;
                break;
            case "pt":
                resourceId = R.drawable.flag_pt;
                break;
            case "ar":
                resourceId = R.drawable.flag_ar;
                break;
            case "ja":
                //no Japanese flag, falls back to the Italian one
                resourceId = R.drawable.flag_it;
                break;
            default:
                resourceId = android.R.drawable.ic_dialog_alert;
        }

        return resourceId;
    }

    /**
     * Holds the row's single ImageView, which is the row view itself.
     */
    static class ViewHolder{
        ImageView imageView;
    }
}
