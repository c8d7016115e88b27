/*
 * Fetches the rooms and adds one inflated row per room to a plain LinearLayout; tapping a row asks
 * the server to join that room. On a 200 answer, the static roomIntent replaces the room's stored
 * users and turns the room's fields into string extras for the room screen. While the view exists,
 * messageDialog shows an alert on this fragment's activity, and it is set to null in
 * onDestroyView.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.torritra.activity.BreakoutRoomConferenceActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.interfaces.MessageDialog;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.LiveUserDatum;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.MainResponse;

import java.util.Map;

import io.realm.Realm;

/**
 * The event's breakout rooms. Joining one stores the room's users on the device and opens the
 * room with the details the server gave as extras. A kick or ban from a room is told here, through
 * messageDialog.
 */
public class ConferenceFragment extends Fragment {
    /**
     * Static so that code outside the fragment can reach it. It is null before the first view and
     * after onDestroyView, so callers check it first.
     */
    public static MessageDialog messageDialog;
    private GeneralHelper generalHelper;
    private LinearLayout roomList;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conference, container, false);
        generalHelper = new GeneralHelper(requireContext());
        roomList = view.findViewById(R.id.linRooms);
        // The dialog is built through requireActivity, which throws once the fragment is detached.
        // This is why onDestroyView clears the field.
        messageDialog = message -> new AlertDialog.Builder(requireActivity()).setMessage(message).setPositiveButton(R.string.ok, null).show();
        loadRooms(view.findViewById(R.id.tvNoRooms));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        messageDialog = null;
    }

    private void loadRooms(TextView noRooms) {
        ApiClient2.getInstance(requireContext()).callApi(requireActivity(), "breakout_rooms", new BodyParameterClass(generalHelper), new ApiCallback() {
            @Override
            public void onResponse(MainResponse mainResponse) {
                // An answer that arrives after the fragment has left is dropped before any view
                // work.
                if (!isAdded()) {
                    return;
                }
                // The null check comes first so that the != comparison never unboxes a null
                // status.
                if (mainResponse.getStatus() == null || mainResponse.getStatus() != 200) {
                    generalHelper.showErrorDialog(requireActivity(), requireContext(), "" + mainResponse.getStatus(), mainResponse.getMessage());
                    return;
                }
                // The container is emptied first, so afterwards it holds exactly the rooms of this
                // answer.
                roomList.removeAllViews();
                for (JsonObject room : mainResponse.getData().getRooms()) {
                    View row = getLayoutInflater().inflate(R.layout.item_breakout_room, roomList, false);
                    ((TextView) row.findViewById(R.id.tvRoomTitle)).setText(room.get("title").getAsString());
                    ((TextView) row.findViewById(R.id.tvRoomUsers)).setText(getString(R.string.room_people, room.get("userCount").getAsString(), room.get("maximumVideo").getAsString()));
                    // Each loop pass has its own room variable, so every row's listener joins the
                    // room that row shows.
                    row.setOnClickListener(v -> join(room.get("roomID").getAsString()));
                    roomList.addView(row);
                }
                // The empty-room text is visible only when the answer's room list is empty.
                noRooms.setVisibility(mainResponse.getData().getRooms().isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String error) {
                // A network error shows a general connection message instead of the error dialog.
                generalHelper.showSnackbar(null, getString(R.string.internet_err));
            }
        });
    }

    private void join(String roomId) {
        BodyParameterClass body = new BodyParameterClass(generalHelper);
        // The id of the room to join travels in the common body's roomId field.
        body.roomId = roomId;
        ApiClient2.getInstance(requireContext()).callApi(requireActivity(), "join_breakout_room", body, new ApiCallback() {
            @Override
            public void onResponse(MainResponse mainResponse) {
                if (mainResponse.getStatus() == null || mainResponse.getStatus() != 200) {
                    generalHelper.showErrorDialog(requireActivity(), requireContext(), "" + mainResponse.getStatus(), mainResponse.getMessage());
                    return;
                }
                // roomIntent writes to Realm before startActivity, so the room's users are stored
                // before the room screen opens.
                startActivity(roomIntent(requireActivity(), roomId, mainResponse.getData()));
            }

            @Override
            public void onError(String error) {
                generalHelper.showSnackbar(null, getString(R.string.internet_err));
            }
        });
    }

    /**
     * Stores the users of the room the server's join answer gives on the device, in place of
     * those stored before, and makes the room screen's intent with the answer's room as extras.
     */
    public static Intent roomIntent(Activity activity, String roomId, Data data) {
        // Deletion and insertion share one transaction, so after commit only the answer's users
        // are stored for this room.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Only users whose roomId matches are deleted, so stored users of other rooms stay.
        for (LiveUserDatum user : realm.where(LiveUserDatum.class).equalTo("roomId", roomId).findAll()) {
            user.deleteFromRealm();
        }
        realm.insertOrUpdate(data.getRoomUsers());
        realm.commitTransaction();
        Intent intent = new Intent(activity, BreakoutRoomConferenceActivity.class);
        // Every field of the room object becomes a string extra under its own key. getAsString
        // expects a JSON primitive, so a number such as 5 arrives as the extra "5".
        for (Map.Entry<String, com.google.gson.JsonElement> extra : data.getRoom().entrySet()) {
            intent.putExtra(extra.getKey(), extra.getValue().getAsString());
        }
        return intent;
    }
}
