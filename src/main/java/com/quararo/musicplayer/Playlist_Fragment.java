/*
 * Tab listing playlists in a grid, loaded from DBClass by a background task that appends a fixed
 * "Last Added" entry. Loads start from onCreateView and from each setUserVisibleHint call through
 * callGetPlayList, which cancels the previous task and starts a new one while isCall allows it.
 * onPostExecute swaps in the new list and a new adapter. A click stores the tapped entry in
 * TempData.SelectedType with a Type and calls Home.callSetSlideData.
 */
package com.quararo.musicplayer;

import android.database.Cursor;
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

public class Playlist_Fragment extends Fragment {

    public static final String KEY_ITEM = "Item";
    /**
     * The list shown in the grid. The click handler indexes it, so it is swapped together with the
     * adapter in onPostExecute.
     */
    ArrayList<HashMap<String, String>> PlayListArray = new ArrayList<HashMap<String, String>>();

    GridView gridView;
    GetPlayListAsync getPlayListAsync;

    /**
     * Guards callGetPlayList. It stays false until onCreateView has created the task and while a
     * load runs, so setUserVisibleHint before the view exists does nothing.
     */
    boolean isCall = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads on each visibility change, whether the tab becomes visible or hidden.
        callGetPlayList();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.playlist, container, false);

        gridView = (GridView) rootView.findViewById(R.id.gridView);
        getPlayListAsync = new GetPlayListAsync();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The stored map is the list's own entry, so the Type put here stays in that
                // entry.
                TempData.SelectedType = PlayListArray.get(i);
                TempData.SelectedType.put("Type", "PLAYLIST");
                // The appended Last Added entry is always last, so its index is size minus one;
                // with two playlists the size is 3, and index 2 gets "LAST ADDED" instead of
                // "PLAYLIST".
                if (i == PlayListArray.size() - 1) {
                    TempData.SelectedType.put("Type", "LAST ADDED");
                }
                ((Home) getActivity()).callSetSlideData();
            }
        });
        // Set only after the task and grid exist, since callGetPlayList uses both.
        isCall = true;
        callGetPlayList();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running load when the fragment goes away; cancelling a task that has already
        // finished has no effect.
        if (!getPlayListAsync.isCancelled()) {
            getPlayListAsync.cancel(true);
        }
    }

    public void callGetPlayList() {
        if (isCall) {
            if (!getPlayListAsync.isCancelled()) {
                getPlayListAsync.cancel(true);
            }
            // An AsyncTask can run only once, so each load needs a new instance.
            getPlayListAsync = new GetPlayListAsync();
            MyAsync.callAsync(getPlayListAsync);
        }
    }

    private class GetPlayListAsync extends AsyncTask<Void, Void, Void> {
        // Each task fills its own list; the grid and its click listener keep the shown one until
        // onPostExecute.
        ArrayList<HashMap<String, String>> PlayListArray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isCall = false;
            PlayListArray = new ArrayList<HashMap<String, String>>();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // A database helper is opened for each load and closed after the cursor has been read.
            DBClass db = new DBClass(getActivity(), null, null, 0);


            try {

                Cursor cursor = db.getPlayList();

                if (cursor.moveToFirst()) {
                    do {
                        try {
                            // A cancelled task stops reading rows; onPostExecute is then not
                            // called, so the grid keeps its previous list.
                            if (isCancelled()) {
                                break;
                            }
                            // Concatenating with "" stores a null column as the text "null".
                            String pID = "" + cursor.getString(cursor.getColumnIndex(DBClass.C_P_ID));

                            String pPlayListName = "" + cursor.getString(cursor.getColumnIndex(DBClass.C_P_PlayListName));


                            HashMap<String, String> map1 = new HashMap<String, String>();

                            map1.put(DBClass.C_P_ID, pID);
                            map1.put(DBClass.C_P_PlayListName, pPlayListName);

                            // The playlist name fills the song fields, giving the entry the same
                            // keys as the All Songs and Favorites maps built in DrawerAction.
                            map1.put("ID", "");
                            map1.put("songPath", pPlayListName);
                            map1.put("songTitle", pPlayListName);
                            map1.put("songArtist", pPlayListName);
                            map1.put("songTrack", pPlayListName);
                            map1.put("duration", "");
                            map1.put("DATE_MODIFIED", "");
                            map1.put("thumb_url", "");
                            map1.put("album", pPlayListName);


                            PlayListArray.add(map1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.CloseDB();
            db.close();

            // Fixed "Last Added" entry, always the last item of the list
            HashMap<String, String> map1 = new HashMap<String, String>();

            map1.put(DBClass.C_P_ID, "");
            map1.put(DBClass.C_P_PlayListName, "Last Added");

            map1.put("ID", "");
            map1.put("songPath", "");
            map1.put("songTitle", "");
            map1.put("songArtist", "");
            map1.put("songTrack", "");
            map1.put("album", "");
            map1.put("duration", "");
            map1.put("thumb_url", "");
            map1.put("DATE_MODIFIED", "");


            PlayListArray.add(map1);

            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            Playlist_Fragment.this.PlayListArray = PlayListArray;
            // A new adapter is built for each load, which also rereads the theme.
            PlayList_Grid_Adapter adapter = new PlayList_Grid_Adapter(getActivity(), PlayListArray);
            adapter.notifyDataSetChanged();
            gridView.setAdapter(adapter);

            // Re-enables callGetPlayList, which has been blocked since onPreExecute.
            isCall = true;

        }
    }
}
