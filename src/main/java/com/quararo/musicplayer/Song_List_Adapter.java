/*
 * Binds song maps to list rows, one row per entry in the list given to the constructor, and shows
 * a native ad in every tenth row while online. The constructor reads the theme, the ad width, the
 * ad unit id and the connection state once, and getView reuses them for every bind. Each row keeps
 * a MyHolderView in its tag, so recycled views skip the view lookups. Taps on a row or its option
 * icon go back to the hosting Home activity with the row's position or its map.
 */
package com.quararo.musicplayer;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararo.utils.ConnectionDetector;
import com.quararo.utils.GetResources;
import com.quararo.utils.ImageLoader;
import com.quararo.utils.MySession;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.HashMap;

public class Song_List_Adapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private static LayoutInflater inflater = null;
    ImageLoader imageLoader;

    String sTheme = "";

    float dpHeight = 0f;
    float dpWidth = 0f;

    ConnectionDetector cn;

    String adKey = "";

    boolean isNet = false;

    /**
     * The activity must be a Home, because the click handlers in getView cast it. Connectivity is
     * checked only here, so isNet keeps the state from when the adapter was built.
     */
    public Song_List_Adapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());

        sTheme = MySession.getTheme(activity);

        // Available ad width in dp: screen width minus the ad margin
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int adsWidth = (int) activity.getResources().getDimension(R.dimen.adsMargin);
        dpWidth = metrics.widthPixels - adsWidth;
        // Dividing by density turns pixels into dp. For example, 1080 px wide minus a 48 px margin
        // at density 3 gives 344 dp.
        dpWidth /= metrics.density;

        adKey = activity.getResources().getString(R.string.ad_Native);

        cn = new ConnectionDetector(a);
        if (cn.isConnectingToInternet()) {
            isNet = true;
        }

    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself rather than the row's map, as getItemId does.
     */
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
            vi = inflater.inflate(R.layout.song_list_adapter, null);
            holder = new MyHolderView(vi);

            vi.setTag(holder);
        } else {
            holder = (MyHolderView) vi.getTag();
        }

        HashMap<String, String> mData = data.get(position);

        // Concatenating with an empty string turns a missing key into the text "null", which the
        // checks below turn into an empty string. A value spelled "NULL" in any letter case is
        // emptied too.
        String sTITLE = "" + mData.get("songTitle");
        String sARTIST = "" + mData.get("songArtist");
        String sDURATION = "" + mData.get("duration");
        String sImagePath = "" + mData.get("thumb_url");
        String sIsPlayed = "" + mData.get("IsPlayed");

        if (sTITLE.toLowerCase().equals("null")) {
            sTITLE = "";
        }

        if (sARTIST.toLowerCase().equals("null")) {
            sARTIST = "";
        }

        if(sImagePath.toLowerCase().equals("null")) {
            sImagePath = "";
        }

        // Show a native ad on every tenth row when online
        if(position%10 == 0 && isNet) {
            Log.e("dpWidth", "-" + dpWidth);

            holder.layAds.setVisibility(View.VISIBLE);

            NativeExpressAdView adView = new NativeExpressAdView(activity);
            // The ad is as wide as the rounded dp width from the constructor and 100 dp high.
            // Positions 0, 10, 20 and so on build and load a new ad view on every bind.
            AdSize adSize = new AdSize(  (Math.round(dpWidth)), 100);
            adView.setAdSize(adSize);
            adView.setAdUnitId(adKey);

            // A recycled row may still hold the ad of its earlier bind.
            holder.layAds.removeAllViews();
            holder.layAds.addView(adView);

            AdRequest request =  new AdRequest.Builder().build();
            adView.loadAd(request);

        } else {
            // Rows that are not ad rows hide the container, because a recycled view may come from
            // an ad row.
            holder.layAds.setVisibility(View.GONE);
        }


        try {
            final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            ContentUris.withAppendedId(sArtworkUri, Long
                    .valueOf(sImagePath));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        holder.txtTitle.setText(sTITLE);
        holder.txtArtist.setText(sARTIST);

        if (sARTIST.equals("")) {
            holder.txtArtist.setText("");
        }

        holder.txtDuration.setText(sDURATION);

        // An IsPlayed value of "1" marks the row with the theme's colour and icon for themes 1 to
        // 4. Other rows get black text and the gray play icon.
        if (sIsPlayed.equals("1")) {
            if (sTheme.equals("1")) {
                holder.txtTitle.setTextColor(GetResources.getColor(activity, R.color.clr_theme1));
                holder.img.setImageResource(R.drawable.posiconred_theme1);
            } else if (sTheme.equals("2")) {
                holder.txtTitle.setTextColor(GetResources.getColor(activity, R.color.clr_theme2));
                holder.img.setImageResource(R.drawable.posiconred_theme2);
            } else if (sTheme.equals("3")) {
                holder.txtTitle.setTextColor(GetResources.getColor(activity, R.color.clr_theme3));
                holder.img.setImageResource(R.drawable.posiconred_theme3);
            } else if (sTheme.equals("4")) {
                holder.txtTitle.setTextColor(GetResources.getColor(activity, R.color.clr_theme4));
                holder.img.setImageResource(R.drawable.posiconred_theme4);
            }
        } else {
            holder.txtTitle.setTextColor(GetResources.getColor(activity, R.color.clr_Black));
            holder.img.setImageResource(R.drawable.playicongray);
        }

        // Listeners are set on every bind so they capture this bind's position. Otherwise a
        // recycled view would report the row it showed before.
        holder.imgOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home) activity).openOptionDialog(data.get(position));
            }
        });

        holder.layContain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home) activity).selectSongFromListView(position);
            }
        });

        return vi;
    }

    /**
     * Holds the row's views, looked up once when the row layout is inflated.
     */
    class MyHolderView {
        TextView txtTitle, txtArtist, txtDuration;
        ImageView img, imgOption;
        RelativeLayout layContain;
        RelativeLayout layAds;

        MyHolderView(View v) {
            txtTitle = (TextView) v.findViewById(R.id.txtTitle);
            txtArtist = (TextView) v.findViewById(R.id.txtArtist);
            txtDuration = (TextView) v.findViewById(R.id.txtDuration);
            img = (ImageView) v.findViewById(R.id.img);
            imgOption = (ImageView) v.findViewById(R.id.imgOption);
            layContain = (RelativeLayout) v.findViewById(R.id.layContain);
            layAds = (RelativeLayout) v.findViewById(R.id.layAds);
        }
    }

}
