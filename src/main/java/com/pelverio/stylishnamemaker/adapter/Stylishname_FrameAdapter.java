/*
 * Shows frame images from the app's assets as square grid cells, four across, loaded through
 * Universal Image Loader. Tapping a cell records its index in the static
 * Stylishname_EditImage.position and finishes the hosting activity. The choice goes back through
 * that field, not through a result intent. getView inflates and sizes a cell only when no recycled
 * view is supplied.
 */
package com.pelverio.stylishnamemaker.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelverio.stylishnamemaker.R;
import com.pelverio.stylishnamemaker.Stylishname_EditImage;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Stylishname_FrameAdapter extends BaseAdapter {

    private Context context;
    /**
     * Asset-relative file names, kept as given without copying.
     */
    private String[] frames;

    public Stylishname_FrameAdapter(String[] frames, Context context) {
        this.frames = frames;
        this.context = context;
    }

    @Override
    public int getCount() {
        return frames.length;
    }

    @Override
    public Object getItem(int i) {
        return frames[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.stylishname_frame_layout, null);
            setView(convertView,viewHolder);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        setData(viewHolder,position);
        return convertView;
    }

    private class ViewHolder{
        public ImageView img_frame;
    }

    private void setView(View convertView, ViewHolder viewHolder){
        viewHolder.img_frame = (ImageView)convertView.findViewById(R.id.img_frame);
        // The square's side is a quarter of the screen width minus 2 pixels, e.g. 1080 / 4 = 270,
        // minus 2 gives 268 px.
        int wh = context.getResources().getDisplayMetrics().widthPixels/4;
        wh = wh - 2;
        viewHolder.img_frame.getLayoutParams().width = wh;
        viewHolder.img_frame.getLayoutParams().height = wh;
    }

    private void setData(ViewHolder viewHolder,final int position){

        ImageLoader.getInstance().displayImage("assets://"+frames[position],viewHolder.img_frame);
        viewHolder.img_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored value is the index in the frames array. The context must be an
                // Activity, since it is cast to one to close the picker.
                Stylishname_EditImage.position = position;
                ((Activity)context).finish();
            }
        });
    }
}
