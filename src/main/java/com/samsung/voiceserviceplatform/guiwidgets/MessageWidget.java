/*
 * Shows an SMS confirmation card built from a ContactData object: recipient text, message body,
 * contact image and Send/Cancel buttons. When the view is inflated, setValues looks up the child
 * views and attaches click listeners. initialize and onUpdateWidget then pass the data to
 * Handleaction, which branches on the action string to fill the views and show or hide the
 * buttons. Handleaction stores that action in actionName, and the button listeners read it at
 * click time to pick the command text sent through DataManager. Tapping the message area while
 * both buttons are visible opens the platform SMS editor prefilled with the first recipient's
 * number and the shown body.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.ContactData;
import com.samsung.voiceserviceplatform.database.ContactDescData;
import com.samsung.voiceserviceplatform.database.TypedItemData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.util.Random;

public class MessageWidget extends Widget<ContactData> {
    private static final String TAG = "MessageWidget";
    private LinearLayout buttonContainer;
    /**
     * Set by initialize, which also uses it as the view tag; getApplicationId returns it.
     */
    private int AppID;
    private ContactData mMessageData;
    private TextView mMsgBody, mMessageTo;
    private LinearLayout messageContainer;
    private ImageView mContactImage;
    private Button mBtnCancel, mBtnSend;
    /**
     * Copied from the data's action in Handleaction and read only when a button is clicked, so
     * each click uses the most recently bound action.
     */
    private String actionName;
    UserClickEventDetails userButtonclick;

    public MessageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isTranslated() {
        return false;
    }

    @Override
    public boolean isWidgetReplaceable() {
        return false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        setValues();
    }

    /**
     * Called from onFinishInflate and again by onUpdateWidget before each refresh, so the
     * listeners are attached anew every time data arrives.
     */
    public void setValues() {

        buttonContainer = (LinearLayout) findViewById(R.id.message_button_container);
        mMsgBody = (TextView) findViewById(R.id.msg_body);
        mMessageTo = (TextView) findViewById(R.id.contact_name);
        messageContainer = (LinearLayout) findViewById(R.id.message_container);
        mContactImage = (ImageView) findViewById(R.id.widget_single_message_image_contact);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);

        // Re-enabling on every bind undoes a Send disable left over from earlier data that had no
        // first phone number.
        mBtnCancel.setEnabled(true);
        mBtnSend.setEnabled(true);

        if (mBtnSend != null) {
            mBtnSend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Chooses the confirm command by action: "Get SMS Confirmation - List" maps to
                    // the List text, "Get Group SMS Confirmation" to the Group text, and any other
                    // action to the single-SMS text.
                    if (actionName.equalsIgnoreCase("Get SMS Confirmation - List")) {
                        userButtonclick = new UserClickEventDetails("HFD", "sendCommand", "Confirm Send SMS List - Confirmed");
                    } else {
                        if (actionName.equalsIgnoreCase("Get Group SMS Confirmation")) {
                            userButtonclick = new UserClickEventDetails("HFD", "sendCommand", "Confirm Send SMS Group - Confirmed");
                        } else {
                            userButtonclick = new UserClickEventDetails("HFD", "sendCommand", "Confirm Send SMS - Confirmed");
                        }
                    }
                    handleUserClickEvents(userButtonclick);
                    // Hiding the buttons also switches off the message-area tap, because that tap
                    // requires both buttons to be shown.
                    buttonContainer.setVisibility(GONE);
                }
            });
        }

        if (mBtnCancel != null) {
            mBtnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Log.d("SystemState", "Updated by MessageWidget : onClick ");
                    // The cancel path updates the shared system state with 1 before sending its
                    // command; Send does not.
                    StateManager.getInstance().updateSystemStates(1);

                    // Unlike Send, "Read Outgoing SMS" also maps to the List variant here.
                    if (actionName.equalsIgnoreCase("Get SMS Confirmation - List") ||
                            actionName.equalsIgnoreCase("Read Outgoing SMS")) {
                        userButtonclick = new UserClickEventDetails("HFD", "sendCommand", "Confirm Send SMS List - Cancel");
                    } else if (actionName.equalsIgnoreCase("Get Group SMS Confirmation")) {
                        userButtonclick = new UserClickEventDetails("HFD", "sendCommand", "Confirm Send SMS Group - Cancel");
                    } else {
                        userButtonclick = new UserClickEventDetails("HFD", "sendCommand", "Confirm Send SMS - Cancel");
                    }
                    handleUserClickEvents(userButtonclick);
                    buttonContainer.setVisibility(GONE);
                }
            });
        }
        if (messageContainer != null) {
            messageContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Only open the native SMS editor while the confirmation buttons are on screen
                    if (mBtnSend != null
                            && mBtnSend.isShown()
                            && mBtnCancel != null
                            && mBtnCancel.isShown()) {
                        editInNativeSmsApp();
                    }

                }
            });
        }
    }

    /**
     * Fills the views for one ContactData, branching on its action string case-insensitively; any
     * action it does not match falls to the final branch, which reads the first entry's first
     * phone number.
     */
    private void Handleaction(ContactData object) {
        // Five placeholder background colours; the random pick means the same contact can get a
        // different colour on each refresh.
        int[] DEFAULT_COLOR = {R.color.contact_img_1_bg_color, R.color.contact_img_2_bg_color,
                R.color.contact_img_3_bg_color, R.color.contact_img_4_bg_color,
                R.color.contact_img_5_bg_color};

        mMessageData = object;
        // Read from the original object before any executor call, so the "Get SMS Confirmation"
        // branch keeps this name even after mMessageData is replaced.
        String fullName = mMessageData.getEntries().get(0).getFullName();

        actionName = mMessageData.getAction();

        mContactImage.setBackgroundResource(DEFAULT_COLOR[new Random().nextInt(DEFAULT_COLOR.length)]);

        if (mMessageData.getAction().equalsIgnoreCase("Confirm SMS")) {
            mMsgBody.setText(mMessageData.getMessages().get(0));
            // When the name is null or empty, the first entry's first phone number is shown
            // instead.
            if (fullName != null && !fullName.isEmpty()) {

                mMessageTo.setText(mMessageData.getEntries().get(0).getFullName());
            } else {

                mMessageTo.setText(mMessageData.getEntries().get(0).getPhoneNumbers().get(0).getValue());
            }
            buttonContainer.setVisibility(VISIBLE);
        } else if (mMessageData.getAction().equalsIgnoreCase("Get SMS Confirmation")) {
            mMsgBody.setText(mMessageData.getMessages().get(0));
            // mMessageData is replaced by whatever the executor returns for code 201. The number,
            // contact id and photo read below come from that returned data, not from the incoming
            // object.
            mMessageData = (ContactData) DataManager.getInstance().dataActionExecutor(
                    201,
                    object, null);

            // Besides null or empty, a name equal to "Unknown" (any case) also makes the number
            // show instead.
            if (fullName != null && !fullName.isEmpty() && !fullName.equalsIgnoreCase("Unknown")) {


                mMessageTo.setText(fullName);
            } else {
                String number = mMessageData.getEntries().get(0).getPhoneNumbers().get(0).getValue();
                // A number containing "UnknownSender" is replaced by the string the executor
                // returns for code 236 on the original object.
                if (number.contains("UnknownSender")) {
                    number = (String) DataManager.getInstance().dataActionExecutor(236,
                            object, null);
                }
				
				mMessageTo.setText(number);				
            }

            String strContactId = mMessageData.getEntries().get(0).getContactId();
            // A photo is used only when there is exactly one entry with a contact id. Otherwise
            // the random colour set above stays.
            if (strContactId != null && mMessageData.getEntries().size() == 1) {
                Bitmap lPhotoImage = mMessageData.getEntries().get(0).getImageBitmap();
                if (lPhotoImage != null) {
                    mContactImage.setImageBitmap(lPhotoImage);
                } else {
                    mContactImage.setBackgroundResource(DEFAULT_COLOR[new Random().nextInt(DEFAULT_COLOR.length)]);
                }
            }
            buttonContainer.setVisibility(VISIBLE);

        } else if (mMessageData.getAction().equalsIgnoreCase("Get SMS Confirmation - List")
                || mMessageData.getAction().equalsIgnoreCase("Read Outgoing SMS")) {
            mMsgBody.setText(mMessageData.getMessages().get(0));

            // Comma-separated recipients: name if known, otherwise phone number
            String name = "";
            // Builds a comma-joined list; a comma follows every entry but the last. Example:
            // entries "Ann" and an unnamed one with number 555 give "Ann,555".
            for (int i = 0; i < mMessageData.getEntries().size(); i++) {
                if (mMessageData.getEntries().get(i).getFullName() != null
                        && !mMessageData.getEntries().get(i).getFullName().isEmpty()) {

                    name = name + ((i == mMessageData.getEntries().size() - 1) ? mMessageData.getEntries().get(i).getFullName() : mMessageData.getEntries().get(i).getFullName() + ",");
                } else {
                    name = name + ((i == mMessageData.getEntries().size() - 1) ? mMessageData.getEntries().get(i).getPhoneNumbers().get(0).getValue() : mMessageData.getEntries().get(i).getPhoneNumbers().get(0).getValue() + ",");
                }
            }

            Log.d(TAG, "Alex---" + name);
            mMessageTo.setText(name);

            buttonContainer.setVisibility(VISIBLE);
            mContactImage.setImageResource(R.drawable.ic_voice_group_message_default);
        } else if (mMessageData.getAction().equalsIgnoreCase("Get Group SMS Confirmation")) {
            mMsgBody.setText(mMessageData.getMessages().get(0));
            // For a group, only the first entry's full name is shown, with no phone-number
            // fallback.
            String name = mMessageData.getEntries().get(0).getFullName();


            Log.d(TAG, "Alex---" + name);
            mMessageTo.setText(name);
            buttonContainer.setVisibility(VISIBLE);
            mContactImage.setImageResource(R.drawable.ic_voice_group_message_default);

        } else if (mMessageData.getAction().equalsIgnoreCase("Send Group SMS Confirmed")) {
            buttonContainer.setVisibility(GONE);
            // The confirmed action only hides the buttons and hands the data to the executor with
            // code 236; the text views keep their previous content.
            DataManager.getInstance().dataActionExecutor(
                    236, mMessageData, null);
        } else {
            // "Send SMS Confirmed" and "cancel" hide the buttons, and any other action leaves
            // their visibility as it was. In every case the recipient text is then reset to the
            // first number.
            if (mMessageData.getAction().equalsIgnoreCase("Send SMS Confirmed")) {
                buttonContainer.setVisibility(GONE);
                DataManager.getInstance().dataActionExecutor(
                        236, mMessageData, null);
            } else if (mMessageData.getAction().equalsIgnoreCase("cancel")) {
                buttonContainer.setVisibility(GONE);
            }
            if (mMessageData.getEntries().get(0).getPhoneNumbers().get(0) != null) {
                mMessageTo.setText(mMessageData.getEntries().get(0).getPhoneNumbers().get(0).getValue());
            } else {
                // With no first phone number, Send is disabled and the recipient text is left
                // unchanged.
                mBtnSend.setEnabled(false);
            }
        }
    }

    @Override
    public void initialize(ContactData object, WidgetDecorator decor,
                           WidgetActionListener listener, int ApplicationID) {
        // The ID and tag are stored before binding, so the tag is set even if binding throws.
        this.AppID = ApplicationID;

        setTag(AppID);
        Handleaction(object);
    }


    @Override
    public int getApplicationId() {
        return AppID;
    }

    @Override
    public View onUpdateWidget(Object object) {

        // Any pending retirement is cancelled on every update. A null object keeps the current
        // views and data unchanged.
        super.cancelRetire();

        if (object != null) {
            setValues();
            Handleaction((ContactData) object);
        }
        return this;
    }

    @Override
    public void onRetireWidget(Object object) {
    }

    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
        // Every click event from this widget is forwarded with the same code, 236.
        DataManager.getInstance().sendUserClickEvent(236, mClickEventDetails);
    }

    @Override
    public int getWidgetId() {
        // A fixed ID, the same for every instance.
        return 1;
    }

    private void editInNativeSmsApp() {
        if (mMessageTo != null && mMsgBody != null) {
            // Only the first entry's first number is used, so for a multi-recipient list the
            // editor opens for one recipient. The body comes from the displayed text.
            Intent sendSMSIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "smsto", mMessageData.getEntries().get(0).getPhoneNumbers().get(0).getValue(), null));
            sendSMSIntent.putExtra("sms_body", mMsgBody.getText().toString());
            getContext().startActivity(sendSMSIntent);
        }
    }
}
