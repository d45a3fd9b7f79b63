/*
 * Shows contacts with a name, an email and two buttons that start a voice call or a video call
 * with the current user as the caller. Each bind reads the signed-in user's image name from
 * SessionManager; it becomes part of the avatar URL passed to WebsocketService.initCall. Each tap
 * draws a fresh room id with random(), passes it to WebsocketService.initCall and then opens the
 * call screen through QiscusRTC's CallActivityBuilder with the same id. Both click handlers apply
 * the same guard and differ only in the call type.
 */
package com.developer.bismo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.developer.bismo.R;
import com.developer.bismo.chating.WebsocketService;
import com.developer.bismo.entity.Contact;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.SessionManager;
import com.qiscus.rtc.QiscusRTC;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.security.SecureRandom;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.MyViewHolder> {

    private Context context;
    private List<Contact> contactList;
    /**
     * Created from the context in the constructor; used only to read the user profile map on each
     * bind.
     */
    private SessionManager session;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView iv_profile;
        private TextView tv_name, tv_email;
        private ImageView iv_telp, iv_video;

        public MyViewHolder(View view) {
            super(view);
            iv_profile = (CircleImageView) view.findViewById(R.id.iv_profile_custom_contact);
            tv_name =  (TextView) view.findViewById(R.id.tv_name_custom_contact);
            tv_email = (TextView) view.findViewById(R.id.tv_email_custom_contact);
            iv_telp = (ImageView) view.findViewById(R.id.iv_telp_custom_contact);
            iv_video = (ImageView) view.findViewById(R.id.iv_video_custom_contact);
        }
    }

    public ContactListAdapter(Context context , List<Contact> contactList) {
        this.contactList = contactList;
        this.context = context;
        session = new SessionManager(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View thumbnail_thread = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_layout_contact, parent, false);

        return new MyViewHolder(thumbnail_thread);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Declared final so that both click listeners below can capture the contact of this
        // position.
        final Contact contact = contactList.get(position);
        // Read on every bind, so the avatar name used by a tap is the one in the session when the
        // row was last bound.
        HashMap<String, String> userp = session.getUserProfile();
        String image_user  = userp.get("image_user");
        // displaying text view data
        holder.tv_name.setText(contact.getName());
        holder.tv_email.setText(contact.getEmail());

        holder.iv_telp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new room id is made for each tap. The guard below drops the tap when the
                // contact name is null, empty or "null".
                String id_room = random();
                System.out.println("id_room "+ id_room);
                System.out.println("email "+ contact.getEmail() );
                System.out.println("username "+ contact.getName() );
                if (contact.getName() != null && id_room != null &&
                        !contact.getName().equalsIgnoreCase("") &&
                        !contact.getName().equalsIgnoreCase("null") &&
                        !id_room.equalsIgnoreCase("") &&
                        !id_room.equalsIgnoreCase("null") &&
                        !id_room.equalsIgnoreCase("0")) {

                    // initCall receives the room id, the call type, the callee name, the caller
                    // name from QiscusRTC.getUser() and the caller's avatar URL, made by joining
                    // GETIMAGEPROFILE and the session image name. The call screen opened below is
                    // given the same id_room.
                    WebsocketService.initCall(id_room,
                            QiscusRTC.CallType.VOICE,
                            contact.getName(),
                            QiscusRTC.getUser(),
                            Constant.API.GETIMAGEPROFILE + image_user);

                    // Opens the call screen as CALLER. The callee username and display name both
                    // come from the contact name, and the avatar shown is the contact's own image
                    // rather than the session image sent to initCall.
                    QiscusRTC.CallActivityBuilder.buildCallWith(id_room)
                            .setCallAs(QiscusRTC.CallAs.CALLER)
                            .setCallType(QiscusRTC.CallType.VOICE)
                            .setCallerUsername(QiscusRTC.getUser())
                            .setCalleeUsername(contact.getName())
                            .setCalleeDisplayName(contact.getName())
                            .setCalleeDisplayAvatar(contact.getImage())
                            .show(context);

                }
            }
        });

        holder.iv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the voice button, with VIDEO as the type in both calls; a new room
                // id is also drawn for each tap.
                String id_room = random();
                System.out.println("id_room "+ id_room);
                System.out.println("email "+ contact.getEmail() );
                System.out.println("username "+ contact.getName() );
                if (contact.getName() != null && id_room != null &&
                        !contact.getName().equalsIgnoreCase("") &&
                        !contact.getName().equalsIgnoreCase("null") &&
                        !id_room.equalsIgnoreCase("") &&
                        !id_room.equalsIgnoreCase("null") &&
                        !id_room.equalsIgnoreCase("0")) {

                    WebsocketService.initCall(id_room,
                            QiscusRTC.CallType.VIDEO,
                            contact.getName(),
                            QiscusRTC.getUser(),
                            Constant.API.GETIMAGEPROFILE + image_user);

                    QiscusRTC.CallActivityBuilder.buildCallWith(id_room)
                            .setCallAs(QiscusRTC.CallAs.CALLER)
                            .setCallType(QiscusRTC.CallType.VIDEO)
                            .setCallerUsername(QiscusRTC.getUser())
                            .setCalleeUsername(contact.getName())
                            .setCalleeDisplayName(contact.getName())
                            .setCalleeDisplayAvatar(contact.getImage())
                            .show(context);

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    /**
     * Builds a string of 16 characters, each a lowercase letter or a digit. Such a string is
     * never "" or "0", which the click guards reject.
     */
    public static String random() {
        // A new generator is created on each call. nextInt picks each of the 16 characters
        // uniformly from the 36 allowed, so there are 36^16 possible ids.
        SecureRandom generator = new SecureRandom();
        String allowedChars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder randomStringBuilder = new StringBuilder();
        int randomLength = 16;
        char tempChar;
        for (int i = 0; i < randomLength; i++){
            // nextInt(36) returns 0 to 35, so index 0 gives 'a', 26 gives '0' and 35 gives '9'.
            tempChar = allowedChars.charAt(generator.nextInt(allowedChars.length()));
            randomStringBuilder.append(tempChar);
        }
        return randomStringBuilder.toString();
    }
}
