/*
 * Draws each artist map as a grid cell with the artist name, a "N Song's" count, and artwork
 * fetched by Picasso from the media store album-art URI of that artist's first song. The theme
 * icon used as placeholder and on error is chosen from the theme read in the constructor. Cells
 * are recycled, with their child views kept in a holder stored as the view tag.
 */
package com.quararo.musicplayer;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararo.utils.ImageLoader;
import com.quararo.utils.MySession;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid adapter showing artists with their song counts.
 */


public class Artist_Grid_Adapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Shared by all instances; the latest constructor call sets it.
     */
    private static LayoutInflater inflater = null;
    ImageLoader imageLoader;
    String sTheme = "";

    public Artist_Grid_Adapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());

        sTheme = MySession.getTheme(a);

    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Hands back the position itself; getView reads the map from data.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final MyHolderView holder;

        if (row == null) {
            row = inflater.inflate(R.layout.artist_grid_adapter, null);
            holder = new MyHolderView(row);
            row.setTag(holder);

        } else {
            holder = (MyHolderView) row.getTag();
        }

        HashMap<String, String> mData = data.get(position);

        String sARTIST = "" + mData.get("songArtist");
        String sITEM = "" + mData.get(Artist_Fragment.KEY_ItemArtist);
        String sImagePath = "" + mData.get("thumb_url");

        // Blanks values that came from a missing key, since "" + null gives "null"; an artist
        // literally named "Null" is blanked too.
        if (sARTIST.toLowerCase().equals("null")) {
            sARTIST = "";
        }

        if (sITEM.toLowerCase().equals("null")) {
            sITEM = "";
        }

        if (sImagePath.toLowerCase().equals("null")) {
            sImagePath = "";
        }

        Uri albumArtUri = null;
        try {
            final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            albumArtUri = ContentUris.withAppendedId(sArtworkUri, Long.valueOf(sImagePath));
        } catch (NumberFormatException e) {
            e.printStackTrace(); // the number is not valid!
        }

        int micon = R.drawable.album_icon_theme1;

        // Only "1" to "4" change the icon; anything else keeps the first theme's icon.
        if (sTheme.equals("1")) {
            micon = R.drawable.album_icon_theme1;
        } else if (sTheme.equals("2")) {
            micon = R.drawable.album_icon_theme2;
        } else if (sTheme.equals("3")) {
            micon = R.drawable.album_icon_theme3;
        } else if (sTheme.equals("4")) {
            micon = R.drawable.album_icon_theme4;
        }

        Picasso.with(activity).load(albumArtUri).error(micon).placeholder(micon).into(holder.img);

        holder.txtTitle.setText(sARTIST);

        // The All Songs cell has no count key, so its count line is cleared rather than showing a
        // bare " Song's".
        if (sITEM.equals("")) {
            holder.txtCount.setText("");
        } else {
            holder.txtCount.setText(sITEM + " Song's");
        }

        return row;
    }

    class MyHolderView {
        TextView txtTitle, txtCount;
        ImageView img;

        MyHolderView(View v) {
            txtTitle = (TextView) v.findViewById(R.id.txtTitle);
            txtCount = (TextView) v.findViewById(R.id.txtCount);
            img = (ImageView) v.findViewById(R.id.img);

        }
    }
}
