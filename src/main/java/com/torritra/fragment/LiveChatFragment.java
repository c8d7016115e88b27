/*
 * Shows a breakout room's chat as plain text rows rebuilt from the "room_chat_list" request, and
 * posts new text through "room_chat_send", reloading the list after each successful send. The
 * static current points to this fragment from onCreateView until onDestroyView, and each response
 * checks it before touching the views. Both requests carry the room id and room channel id that
 * newInstance stores in the arguments. The close button asks the activity to remove the fragment.
 */
package com.torritra.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;

/**
 * A breakout room's live chat: the room's messages from the server, and a box to send one.
 * While it is open, the room's chat events reload it (ChatApplication).
 */
public class LiveChatFragment extends Fragment {
    public static LiveChatFragment current;
    private GeneralHelper generalHelper;
    private LinearLayout messages;
    private EditText messageInput;

    /**
     * Stores the channel name as the title plus the two room ids in the arguments; onCreateView
     * and body() read them back through requireArguments().
     */
    public static Fragment newInstance(String channelName, String openedFrom, String roomId, String roomChannelId, String isModerator) {
        LiveChatFragment fragment = new LiveChatFragment();
        Bundle arguments = new Bundle();
        arguments.putString("title", channelName);
        arguments.putString("roomId", roomId);
        arguments.putString("roomChannelId", roomChannelId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_chat, container, false);
        generalHelper = new GeneralHelper(requireContext());
        messages = view.findViewById(R.id.linChatMessages);
        messageInput = view.findViewById(R.id.etChatMessage);
        ((TextView) view.findViewById(R.id.tvChatTitle)).setText(requireArguments().getString("title"));
        view.findViewById(R.id.imgCloseChat).setOnClickListener(v -> BreakoutRoomConferenceActivity.actionListenerHolder.removeFragmentDelayed());
        view.findViewById(R.id.tvSendChat).setOnClickListener(v -> send());
        // Set before loadMessages so that the check in its response accepts this first load.
        current = this;
        // Hides the activity's chat indicator as the chat opens.
        BreakoutRoomConferenceActivity.actionListenerHolder.setChatIndicatorVisible(false);
        loadMessages();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a response arriving after the view is gone fails the check in
        // loadMessages and leaves the old views alone.
        current = null;
    }

    /**
     * Fetches the room's whole chat and redraws it, so repeated calls give the current list, not
     * an appended one.
     */
    public void loadMessages() {
        ApiClient2.getInstance(requireContext()).callApi(requireActivity(), "room_chat_list", body(), new ApiCallback() {
            @Override
            public void onResponse(MainResponse mainResponse) {
                // Skips the response when another chat has become current or this view is
                // destroyed, and also when the server sent no data.
                if (current != LiveChatFragment.this || mainResponse.getData() == null) {
                    return;
                }
                // Every reload replaces all rows, so a message is never shown twice.
                messages.removeAllViews();
                for (JsonObject chat : mainResponse.getData().getChats()) {
                    TextView line = new TextView(requireContext());
                    // Each chat object is read for its firstName and message, and both are joined
                    // through the chat_line string.
                    line.setText(getString(R.string.chat_line, chat.get("firstName").getAsString(), chat.get("message").getAsString()));
                    messages.addView(line);
                }
            }

            @Override
            public void onError(String error) {
                // A failed load keeps whatever rows are already shown.
                generalHelper.showSnackbar(null, getString(R.string.internet_err));
            }
        });
    }

    /**
     * Whitespace-only text sends nothing. On status 200 the box is cleared and the list is
     * reloaded, so the new message appears as the server holds it. Any other status shows the
     * server's message and keeps the typed text.
     */
    private void send() {
        String message = messageInput.getText().toString().trim();
        if (message.isEmpty()) {
            return;
        }
        BodyParameterClass body = body();
        body.message = message;
        ApiClient2.getInstance(requireContext()).callApi(requireActivity(), "room_chat_send", body, new ApiCallback() {
            @Override
            public void onResponse(MainResponse mainResponse) {
                if (mainResponse.getStatus() != null && mainResponse.getStatus() == 200) {
                    messageInput.setText("");
                    loadMessages();
                } else {
                    generalHelper.showErrorDialog(requireActivity(), requireContext(), "" + mainResponse.getStatus(), mainResponse.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                generalHelper.showSnackbar(null, getString(R.string.internet_err));
            }
        });
    }

    /**
     * Builds a new body on each call, holding the room ids from the arguments; send() adds the
     * message to its own copy.
     */
    private BodyParameterClass body() {
        BodyParameterClass body = new BodyParameterClass(generalHelper);
        body.roomId = requireArguments().getString("roomId");
        body.roomChannelId = requireArguments().getString("roomChannelId");
        return body;
    }
}
