/*
 * Grid adapter for playlist tiles. Each cell shows the playlist name, album art loaded by Picasso
 * with a themed icon as fallback, and a delete icon. After a YES confirmation, the delete icon
 * calls Home.deletePlayList and removes the entry from the list the adapter was given. Cells are
 * reused through a holder stored in the view tag.
 */
package com.quararo.musicplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararo.DB.DBClass;
import com.quararo.utils.ImageLoader;
import com.quararo.utils.MySession;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayList_Grid_Adapter extends BaseAdapter {

    private Activity activity;
    /**
     * The caller's list itself, not a copy, so a removal here also shrinks the caller's list; this
     * keeps Playlist_Fragment's click positions aligned with the grid.
     */
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so each new adapter replaces the inflater for every instance.
     */
    private static LayoutInflater inflater = null;
    ImageLoader imageLoader;
    /**
     * Read once at construction, so a theme change shows only in a newly built adapter.
     */
    String sTheme = "";

    public PlayList_Grid_Adapter(Activity a, ArrayList<HashMap<String, String>> d) {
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

    /**
     * Returns the position, not the row map.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {

        View vi = convertView;
        MyHolderView holder;
        // A recycled view already carries its holder in its tag, so the child lookups run only
        // once per inflated cell.
        if (vi == null) {
            vi = inflater.inflate(R.layout.playlist_grid_adapter, null);
            holder = new MyHolderView(vi);
            vi.setTag(holder);
        } else {
            holder = (MyHolderView) vi.getTag();
        }


        HashMap<String, String> mData = data.get(position);

        // Concatenating with "" turns a missing value into the text "null", which the checks below
        // clear.
        String sPlayListName = "" + mData.get(DBClass.C_P_PlayListName);
        final String sPID = "" + mData.get(DBClass.C_PS_ID);

        String sITEM = "";

        String sImagePath = "";

        if (sPlayListName.toLowerCase().equals("null")) {
            sPlayListName = "";
        }

        if (sITEM.toLowerCase().equals("null")) {
            sITEM = "";
        }


        // Entries without an id, shown as "null" or empty, get no delete icon.
        if (sPID.toLowerCase().equals("null") || sPID.toLowerCase().equals("")) {
            holder.imgDelete.setVisibility(View.GONE);
        } else {
            holder.imgDelete.setVisibility(View.VISIBLE);
        }

        if (sImagePath.toLowerCase().equals("null")) {
            sImagePath = "";
        }

        Uri albumArtUri = null;
        // A path that isn't a number makes Long.valueOf throw NumberFormatException; albumArtUri
        // then stays null and the theme icon is shown.
        try {
            final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            albumArtUri = ContentUris.withAppendedId(sArtworkUri, Long.valueOf(sImagePath));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Theme values "1" to "4" pick their own icon; any other value keeps the first theme's
        // icon.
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

        Picasso.with(activity).
                load(albumArtUri).
                error(micon).
                placeholder(micon).
                into(holder.img);


        holder.txtTitle.setText(sPlayListName);
        if (sITEM.equals("")) {
            holder.txtCount.setText("");
        } else {
            holder.txtCount.setText(sITEM + " Song's");
        }
        // The listener is set on every bind, so a reused cell acts on its current row's id and
        // position.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(activity)
                        .setTitle("Delete PlayList")
                        .setMessage("Are You Sure You Want Delete PlayList?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                int whichButton) {
                                    ((Home) activity).deletePlayList(sPID);
                                    // notifyDataSetChanged rebinds the cells, so later clicks get
                                    // positions from the shortened list.
                                    data.remove(position);
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        return vi;
    }

    /**
     * Caches the cell's four child views.
     */
    class MyHolderView {
        TextView txtTitle, txtCount;
        ImageView img;
        ImageView imgDelete;

        MyHolderView(View v) {
            txtTitle = (TextView) v.findViewById(R.id.txtTitle);
            txtCount = (TextView) v.findViewById(R.id.txtCount);
            img = (ImageView) v.findViewById(R.id.img);
            imgDelete = (ImageView) v.findViewById(R.id.imgDelete);
        }
    }
}
