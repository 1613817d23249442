/*
 * Shows incoming messages grouped by sender first name in a capped list, and switches to a
 * single-sender reply view when a row is tapped. initialize posts a task to the list that pairs
 * each server message with the recipient at the same index, buckets them into MessageTracker
 * objects keyed by first name, snapshots the keys into mKeys and attaches ListAdapter. onMeasure
 * then sizes the list to the total height of its rows. onItemClick maps the tapped position
 * through mKeys to a group, hides the list container and fills the reply view from that group.
 * hashMap, mKeys and mMessageDataObject are shared by the posted task, the adapter and the click
 * handler, so the adapter and click paths rely on that task having run first.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.ContactDescData;
import com.samsung.voiceserviceplatform.database.MessageData;
import com.samsung.voiceserviceplatform.database.MessageServerResponseData;
import com.samsung.voiceserviceplatform.database.TypedItemData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This MultipleMessageWidget having the data about
 * multiple mMessageDataObject information.
 */
class MultipleMessageWidget extends Widget<MessageData> implements
        AdapterView.OnItemClickListener
{

    /**
     * Log tag used by onItemClick when it swallows an exception.
     */
    private String TAG = MultipleMessageWidget.class.getSimpleName();
    private List<MessageServerResponseData> messagesList;
    private List<ContactDescData> contactDescDataList;
    /**
     * Groups messages by sender first name. It is created lazily in the posted task and never
     * cleared, so a second initialize adds its messages to the groups already present.
     */
    private HashMap<String, MessageTracker> hashMap = null;
    /**
     * Holds the most recently created group; it is only meaningful inside the grouping loop.
     */
    private MessageTracker messageTracker;
    // Number of maximum items to show
    private static final int MAX_COUNT = 10;
    /**
     * Snapshot of hashMap keys in HashMap iteration order, not arrival order; a row position is
     * the index into this array in both getView and onItemClick.
     */
    private String[] mKeys;
    private int AppID;
    private LinearLayout linearlist;
    private RelativeLayout relativeData;
    private TextView mMsgBody, mMessageTo, count;
    /**
     * Rebuilt on every row click to describe the tapped sender's conversation.
     */
    private MessageData mMessageData;
    private Context context;
    private ListView mMultipleMessages;
    private Button mBtnReply, mBtnCallBack;
    /**
     * Set by the posted task in initialize; onItemClick does nothing while it is null.
     */
    private MessageData mMessageDataObject;

    public MultipleMessageWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Holds the views of one row of the message list.
     */
    private static class ViewHolder
    {
        TextView number;
        TextView count;
        TextView msgBody;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets the list's layout height before this widget measures itself, so the parent measure
        // sees every row; it is a no-op until an adapter is attached.
        measureListviewHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        linearlist = (LinearLayout) findViewById(R.id.message_linlist);
        mMultipleMessages = (ListView) findViewById(R.id.message_list);
        // With no divider drawable the list's divider height is zero, so the divider term in
        // measureListviewHeight adds nothing; rows draw their own message_divider instead.
        mMultipleMessages.setDivider(null);
        relativeData = (RelativeLayout) findViewById(R.id.widget_reply_message);
        mMsgBody = (TextView) findViewById(R.id.msg_body);
        mMessageTo = (TextView) findViewById(R.id.contact_name);
        mBtnReply = (Button) findViewById(R.id.btn_reply);
        mBtnCallBack = (Button) findViewById(R.id.btn_callback);
        count = (TextView) findViewById(R.id.msg_count);

        if (mBtnReply != null)
        {
            mBtnReply.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v)
                {
                }
            });
        }

        if (mBtnCallBack != null)
        {
            mBtnCallBack.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v)
                {
                }
            });
        }

    }

    /**
     * Serves at most MAX_COUNT sender groups, where row i shows the group stored under mKeys[i].
     */
    private class ListAdapter extends BaseAdapter
    {

        public ListAdapter()
        {

        }

        @Override
        public int getCount()
        {
            // Caps the row count, for example 14 senders give 10 rows and the groups whose keys
            // sit at index 10 or later in mKeys are not shown.
            return ((hashMap.size() <= MAX_COUNT) ? hashMap.size() : MAX_COUNT);
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the MessageTracker for the row, not a single message.
            return hashMap.get(mKeys[position]);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View rowView, ViewGroup parent)
        {

            String mKey = mKeys[position];
            ViewHolder holder;
            // Reuses a recycled row's ViewHolder from its tag; only new rows are inflated and have
            // their child views looked up.
            if (rowView == null)
            {
                rowView = View.inflate(context, R.layout.item_message_details,
                        null);
                holder = new ViewHolder();
                holder.number = (TextView) rowView.findViewById(R.id.from);
                holder.msgBody = (TextView) rowView.findViewById(R.id.body);
                holder.count = (TextView) rowView.findViewById(R.id.msg_count);
                rowView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) rowView.getTag();
            }

            // Resets the divider first because a recycled row may have been the last row, which
            // hides it.
            rowView.findViewById(R.id.message_divider).setVisibility(View.VISIBLE);
            // With one row, position 0 takes the top background and keeps its divider; with three
            // rows they get top, middle and bottom, and only the bottom row hides its divider.
            if (position == 0)
            {
                rowView.setBackgroundResource(R.drawable.list_selector_top);
            }
            else if (position >= getCount() - 1)
            {
                rowView.setBackgroundResource(R.drawable.list_selector_bottom);
                rowView.findViewById(R.id.message_divider).setVisibility(
                        View.INVISIBLE);
            }
            else
            {
                rowView.setBackgroundResource(R.drawable.list_selector_middle);
            }

            // Every group holds at least one message because a tracker is only created together
            // with its first message, so index 0 below is present.
            holder.number.setText(mKey);
            holder.msgBody
                    .setText(""
                            + hashMap.get(mKey).getMessagesListSubClass()
                                    .get(0).getMsgBody());
            holder.count.setText(""
                    + hashMap.get(mKey).getMessagesListSubClass().size());

            return rowView;
        }
    }

    @Override
    public void initialize(final MessageData object,
            WidgetDecorator widgetDecorator,
            WidgetActionListener widgetActionListener, int ApplicationID)
    {
        // Tags the view itself with the application id.
        AppID = ApplicationID;
        setTag(AppID);

        // A null object leaves the list without an adapter, so onMeasure and clicks stay inert.
        if (object != null)
        {

            // Defers grouping and adapter setup to a task queued on the list, so mKeys, hashMap
            // and mMessageDataObject are unset until it runs.
            mMultipleMessages.post(new Runnable() {

                @Override
                public void run()
                {

                    mMultipleMessages.setFocusable(false);
                    mMultipleMessages.setFocusableInTouchMode(false);

                    messagesList = object.getmPhoneNumberFromServerResponse();
                    contactDescDataList = object.getRecipients();
                    mMessageDataObject = object;
                    if (hashMap == null)
                    {
                        hashMap = new HashMap<String, MessageTracker>();
                    }
                    // Pairs messages and recipients by index, so the recipient list must be at
                    // least as long as the message list. For messages from A, B, A this yields key
                    // A with two messages and key B with one. A null first name becomes a null
                    // key, which HashMap accepts and onItemClick matches.
                    for (int i = 0; i < messagesList.size(); i++)
                    {
                        // building the hashmap,
                        MessageServerResponseData message = messagesList.get(i);
                        ContactDescData contactDescData = contactDescDataList
                                .get(i);
                        if (hashMap.containsKey(contactDescData.getFirstName()))
                        {
                            MessageTracker existingTracker = hashMap.get(contactDescData
                                    .getFirstName());
                            existingTracker.addMsgDetailsToList(message);
                        }
                        else
                        {
                            messageTracker = new MessageTracker();
                            messageTracker.addMsgDetailsToList(message);
                            hashMap.put(contactDescData.getFirstName(),
                                    messageTracker);
                        }
                    }

                    // Taken after the loop so the key array and the map describe the same groups.
                    mKeys = hashMap.keySet().toArray(
                            new String[hashMap.size()]);
                    ListAdapter adapter = new ListAdapter();
                    mMultipleMessages.setAdapter(adapter);
                    // The click listener is only registered here, once the keys exist.
                    mMultipleMessages.setOnItemClickListener(MultipleMessageWidget.this);
                    adapter.notifyDataSetChanged();

                }
            });

        }

    }

    /**
     * Collects one sender's messages in the order they were added; getView and onItemClick read
     * element 0 as the shown body.
     */
    class MessageTracker {
        private List<MessageServerResponseData> messagesListSubClass = new ArrayList<MessageServerResponseData>();

        void addMsgDetailsToList(MessageServerResponseData messageDetails)
        {
            messagesListSubClass.add(messageDetails);
        }

        List<MessageServerResponseData> getMessagesListSubClass()
        {
            return this.messagesListSubClass;
        }

        void setMessagesListSubClass(
                List<MessageServerResponseData> messagesListSubClass)
        {
            this.messagesListSubClass = messagesListSubClass;
        }
    }

    @Override
    public int getApplicationId()
    {
        return AppID;
    }

    @Override
    public View onUpdateWidget(Object newDataObject)
    {
        return null;
    }

    @Override
    public void onRetireWidget(Object previousWidgetObject)
    {

    }

    /**
     * Method used to measure the view of the multiple_message_layout.
     */
    private void measureListviewHeight()
    {
        // Only this class's ListAdapter is expected as the list's adapter.
        ListAdapter listAdapter = (ListAdapter) mMultipleMessages.getAdapter();
        if (listAdapter == null)
        {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // Each row is built fresh and measured with a zero UNSPECIFIED spec, so it reports its
        // natural height.
        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            View listItem = listAdapter.getView(i, null, mMultipleMessages);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        android.view.ViewGroup.LayoutParams params = mMultipleMessages
                .getLayoutParams();
        // Example: three rows of 100 px with zero divider height give 300 + 24 + 0 = 324.
        params.height = totalHeight + 24
                + (mMultipleMessages.getDividerHeight() * (listAdapter
                        .getCount() - 1));
        mMultipleMessages.setLayoutParams(params);
        mMultipleMessages.requestLayout();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (mMessageDataObject != null)
        {
            List<ContactDescData> contactDescDataList = new ArrayList<ContactDescData>();
            // Relies on the same mKeys order the adapter used to draw the rows.
            String recipientName = mKeys[position];
            try {
                // Keeps only the first recipient whose first name equals the key, comparing
                // null-safely so a null-name group still matches.
                for (int i = 0; i < mMessageDataObject.getRecipients().size(); i++)
                {
                    String firstName = mMessageDataObject.getRecipients().get(i).getFirstName();
                    if (recipientName == null ? firstName == null : recipientName.equals(firstName))
                    {
                        contactDescDataList.add(mMessageDataObject
                                .getRecipients().get(i));
                        break;
                    }
                }
                // The list is hidden before the new MessageData is built, so if a later step
                // throws, the reply view stays shown with whatever text it already had.
                linearlist.setVisibility(View.GONE);
                relativeData.setVisibility(View.VISIBLE);
                // Combines the matched recipient with the tapped group's messages; the other
                // arguments are passed as fixed literals or null.
                mMessageData = new MessageData(
                        "123", "readback",
                        mMessageDataObject.getMessageType(),
                        new ArrayList<ContactDescData>(contactDescDataList), null, null, hashMap
                                .get(recipientName).getMessagesListSubClass(),
                        null, null);
                // An empty first body leaves the previous count and body text in place.
                if (mMessageData.getMessageList().get(0).getMsgBody().length() != 0)
                {
                    count.setText(mMessageData.getMessageList().size() + "");
                    mMsgBody.setText(mMessageData.getMessageList().get(0).getMsgBody());
                }
                try
                {
                    // A null first name shows the recipient's phone number; otherwise the name is
                    // followed by the first phone number in parentheses, as in Name(value).
                    if (mMessageData.getRecipients().size() > 0 && mMessageData.getRecipients().get(0) != null)
                    {
                        if (mMessageData.getRecipients().get(0)
                                .getFirstName() == null)
                            mMessageTo.setText(mMessageData.getRecipients().get(0)
                                    .getPhoneNumber());
                        else
                        {
                            String mName = mMessageData.getRecipients().get(0).getFirstName();
                            if (mMessageData.getRecipients().get(0).getPhoneNumbers().size() > 0)
                            {
                                mName += "(" + mMessageData.getRecipients().get(0).getPhoneNumbers().get(0).getValue() + ")";
                            }
                            mMessageTo.setText(mName);
                        }
                    }
                }
                catch (NullPointerException e)
                {
                     // Null or array-index failures while filling the name are only logged; the
                     // body and count set above stay.
                     SVoiceLog.info(TAG, "Inside NullPointerException");
                }
                catch (ArrayIndexOutOfBoundsException e)
                {
                     SVoiceLog.info(TAG, "Inside ArrayIndexOutOfBoundsException");
                }

            } catch (NullPointerException e) {
                // Failures anywhere else in the click handler are logged and the click ends.
                SVoiceLog.info(TAG, "Inside NullPointerException");
            } catch (ArrayIndexOutOfBoundsException e) {
                SVoiceLog.info(TAG, "Inside ArrayIndexOutOfBoundsException");
            }

        }

    }

    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {

    }

    @Override
    public int getWidgetId() {
        // Reports 0 as its widget id.
        return 0;
    }
}
