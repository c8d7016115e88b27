// Stand-in for the Jitsi Meet Android SDK (org.jitsi.meet.sdk), which is not served from Maven Central and hosts
// its conferences on an outside server: a plain screen naming the room and the user, with no call.
package org.jitsi.meet.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The conference screen. The stand-in shows the room, the subject and the user's name, and
 * joins no call.
 */
public class JitsiMeetActivity extends Activity {
    static final String OPTIONS = "JitsiMeetConferenceOptions";

    public static void launch(Context context, JitsiMeetConferenceOptions options) {
        Intent intent = new Intent(context, JitsiMeetActivity.class);
        intent.putExtra(OPTIONS, options);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JitsiMeetConferenceOptions options = (JitsiMeetConferenceOptions) getIntent().getSerializableExtra(OPTIONS);
        TextView text = new TextView(this);
        text.setTextSize(20);
        text.setPadding(48, 48, 48, 48);
        text.setText(options.getSubject() + "\nRoom " + options.getRoom() + "\n" + (options.getUserInfo() != null ? options.getUserInfo().getDisplayName() : ""));
        setContentView(text);
    }
}
