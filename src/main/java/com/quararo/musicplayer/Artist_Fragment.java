/*
 * Builds the artist grid from Home.songDataList on a background task. Each distinct "songArtist"
 * value gets one entry, the first matching song's own map with the artist's song count put into
 * it, and an "All Songs" entry follows. Tapping a cell puts that map into TempData.SelectedType
 * tagged "ARTIST", or "ALLSONGS" for the last cell, and calls callSetSlideData on the Home
 * activity. onCreateView creates a task up front so that onDestroy and callGetArtist have one to
 * check. A cancelled task never reaches onPostExecute, so only a completed scan replaces the list
 * the listener reads.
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

public class Artist_Fragment extends Fragment {
    public static final String KEY_ItemArtist = "ItemArtist";

    ArrayList<HashMap<String, String>> ArtistList = new ArrayList<HashMap<String, String>>();
    GridView gridView;
    GetArtistAsync getArtistAsync;

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.artist, container, false);

        gridView = (GridView) rootView.findViewById(R.id.gridView);
        getArtistAsync = new GetArtistAsync();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This map belongs to Home.songDataList, so the Type tag lands in the shared song
                // data.
                TempData.SelectedType = ArtistList.get(i);
                TempData.SelectedType.put("Type", "ARTIST");

                // The last entry is the "All Songs" item
                if (i == ArtistList.size() - 1) {
                    TempData.SelectedType.put("Type", "ALLSONGS");
                }
                ((Home) getActivity()).callSetSlideData();
            }
        });
        callGetArtist();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!getArtistAsync.isCancelled()) {
            getArtistAsync.cancel(true);
        }
    }

    // Call Async
    public void callGetArtist() {
        // Stops an older scan first so its results are not shown after this one starts.
        if (!getArtistAsync.isCancelled()) {
            getArtistAsync.cancel(true);
        }
        getArtistAsync = new GetArtistAsync();
        MyAsync.callAsync(getArtistAsync);
    }

    // Get Artist Data
    private class GetArtistAsync extends AsyncTask<Void, Void, Void> {
        // Each task fills its own list, so a cancelled scan that still runs adds nothing to the next
        // one's list.
        ArrayList<HashMap<String, String>> ArtistList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Until onPostExecute, the grid and its click listener keep the previous list.
            ArtistList = new ArrayList<HashMap<String, String>>();
        }

        @Override
        protected Void doInBackground(Void... args) {
            for (int i = 0; i < Home.songDataList.size(); i++) {

                // Songs with no artist read as the string "null" and are grouped together; the
                // adapter shows that name blank.
                String sARTIST = "" + Home.songDataList.get(i).get("songArtist");
                boolean isAdd = true;
                for (int j = 0; j < ArtistList.size(); j++) {
                    String sARTIST2 = "" + ArtistList.get(j).get("songArtist");
                    if (sARTIST.equals(sARTIST2)) {
                        isAdd = false;
                        break;
                    }
                }
                if (isAdd) {
                    int mCount = 0;
                    // Example: artists X, Y, X yield X with count "2", Y with "1", then All Songs;
                    // the album scan may put its own count key into these same maps.
                    HashMap<String, String> map = Home.songDataList.get(i);
                    for (int k = 0; k < Home.songDataList.size(); k++) {
                        String sARTIST2 = "" + Home.songDataList.get(k).get("songArtist");
                        if (sARTIST.equals(sARTIST2)) {
                            mCount++;
                        }
                    }
                    map.put(KEY_ItemArtist, "" + mCount);
                    ArtistList.add(map);
                }
            }

            // Without KEY_ItemArtist this cell shows no count, and its empty thumb_url falls back
            // to the theme icon.
            HashMap<String, String> map = new HashMap<String, String>();

            map.put(DBClass.C_P_ID, "");
            map.put(DBClass.C_P_PlayListName, "");
            map.put("ID", "");
            map.put("songPath", "");
            map.put("songTitle", "");
            map.put("songArtist", "All Songs");
            map.put("album", "");
            map.put("songTrack", "");
            map.put("duration", "");
            map.put("thumb_url", "");
            map.put("DATE_MODIFIED", "");
            ArtistList.add(map);

            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            //Set fetch list into view
            Artist_Fragment.this.ArtistList = ArtistList;
            // Assigning the list first keeps tap positions aligned with the cells this adapter
            // draws.
            Artist_Grid_Adapter artist_grid_adapter = new Artist_Grid_Adapter(getActivity(), ArtistList);
            artist_grid_adapter.notifyDataSetChanged();

            gridView.setAdapter(artist_grid_adapter);
        }
    }
}
