/*
 * Feeds saved image files, given as paths, into square thumbnails loaded through Universal Image
 * Loader. getView inflates and sizes a cell only when no recycled view is supplied, and keeps a
 * ViewHolder in the view's tag. setData then binds the image and a click handler for the current
 * position. Tapping a thumbnail stores its path in the static Stylishname_EditImage.fname and
 * opens Stylishname_FrameShareActivity with extra "main" set to "false". setCreationList replaces
 * the paths and refreshes the grid.
 */
package com.pelverio.stylishnamemaker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelverio.stylishnamemaker.R;
import com.pelverio.stylishnamemaker.Stylishname_EditImage;
import com.pelverio.stylishnamemaker.Stylishname_FrameShareActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Stylishname_CreationAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter keeps its own list; the constructor and setCreationList copy entries in. Later
     * changes to the caller's list therefore do not show until setCreationList is called.
     */
    private ArrayList<String> creationList = new ArrayList<String>();

    public Stylishname_CreationAdapter(ArrayList<String> creationList, Context context){
        this.creationList.addAll(creationList);
        this.context = context;
    }
    @Override
    public int getCount() {
        return creationList.size();
    }

    @Override
    public Object getItem(int position) {
        return creationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // On a recycled view the tagged holder replaces this new one, so the sizing in setView
        // runs only for freshly inflated cells.
        ViewHolder viewHolder = new ViewHolder();
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.stylishname_creation_list_layout, null);
            setView(convertView,viewHolder);
            convertView.setTag(viewHolder);
        }else{
            viewHolder =(ViewHolder) convertView.getTag();
        }
        setData(position,viewHolder);
        return convertView;
    }
    private void setView(View convertView, ViewHolder viewHolder){
        viewHolder.img_creation = (ImageView)convertView.findViewById(R.id.img_creation);
        // Each cell is a square a third of the screen width minus 3 pixels, e.g. 1080 px wide
        // gives 360 - 3 = 357 px per side.
        int wh = context.getResources().getDisplayMetrics().widthPixels/3;
        wh = wh - 3;
        viewHolder.img_creation.getLayoutParams().width = wh;
        viewHolder.img_creation.getLayoutParams().height = wh;

    }
    private void setData(final int position, ViewHolder viewHolder){
        ImageLoader.getInstance().displayImage("file://"+creationList.get(position),viewHolder.img_creation);
        // The listener is replaced on every bind, so a recycled cell opens the path for its
        // current position.
        viewHolder.img_creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries only the "main" extra; the chosen path travels through this
                // static field, which is set before the activity starts.
                Stylishname_EditImage.fname=creationList.get(position);
                Intent intent=new Intent(context, Stylishname_FrameShareActivity.class);
                intent.putExtra("main","false");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Clears first so entries are replaced rather than appended, then notifies the view to redraw.
     */
    public void setCreationList(ArrayList<String> creationList) {
        this.creationList.clear();
        this.creationList.addAll(creationList);
        notifyDataSetChanged();
    }

    private class ViewHolder{
        ImageView img_creation;
    }
}
