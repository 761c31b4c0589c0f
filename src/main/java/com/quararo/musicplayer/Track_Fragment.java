/*
 * Groups the songs in Home.songDataList by their songTrack value on a background task. It shows
 * one grid cell per distinct value with its song count, followed by a fixed "All Songs" cell.
 * callGetTrack cancels the running task before starting a new one. Only the task's onPostExecute
 * replaces the fragment's list and the grid's adapter, so the click listener and the grid index
 * the same list. A tap stores the tapped map in TempData.SelectedType, tags it with a Type and
 * asks Home to refresh its slide data.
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

public class Track_Fragment extends Fragment {


    public static final String KEY_ItemTrack = "ItemTrack";

    GridView gridView;
    GetTrackAsync getTrackAsync;

    ArrayList<HashMap<String, String>> TrackList = new ArrayList<>();


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate( R.layout.track,container, false);

        gridView = (GridView) rootView.findViewById(R.id.gridView);

        // Created before callGetTrack so that its isCancelled check, and the one in onDestroy,
        // have a task to test.
        getTrackAsync = new GetTrackAsync();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

                // This is the list's own map, so the Type key written below also lands in that
                // entry. For track rows, the same map object is the first matching song's entry in
                // Home.songDataList.
                TempData.SelectedType = TrackList.get(i);

                TempData.SelectedType.put("Type", "TRACK");
                // The last entry is the "All Songs" item
                if (i == TrackList.size() - 1) {
                    TempData.SelectedType.put("Type", "ALLSONGS");
                }

                ((Home) getActivity()).callSetSlideData();

            }
        });



        callGetTrack();

        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!getTrackAsync.isCancelled()) {
            getTrackAsync.cancel(true);
        }
    }

    public void callGetTrack() {

        // A cancelled AsyncTask does not run onPostExecute, so an older scan cannot replace the
        // list of a newer one.
        if (!getTrackAsync.isCancelled()) {
            getTrackAsync.cancel(true);
        }

        getTrackAsync = new GetTrackAsync();
        MyAsync.callAsync(getTrackAsync);
    }

    private class GetTrackAsync extends AsyncTask<Void, Void, Void> {
        // Each task fills its own list, so a cancelled scan that still runs adds nothing to the next
        // one's list.
        ArrayList<HashMap<String, String>> TrackList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Until onPostExecute, the grid and its click listener keep the previous list.
            TrackList = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Collect one entry per distinct track with its song count
            for (int i = 0; i < Home.songDataList.size(); i++) {
                // For songs with songTrack values A, B, A, the outer loop adds A with count 2 and
                // B with count 1. The map kept for each value is the first song that has it. A
                // missing songTrack reads as "null" and is grouped like any other value.
                String sTrack = "" + Home.songDataList.get(i).get("songTrack");

                boolean isAdd = true;

                for (int j = 0; j < TrackList.size(); j++) {
                    String sTrack2 = "" + TrackList.get(j).get("songTrack");
                    if (sTrack.equals(sTrack2)) {
                        isAdd = false;
                        break;
                    }
                }

                if (isAdd) {

                    int mCount = 0;
                    HashMap<String, String> map = Home.songDataList.get(i);

                    for (int j = 0; j < Home.songDataList.size(); j++) {
                        String sTrack2 = "" + Home.songDataList.get(j).get("songTrack");
                        if (sTrack.equals(sTrack2)) {
                            mCount++;
                        }
                    }

                    // The count is written into the song's own map from Home.songDataList, since
                    // map is that same object.
                    map.put(KEY_ItemTrack, "" + mCount);

                    TrackList.add(map);
                }

            }

            // The "All Songs" entry has no KEY_ItemTrack, so Track_Grid_Adapter shows no count for
            // it. It stays last so the click listener can find it by index.
            HashMap<String, String> map = new HashMap<>();
            map.put(DBClass.C_P_ID, "");
            map.put(DBClass.C_P_PlayListName, "");
            map.put("ID", "");
            map.put("songPath", "");
            map.put("songTitle", "");
            map.put("songArtist", "");
            map.put("songTrack", "All Songs");
            map.put("album", "");
            map.put("duration", "");
            map.put("thumb_url", "");
            map.put("DATE_MODIFIED", "");

            TrackList.add(map);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Track_Fragment.this.TrackList = TrackList;
            Track_Grid_Adapter track_grid_adapter = new Track_Grid_Adapter(getActivity(), TrackList);
            track_grid_adapter.notifyDataSetChanged();
            gridView.setAdapter(track_grid_adapter);

        }
    }

}
