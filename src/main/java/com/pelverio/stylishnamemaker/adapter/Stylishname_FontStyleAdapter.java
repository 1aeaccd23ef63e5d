/*
 * Fills a dropdown with font names from a string array, drawing every row in one Roboto typeface
 * loaded from assets. getView inflates a row only when no recycled view is given and stores a
 * ViewHolder in its tag. setData then writes the name for the position.
 */
package com.pelverio.stylishnamemaker.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelverio.stylishnamemaker.R;

public class Stylishname_FontStyleAdapter extends BaseAdapter {

    private String[] fonts;
    private Context context;
    /**
     * Loaded once in the constructor and shared by every row. RobotoRegular.ttf must exist in
     * assets or construction fails.
     */
    private Typeface robotoRegular;

    public Stylishname_FontStyleAdapter(String[] fonts, Context context) {

        this.fonts = fonts;
        this.context = context;
        robotoRegular = Typeface.createFromAsset(context.getAssets(),
               "RobotoRegular.ttf");
    }

    @Override
    public int getCount() {
        // The array is kept as given, not copied, so changes to the caller's array show on the
        // next redraw.
        return fonts.length;
    }

    @Override
    public Object getItem(int i) {
        return fonts[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.stylishname_font_option_dropdown_layout,null);

            setView(viewHolder,convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setData(viewHolder,position);
        return convertView;
    }

    class ViewHolder {
        public TextView txt_font_name;
    }

    private void setView(ViewHolder viewHolder, View convertView) {
        viewHolder.txt_font_name = (TextView)convertView.findViewById(R.id.txt_font_name);
        // Set only when a row is inflated; recycled rows already carry the typeface.
        viewHolder.txt_font_name.setTypeface(robotoRegular);


    }
    private void setData(ViewHolder viewHolder,int position){
        // Only the text changes per bind, so each name is shown in Roboto, not in the font it
        // names.
        viewHolder.txt_font_name.setText(fonts[position]);
    }
}
