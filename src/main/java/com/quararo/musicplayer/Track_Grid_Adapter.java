/*
 * Renders each map as a grid cell showing its songTrack value, its song count and an album image.
 * Picasso loads the image from the media store album art URI built from thumb_url, with a
 * theme-dependent album icon as placeholder and error image. Cell views are recycled, with a
 * MyHolderView kept in each view's tag.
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

public class Track_Grid_Adapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private static LayoutInflater inflater = null;
    ImageLoader imageLoader;

    String sTheme = "";

    /**
     * The theme is read once, so cells keep the icon of the theme that was set when the adapter
     * was built.
     */
    public Track_Grid_Adapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());

        sTheme = MySession.getTheme(activity);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {


        View vi = convertView;
        final MyHolderView holder;

        if (convertView == null) {
            vi = inflater.inflate(R.layout.track_grid_adapter, null);
            holder = new MyHolderView(vi);

            vi.setTag(holder);
        } else {
            holder = (MyHolderView) vi.getTag();
        }

        HashMap<String, String> mData = data.get(position);

        // Missing keys read as "null" and are shown as empty text.
        String sTrack = "" + mData.get("songTrack");
        String sITEM = "" + mData.get(Track_Fragment.KEY_ItemTrack);
        String sImagePath = "" + mData.get("thumb_url");

        if (sTrack.toLowerCase().equals("null")) {
            sTrack = "";
        }

        if (sITEM.toLowerCase().equals("null")) {
            sITEM = "";
        }

        if (sImagePath.toLowerCase().equals("null")) {
            sImagePath = "";
        }

        Uri albumArtUri = null;
        // thumb_url is read as a numeric id and appended to the album art URI. An empty or
        // non-numeric value throws, which leaves albumArtUri null.
        try {

            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            albumArtUri = ContentUris.withAppendedId(sArtworkUri, Long
                    .valueOf(sImagePath));

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Theme values other than 2, 3 or 4 fall back to the theme 1 icon.
        int micon = R.drawable.album_icon_theme1;
        if (sTheme.equals("1")) {
            micon = R.drawable.album_icon_theme1;
        } else if (sTheme.equals("2")) {
            micon = R.drawable.album_icon_theme2;
        } else if (sTheme.equals("3")) {
            micon = R.drawable.album_icon_theme3;
        } else if (sTheme.equals("4")) {
            micon = R.drawable.album_icon_theme4;
        }

        // With a null URI, Picasso makes no request and shows the placeholder. Loading into a
        // recycled ImageView also replaces any request still pending for it.
        Picasso.with(activity)
                .load(albumArtUri)
                .error(micon)
                .placeholder(micon)
                .into(holder.img);

        holder.txtTitle.setText(sTrack);

        // A count of "3" shows as "3 Song's". The "All Songs" entry carries no count and shows
        // nothing.
        if (sITEM.equals("")) {
            holder.txtCount.setText("");
        } else  {
            holder.txtCount.setText(sITEM + " Song's");
        }



        return vi;
    }

    /**
     * Holds the cell's views, looked up once per inflated layout.
     */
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
