/*
 * Draws each album map as a grid cell with the album name, its song count as "N Song's", and
 * artwork loaded by Picasso from the media store's album-art URI. The artwork id comes from the
 * map's "thumb_url" value. The fallback icon comes from the theme read once when the adapter is
 * built. Rows are reused through a holder kept in the view's tag.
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
 * Grid adapter showing albums with their song counts.
 */


public class Album_Grid_Adapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so every adapter shares it, and each new adapter replaces it with one from its own
     * activity.
     */
    private static LayoutInflater inflater = null;
    ImageLoader imageLoader;
    String sTheme = "";

    public Album_Grid_Adapter(Activity a, ArrayList<HashMap<String, String>> d) {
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
        // Returns the position, not the map; getView reads the map from data itself.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final MyHolderView holder;

        if (row == null) {
            row = inflater.inflate(R.layout.album_grid_adapter, null);
            holder = new MyHolderView(row);
            row.setTag(holder);

        } else {
            holder = (MyHolderView) row.getTag();
        }

        HashMap<String, String> mData = data.get(position);

        String sALBUM = "" + mData.get("album");
        String sITEM = "" + mData.get(Album_Fragment.KEY_ItemAlbum);
        String sImagePath = "" + mData.get("thumb_url");

        // "" + null yields "null", so missing values are blanked here; the "All Songs" entry has
        // no count key and so shows no count.
        if (sALBUM.toLowerCase().equals("null")) {
            sALBUM = "";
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

        // Theme values "1" to "4" pick matching icons; any other value, including the empty
        // default, keeps the first.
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

        holder.txtTitle.setText(sALBUM);

        // Every field is set on each call, so a reused row never keeps the previous album's text.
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
