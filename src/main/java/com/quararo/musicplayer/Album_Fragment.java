/*
 * Builds the album grid from the song maps in Home.songDataList on a background task. Each
 * distinct "album" value becomes one entry, which reuses the first matching song's map with a song
 * count added, and an "All Songs" entry is appended last. Tapping an entry stores that map in
 * TempData.SelectedType with a "Type" tag and calls callSetSlideData on the Home activity.
 * onCreateView creates a task before onDestroy or callGetAlbum check it. A cancelled task never
 * reaches onPostExecute, so only a completed scan replaces the list the click listener indexes.
 */
package com.quararo.musicplayer;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quararo.DB.DBClass;
import com.quararo.utils.MyAsync;

import java.util.ArrayList;
import java.util.HashMap;

public class Album_Fragment extends Fragment {
    public static final String KEY_ItemAlbum = "ItemAlbum";

    ArrayList<HashMap<String, String>> AlbumList = new ArrayList<HashMap<String, String>>();
    GridView gridView;
    GetAlbumAsync getAlbumAsync;

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.album, container, false);

        gridView = (GridView) rootView.findViewById(R.id.gridView);
        getAlbumAsync = new GetAlbumAsync();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This map is the same object held in Home.songDataList, so the "Type" key is
                // written into that song's data.
                TempData.SelectedType = AlbumList.get(i);
                TempData.SelectedType.put("Type", "ALBUM");

                // The last entry is the "All Songs" item
                if (i == AlbumList.size() - 1) {
                    TempData.SelectedType.put("Type", "ALLSONGS");
                }
                ((Home) getActivity()).callSetSlideData();
            }
        });

        callGetAlbum();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!getAlbumAsync.isCancelled()) {
            getAlbumAsync.cancel(true);
        }
    }

    // Call Async
    public void callGetAlbum() {
        // Cancels a scan still in progress so its results are not shown over the new one.
        if (!getAlbumAsync.isCancelled()) {
            getAlbumAsync.cancel(true);
        }
        getAlbumAsync = new GetAlbumAsync();
        MyAsync.callAsync(getAlbumAsync);
    }

    // Get Album Data
    private class GetAlbumAsync extends AsyncTask<Void, Void, Void> {
        // Each task fills its own list, so a cancelled scan that still runs adds nothing to the next
        // one's list.
        ArrayList<HashMap<String, String>> AlbumList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Until onPostExecute, the grid and its click listener keep the previous list.
            AlbumList = new ArrayList<HashMap<String, String>>();
        }

        @Override
        protected Void doInBackground(Void... args) {
            for (int i = 0; i < Home.songDataList.size(); i++) {
                // "" + null gives "null", so songs without an album are grouped under the string
                // "null", which the adapter shows blank.
                String sAlbum = "" + Home.songDataList.get(i).get("album");
                boolean isAdd = true;
                for (int j = 0; j < AlbumList.size(); j++) {
                    String sAlbum2 = "" + AlbumList.get(j).get("album");
                    if (sAlbum.equals(sAlbum2)) {
                        isAdd = false;
                        break;
                    }
                }
                if (isAdd) {
                    int mCount = 0;
                    // The count key goes into the song's own map from Home.songDataList, not a
                    // copy. For example, albums A, B, A give entries A with "2", B with "1", then
                    // All Songs.
                    HashMap<String, String> map = Home.songDataList.get(i);
                    for (int k = 0; k < Home.songDataList.size(); k++) {
                        String sAlbum2 = "" + Home.songDataList.get(k).get("album");

                        if (sAlbum.equals(sAlbum2)) {
                            mCount++;
                        }
                    }
                    map.put(KEY_ItemAlbum, "" + mCount);
                    AlbumList.add(map);
                }
            }

            // This entry has no KEY_ItemAlbum, so its count shows blank, and its last position is
            // what the click listener tests for.
            HashMap<String, String> map = new HashMap<String, String>();

            map.put(DBClass.C_P_ID, "");
            map.put(DBClass.C_P_PlayListName, "");
            map.put("ID", "");
            map.put("songPath", "");
            map.put("songTitle", "");
            map.put("songArtist", "");
            map.put("songTrack", "");
            map.put("album", "All Songs");
            map.put("duration", "");
            map.put("thumb_url", "");
            map.put("DATE_MODIFIED", "");
            AlbumList.add(map);

            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            //Set fetch list into view
            Album_Fragment.this.AlbumList = AlbumList;
            // The fragment's list now refers to the same list this adapter draws, so a tap at
            // position i reads the entry shown there.
            Album_Grid_Adapter album_grid_adapter = new Album_Grid_Adapter(getActivity(), AlbumList);
            album_grid_adapter.notifyDataSetChanged();
            gridView.setAdapter(album_grid_adapter);
        }
    }

}
