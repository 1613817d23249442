/*
 * Serves contact-related voice actions by reading the Android contacts provider, the call log and
 * the SMS inbox through the context's ContentResolver, and fills ContactData, ContactDescData and
 * TypedItemData objects with what it finds. dataActionExecutor(Object) dispatches on the action
 * string and stores the request and its action in fields that retrieveData and launchApp then
 * read, so those two only work after it has run. dataActionExecutor(SVAction) refills the first
 * entry of a request and wraps the result in a map with display text, spoken text and an override
 * flag. Most fill helpers turn the row ids a request carries into a parameterised IN list scoped
 * to one contact and map type codes to platform labels. For the zh-CN locale they swap English
 * labels for app resources, and they leave the last row's text in shared fields that the map picks
 * up.
 */
package com.samsung.voiceserviceplatform.database;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.SVAction;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.upload.PLMUtils;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Only the read paths do work: saveData, updateData and deleteData have empty bodies and
 * retrieveDataForNotification returns null, so callers get nothing back from those interface
 * methods.
 */
public class ContactsNativeDataHandler implements NativeDataHandler
{
    /**
     * Explicit package and activity names that showContacts puts on its intent, so the contacts
     * app's main screen is addressed by component rather than resolved from an action.
     */
    private static final String CONTACTS_START_ACTIVITY = "com.android.contacts.activities.PeopleActivity";

    private static final String CONTACTS_PACKAGE = "com.android.contacts";

    /**
     * Column names of the SMS inbox provider; THREAD_ID is both a projected column and the
     * selection key in getPhoneNOFromSMSThreadId, while only SMSADDRESS is read back from each
     * row.
     */
    private static final String SMSADDRESS = "address";

    private static final String THREAD_ID = "thread_id";

    /**
     * The request last passed to dataActionExecutor(Object); retrieveData, launchApp and the Get
     * SMS Confirmation branch of getPhoneNoFilledList read it, and it stays null until that first
     * call.
     */
    private ContactData mContactData;

    /**
     * Copy of the request's getAction() value, compared case-insensitively throughout;
     * retrieveData and launchApp dereference it, so they throw NullPointerException if called
     * before dataActionExecutor(Object) has set it.
     */
    private String action;

    /**
     * Log tag taken from the class's simple name, used by the info logs in this class.
     */
    private String TAG = ContactsNativeDataHandler.class.getSimpleName();

    /**
     * Static, so every new handler overwrites the context used by all existing instances,
     * including the background thread started in updateAliasInfoInPLMdB.
     */
    private static Context mContext = null;

    /**
     * English labels compared case-insensitively with the platform's type labels when the locale
     * is zh-CN; on a match the label is replaced by the matching app string resource, and any
     * other label passes through unchanged.
     */
    private static final String OTHER_STR = "Other";

    private static final String WORK_STR = "Work";

    private static final String HOME_STR = "Home";

    private static final String MOBILE_STR = "Mobile";

    private static final String HOME_FAX_STR = "Home Fax";

    private static final String WORK_FAX_STR = "Work Fax";

    private static final String PAGER_STR = "Pager";

    private static final String CALLBACK_STR = "Callback";

    private static final String ANNIVERSARY_STR = "Anniversary";

    private static final String BIRTHDAY = "Birthday";

    /**
     * Side outputs for dataActionExecutor(SVAction): reset to empty strings at its start,
     * overwritten on every row by the phone, address, email and event fill helpers so they end
     * holding the last row's text, then copied into the returned map.
     */
    private String stringDisplayTextPatternValue = null;

    private String stringSpokenTextPatternValue = null;

    /**
     * Contact name side output: each fill helper first sets it from the request's full name and
     * then overwrites it with every returned row's display name; the SVAction path writes it back
     * into the first entry.
     */
    private String conName = null;

    /**
     * Only stores the context; no query runs until an action is executed.
     */
    public ContactsNativeDataHandler(Context context)
    {
        mContext = context;
    }

    /**
     * Routes the request by comparing its action with fixed, case-insensitive action names and
     * returns a ContactData, or null when the action launches an app or matches no branch. Most
     * branches rewrite one list of the first entry in place and return the same request object, so
     * they need getEntries() to hold at least one entry whose relevant list is not null; an empty
     * entry list throws IndexOutOfBoundsException at get(0).
     */
    @Override
    public Object dataActionExecutor(Object mData)
    {
        ContactData data = null;
        // Logs a wall-clock timestamp under a profiling tag so the moment the native app was
        // reached can be measured.
        SVoiceLog.debug("SVoiceProfiling", "Native App Interacted :: " + System.currentTimeMillis());
        mContactData = (ContactData) mData;
        action = mContactData.getAction();
        // retrieveData reads the action and mContactData fields assigned just above, which is why
        // they are set before this dispatch; its Object result is cast back to ContactData.
        if (action.equalsIgnoreCase("list") || action.equalsIgnoreCase("DISPLAY"))
        {
            data = (ContactData) retrieveData();
        }
        else if (action.equalsIgnoreCase("redial"))
        {
            data = (ContactData) retrieveData();
        }
        else if (action.equalsIgnoreCase("Launch") || action.equalsIgnoreCase("CALL") || action.equalsIgnoreCase("Show Address Book")
                || action.equalsIgnoreCase("Show Email Address Book") || action.equalsIgnoreCase("Show Phone Book"))
        {
            // launchApp returns nothing, so data stays null for these actions and the caller only
            // gets the side effect of a started activity.
            launchApp();
        }
        else if (action.equalsIgnoreCase("Contact List") || action.equalsIgnoreCase("All Contact Info") || action.equalsIgnoreCase("Contact Info - Many Types")
                || action.equalsIgnoreCase("List Contacts - All Data") || action.equalsIgnoreCase("List Contacts - Address")
                || action.equalsIgnoreCase("List Contacts - Direction") || action.equalsIgnoreCase("List Contacts - Email")
                || action.equalsIgnoreCase("List Contacts - Event") || action.equalsIgnoreCase("List Contacts - Phone") || action.equalsIgnoreCase("Show Group - Contact"))
        {
            data = (ContactData) retrieveData();
        }
        else if (action.equalsIgnoreCase("List Partial Name Matches") || action.equalsIgnoreCase("List Partial Name Matches - SMS") || action.equalsIgnoreCase("List Partial Name Matches - SMS With Body")
                || action.equalsIgnoreCase("Select Recipient to Remove"))
        {
            // Each entry's phone list is replaced by a single number chosen by
            // performAvoidanceLogic, so a caller listing partial matches sees one callable number
            // per contact.
            data = performAvoidanceForPartialMatch(mContactData);
        }
        else if (action.equalsIgnoreCase("Recent Calls") || action.equalsIgnoreCase("Recent Calls From One Caller"))
        {
            // Entries' first phone values carry prefixed call-log row ids here; recentCalls swaps
            // them for the logged numbers and attaches contact photos.
            data = recentCalls(mContactData);
        }
        else if (action.equalsIgnoreCase("List Email Types") || action.equalsIgnoreCase("List Alternate Email Types")
                || action.equalsIgnoreCase("Show All Contact Emails") || action.equalsIgnoreCase("Contact Email Info")
                || action.equalsIgnoreCase("List Matched Emails") || action.equalsIgnoreCase("Contact Matched Email Info") || action.equalsIgnoreCase("Contact Alternate Email Info"))
        {
            // The email row ids sent in the first entry are resolved against the provider; entry
            // 0's list is replaced even when nothing matches, in which case it becomes empty.
            mContactData.getEntries().get(0).setEmails(getEmailFilledList(mContactData));
            data = mContactData;
        }
        else if (action.equalsIgnoreCase("List Address Types") || action.equalsIgnoreCase("List Alternate Address Types")
                || action.equalsIgnoreCase("Show All Contact Addresses") || action.equalsIgnoreCase("Confirm Directions to Contact")
                || action.equalsIgnoreCase("Contact Address Info") || action.equalsIgnoreCase("Contact Matched Address Info")
                || action.equalsIgnoreCase("Contact Alternate Address Info") || action.equalsIgnoreCase("List Matched Addresses") || action.equalsIgnoreCase("Directions to Contact"))
        {
            // Address row ids of the first entry are resolved the same way; no match likewise
            // leaves an empty list.
            mContactData.getEntries().get(0).setAddresses(getAddressFilledList(mContactData));
            data = mContactData;
        }
        else if (action.equalsIgnoreCase("List Event Types") || action.equalsIgnoreCase("Show All Contact Events") || action.equalsIgnoreCase("List Alternate Event Types")
                || action.equalsIgnoreCase("Contact Event Info") || action.equalsIgnoreCase("Contact Alternate Event Info") || action.equalsIgnoreCase("Contact Matched Event Info"))
        {
            // Event row ids are resolved and their dates formatted for the device locale; no match
            // leaves an empty list.
            mContactData.getEntries().get(0).setEvents(getEventsFilledList(mContactData));
            data = mContactData;
        }
        else if (action.equalsIgnoreCase("List Phone Types") || action.equalsIgnoreCase("Show All Contact Phones")
                || action.equalsIgnoreCase("List Matched Phones") || action.equalsIgnoreCase("List Matched Numbers")
                || action.equalsIgnoreCase("List Alternate Phone Types") || action.equalsIgnoreCase("Contact Phone Info")
                || action.equalsIgnoreCase("Contact Matched Phone Info") || action.equalsIgnoreCase("Contact Alternate Phone Info"))
        {
            // Unlike the email and address helpers, getPhoneNoFilledList hands back the request's
            // own list when no row matches, so the phone list is never emptied on this path.
            mContactData.getEntries().get(0).setPhoneNumbers(getPhoneNoFilledList(mContactData));
            data = mContactData;
        }
        else if (action.equalsIgnoreCase("Call Number Confirmed") || action.equalsIgnoreCase("Call SMS Recipient") || action.equalsIgnoreCase("Video Call Number Confirmed")
                || action.equalsIgnoreCase("List Phone Types - SMS") || action.equalsIgnoreCase("List Phone Types - SMS With Body") || action.equalsIgnoreCase("Get SMS Confirmation"))
        {
            mContactData.getEntries().get(0).setPhoneNumbers(getPhoneNoFilledList(mContactData));
            // For Get SMS Confirmation the phone list is filled first and then a photo is loaded
            // for every entry that has a contact id, not only the first one.
            if (action.equalsIgnoreCase("Get SMS Confirmation"))
            {
                for (int i = 0; i < mContactData.getEntries().size(); i++)
                {
                    // Entries with a null or empty contact id keep whatever image they already
                    // had; getContactPhoto is only called with a non-empty id.
                    if (mContactData.getEntries().get(i).getContactId() == null
                            || mContactData.getEntries().get(i).getContactId().isEmpty()
                            || mContactData.getEntries().get(i).getContactId().equals(""))
                    {
                        // DO Nothing
                    }
                    else
                    {
                        Bitmap conImage = getContactPhoto(mContactData.getEntries().get(i).getContactId());
                        mContactData.getEntries().get(i).setImageBitmap(conImage);
                    }
                }
            }
            data = mContactData;
        }
        else if (mContactData.getAction().equalsIgnoreCase("Call Contact Confirmed") || mContactData.getAction().equalsIgnoreCase("Video Call Contact Confirmed"))
        {
            // Starts the alias update on its own thread before the phone list is filled, so the
            // database write can still be running after this method returns.
            updateAliasInfoInPLMdB(mContactData);
            mContactData.getEntries().get(0).setPhoneNumbers(getPhoneNoFilledList(mContactData));
            data = mContactData;
        }
        else if (mContactData.getAction().equalsIgnoreCase("Call Contact") || mContactData.getAction().equalsIgnoreCase("Video Call Contact"))
        {
            mContactData.getEntries().get(0).setPhoneNumbers(getPhoneNoFilledList(mContactData));
            data = mContactData;
        }
        else if (action.equalsIgnoreCase("Show Group") || action.equals("Show Group - Member Count"))
        {
            // The first group id of the first entry is parsed as an int, so a non-numeric id
            // throws NumberFormatException; the entries are replaced by the group's members, or by
            // null when the group has none.
            mContactData.setEntries(getSampleContactList(Integer.parseInt(mContactData.getEntries().get(0).getGroups().get(0).getGroupId())));
            data = mContactData;
        }
        else if (action.equalsIgnoreCase("Call Back SMS Sender"))
        {
            // For this action the first phone value carries an SMS thread id, optionally prefixed
            // with the UnknownSender marker, and it is replaced by every inbox address on that
            // thread.
            mContactData.getEntries().get(0).setPhoneNumbers(getPhoneNOFromSMSThreadId(mContactData.getEntries().get(0).getPhoneNumbers().get(0).getValue()));
            data = mContactData;
        }
        else if (action.equalsIgnoreCase("All Contact Info By Type"))
        {
            // Entry 0's mixed-kind item list is resolved row by row, each row labelled according
            // to its mime type.
            mContactData.getEntries().get(0).setContactCommonTypeList(getSameTypeDetails(mContactData));
            data = mContactData;
        }
        else if (action.equalsIgnoreCase("Redial Confirmed"))
        {
            // The first phone value is treated as a call-log row id and swapped for that row's
            // number and type label, or for an empty list when no matching row exists.
            mContactData.getEntries().get(0).setPhoneNumbers(redial(mContactData));
            data = mContactData;
        }
        else if (action.equalsIgnoreCase("List Contacts With Event Type"))
        {
            // Events are looked up by Data row id alone, so the ids may belong to several
            // different contacts.
            mContactData.getEntries().get(0).setContactEventList(getContactEventsListFIlledInfo(mContactData));
            data = mContactData;
        }
        else if (action.equalsIgnoreCase("List Groups - Member Count") || action.equalsIgnoreCase("List Groups") || action.equalsIgnoreCase("List Contact Groups"))
        {
            // The whole group list is replaced by titles, member names and member counts for the
            // requested group ids, or by null when none of them exist.
            mContactData.setGroupList(getGrpContactList(mContactData));
            data = mContactData;
        }
        // Null here means either an app-launch action or an action name that no branch recognised.
        return data;
    }

    /**
     * Does nothing when the confirmed phonetic alias is null or empty; otherwise each call starts
     * a new thread, never joined, that updates the stored alias only if the contact is starred or
     * has been contacted before.
     */
    private void updateAliasInfoInPLMdB(ContactData mContactData2)
    {
        // Id and alias are read into final locals before the thread starts, so the thread uses
        // these values even if the request object is changed afterwards.
        final String contactID = mContactData2.getEntries().get(0).getContactId();
        final String confirmedPhoneticAlias = mContactData2.getEntries().get(0).getConfirmedPhoneticAlias();

        if (confirmedPhoneticAlias == null || confirmedPhoneticAlias.isEmpty())
        {}
        else
        {
            Thread updatePLMDB = new Thread(new Runnable()
            {

                @Override
                public void run()
                {
                    SVoiceLog.info(TAG, "PLM :: updateAliasInfoInPLMdB in thread ");
                    // The provider query runs on the worker thread, keeping it off the caller's
                    // thread.
                    boolean isFavOrFreq = checkForIsFavOrFreqContact(contactID);
                    if (isFavOrFreq)
                    {
                        PLMUtils.updateAliasNames(mContext, contactID, confirmedPhoneticAlias);
                    }
                }

            });
            updatePLMDB.start();
        }
    }

    /**
     * Counts raw contacts of this contact whose TIMES_CONTACTED is above zero or whose STARRED
     * flag is 1; one qualifying raw contact is enough. For example, a contact merged from two raw
     * contacts, one starred and never called, returns true. A null cursor or no matching rows
     * gives false.
     */
    private boolean checkForIsFavOrFreqContact(String contactID2)
    {
        Cursor cursor = null;
        // The contact id goes in as a selection argument, while the zero threshold is joined into
        // the SQL text as a literal.
        cursor = mContext.getContentResolver().query(
                ContactsContract.RawContacts.CONTENT_URI, new String[] {
                        ContactsContract.RawContacts.TIMES_CONTACTED, ContactsContract.RawContacts.STARRED
                }, ContactsContract.RawContacts.CONTACT_ID + " = ? AND ( " + ContactsContract.RawContacts.TIMES_CONTACTED + " > " + 0 + " OR "
                        + ContactsContract.RawContacts.STARRED + " = 1 ) ", new String[] {
                        contactID2
                }, null);
        try
        {

            if (cursor != null)
            {
                int count = cursor.getCount();

                if (count > 0)
                {

                    return true;
                }
            }
        }
        finally
        {
            // The finally block closes the cursor even on the early return of true.
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Mutates every entry in place and returns the same object: each phone list becomes a single
     * TypedItemData built from two empty strings and the chosen number, which is null when the
     * contact has no phone rows.
     */
    private ContactData performAvoidanceForPartialMatch(ContactData conData)
    {
        for (int i = 0; i < conData.getEntries().size(); i++)
        {
            ArrayList<TypedItemData> numbers = new ArrayList<TypedItemData>();
            String contactId = conData.getEntries().get(i).getContactId();
            // A null type sends performAvoidanceLogic down its primary-first path.
            String phoneNumber = performAvoidanceLogic(contactId, null);
            numbers.add(new TypedItemData("", "", phoneNumber));
            conData.getEntries().get(i).setPhoneNumbers(numbers);
        }
        return conData;
    }

    /**
     * Finds the group's members through Data rows of the group-membership mime type whose DATA1
     * equals the group id, then runs one extra phone query per member. Each result holds only a
     * full name and labelled phone numbers, with no contact id. Returns null rather than an empty
     * list when the group has no members or the query returns no cursor.
     */
    public ArrayList<ContactDescData> getSampleContactList(long groupID)
    {
        ArrayList<ContactDescData> contactList = new ArrayList<ContactDescData>();
        Cursor c = null;
        Uri groupURI = ContactsContract.Data.CONTENT_URI;
        String[] projection = new String[] {
                ContactsContract.Data.DISPLAY_NAME,
                ContactsContract.Data.CONTACT_ID
        };
        // The numeric group id is joined straight into the SQL text, so no selection arguments are
        // passed.
        c = mContext.getContentResolver().query(
                groupURI, projection,
                ContactsContract.Data.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "' AND " + ContactsContract.Data.DATA1 + " = "
                        + groupID, null, null);
        try
        {

            // moveToFirst positions on the first row before the do-while, which reads a row before
            // advancing; a failed moveToFirst skips the loop entirely.
            if (c != null && c.moveToFirst() && c.getCount() > 0)
            {
                String[] pCurProjection = new String[] {
                        ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL
                };
                do
                {
                    ContactDescData data = new ContactDescData();
                    ArrayList<TypedItemData> phoneNumbers;
                    String id = c.getString(c.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                    String name = c.getString(c.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                    // One phone query per member, keyed by contact id; for a group of 20 members
                    // this method makes 21 queries in all.
                    Cursor pCur = mContext.getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pCurProjection,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {
                                id
                            }, null);
                    phoneNumbers = new ArrayList<TypedItemData>();
                    try
                    {

                        if (pCur != null && pCur.getCount() > 0)
                        {
                            int numberIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            int typeIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                            int labelIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL);
                            // A fresh cursor sits before the first row, so moveToNext alone visits
                            // every row.
                            while (pCur.moveToNext())
                            {
                                // This would allow you get several phone numbers
                                String phoneNo = pCur.getString(numberIndex);
                                String type = pCur.getString(typeIndex);
                                String customLabel = pCur.getString(labelIndex);
                                // TYPE is stored as text and parsed; getTypeLabel returns the
                                // custom label for the custom type and a localized platform label
                                // otherwise. A null TYPE makes parseInt throw
                                // NumberFormatException, which ends the method.
                                String phoneLabel = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(mContext.getResources(),
                                        Integer.parseInt(type), customLabel);
                                // The boolean flag is false for every phone built here.
                                TypedItemData item = new TypedItemData(phoneLabel, phoneNo, false);
                                phoneNumbers.add(item);
                            }
                        }
                    }
                    finally
                    {
                        if (pCur != null)
                            pCur.close();
                    }
                    data.setFullName(name);
                    data.setPhoneNumbers(phoneNumbers);
                    contactList.add(data);
                } while (c.moveToNext());
            }
        }
        finally
        {
            if (c != null)
                c.close();
        }
        // Callers get null, not an empty list, when nothing was found.
        if (contactList.size() == 0)
        {
            contactList = null;
        }
        return contactList;
    }

    /**
     * Builds one placeholder per requested group id, queries the Groups table for those ids
     * ordered by _ID, and for each group found runs a membership query that joins member names
     * with commas and counts rows. For ids 4 and 9 the selection is "_id IN (?,?)" with arguments
     * 4 and 9. Requested ids that do not exist produce no entry, and an empty result becomes null.
     */
    public ArrayList<ContactGroupData> getGrpContactList(ContactData mContactData2)
    {
        ArrayList<ContactGroupData> contactGrpList = new ArrayList<ContactGroupData>();
        boolean firstTime = true;
        StringBuilder sb = new StringBuilder();
        ArrayList<String> grpIdArgs = new ArrayList<String>();
        for (int i = 0; i < mContactData2.getGroupList().size(); i++)
        {
            final String grpID = mContactData2.getGroupList().get(i).getGroupId();
            // firstTime decides whether a comma goes before the placeholder; the appends of the
            // empty string change nothing, so three ids yield "?,?,?".
            if (firstTime)
            {
                firstTime = false;
                sb.append("");
            }
            else
            {
                sb.append(",");
            }
            sb.append("?");
            grpIdArgs.add(grpID);
            if (!firstTime)
                sb.append("");
        }
        Uri uri = ContactsContract.Groups.CONTENT_URI;
        String[] selectColumns = {
                ContactsContract.Groups._ID, ContactsContract.Groups.TITLE
        };
        Cursor grpCursor = mContext.getContentResolver().query(uri, selectColumns, ContactsContract.Groups._ID + " IN (" + sb.toString() + ")",
                grpIdArgs.toArray(new String[grpIdArgs.size()]), ContactsContract.Groups._ID);
        try
        {

            if (grpCursor != null && grpCursor.moveToFirst() && grpCursor.getCount() > 0)
            {
                do
                {
                    String grpId = grpCursor.getString(grpCursor.getColumnIndex(ContactsContract.Groups._ID));
                    String grpName = grpCursor.getString(grpCursor.getColumnIndex(ContactsContract.Groups.TITLE));
                    Cursor c = null;
                    Uri groupURI = ContactsContract.Data.CONTENT_URI;
                    String[] projection = new String[] {
                            ContactsContract.Data.DISPLAY_NAME,
                            ContactsContract.Data.CONTACT_ID
                    };
                    // The group id read from the cursor is joined into the SQL text rather than
                    // bound as an argument.
                    c = mContext.getContentResolver().query(
                            groupURI, projection,
                            ContactsContract.Data.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "' AND " + ContactsContract.Data.DATA1 + " = "
                                    + grpId, null, null);
                    // firstTime is reset for every group so each member list starts without a
                    // leading comma.
                    firstTime = true;
                    int contactCounter = 0;
                    StringBuilder sbCon = new StringBuilder();
                    try
                    {

                        if (c != null && c.getCount() > 0)
                        {
                            while (c.moveToNext())
                            {
                                // The counter counts membership rows, so it also counts rows whose
                                // name is null; StringBuilder.append turns such a null into the
                                // text "null". Members Ann and Bo give "Ann,Bo" and a count of 2.
                                contactCounter++;
                                String conName = c.getString(c.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                                if (firstTime)
                                {
                                    firstTime = false;
                                    sbCon.append("");
                                }
                                else
                                {
                                    sbCon.append(",");
                                }
                                sbCon.append(conName);
                                if (!firstTime)
                                    sbCon.append("");
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // An error while reading members is printed and swallowed; the group is
                        // still added with the names gathered before the failure.
                        e.printStackTrace();
                    }
                    finally
                    {
                        if (c != null)
                            c.close();
                    }
                    // The title passes through getDefaultGroupName so system group titles can be
                    // shown in the device language; the third constructor argument is null.
                    ContactGroupData data = new ContactGroupData(grpId, getDefaultGroupName(grpName), null, sbCon.toString(), contactCounter);
                    contactGrpList.add(data);
                } while (grpCursor.moveToNext());
            }
        }
        finally
        {
            if (grpCursor != null)
                grpCursor.close();
        }
        if (contactGrpList.size() == 0)
        {
            contactGrpList = null;
        }
        return contactGrpList;
    }

    /**
     * Only for the ko-KR and zh-CN locales, compared case-insensitively, are a fixed set of
     * English system group titles mapped to app string resources; "Contacts" and "My Contacts"
     * share one resource. Any other title, any other locale or a null title is returned unchanged,
     * since every equals test is false for null.
     */
    private String getDefaultGroupName(String contactGroupsName)
    {
        DeviceInfo devInfo = DeviceInfo.getInstance(mContext);
        String locale = devInfo.getLocale();

        if ((locale.equalsIgnoreCase("ko-KR") || locale.equalsIgnoreCase("zh-CN")))
        {
            if ("Friends".equals(contactGroupsName))
            {
                contactGroupsName = mContext.getResources().getString(R.string.system_group_friend);
            }
            else if ("Family".equals(contactGroupsName))
            {
                contactGroupsName = mContext.getResources().getString(R.string.system_group_family);

            }
            else if ("Coworkers".equals(contactGroupsName))
            {
                contactGroupsName = mContext.getResources().getString(R.string.system_group_coworker);

            }
            else if ("Contacts".equals(contactGroupsName))
            {
                contactGroupsName = mContext.getResources().getString(R.string.system_group_my_contacts);

            }
            else if ("My Contacts".equals(contactGroupsName))
            {
                contactGroupsName = mContext.getResources().getString(R.string.system_group_my_contacts);

            }
            else if ("ICE".equals(contactGroupsName))
            {
                contactGroupsName = mContext.getResources().getString(R.string.emergency_contacts);

            }
            else if ("Favorites".equals(contactGroupsName))
            {
                contactGroupsName = mContext.getResources().getString(R.string.contactsFavoritesLabel);

            }
            else if ("Not Assigned".equals(contactGroupsName))
            {
                contactGroupsName = mContext.getResources().getString(R.string.not_assigned);

            }
        }
        return contactGroupsName;
    }

    /**
     * Fills phone numbers and photo for every member of the first group only; other groups are
     * left untouched. A null or empty group list leaves the request unchanged.
     */
    private ContactData getContactInfoFilled(ContactData cData)
    {
        if (cData.getGroupList() != null && cData.getGroupList().size() > 0)
        {
            ArrayList<ContactDescData> grpContactList = cData.getGroupList().get(0).getGrpcontactList();
            if (grpContactList != null)
            {
                for (int i = 0; i < grpContactList.size(); i++)
                {
                    String conId = grpContactList.get(i).getContactId();
                    grpContactList.get(i).setPhoneNumbers(getPhoneNumbers(conId));
                    grpContactList.get(i).setImageBitmap(getContactPhoto(conId));
                }
            }
            // Stores back the same list that was filled in place; when the member list is null,
            // null is stored back.
            cData.getGroupList().get(0).setGrpcontactList(grpContactList);
        }
        return cData;
    }

    /**
     * Uses the action and mContactData fields, so it depends on dataActionExecutor(Object) having
     * run first. Listing actions look contacts up by id or by name, redial reads the most recent
     * call-log row, and every other case, including any listing path that returns nothing earlier,
     * falls through to the list of all contacts at the end.
     */
    @Override
    public Object retrieveData()
    {
        if (action.equalsIgnoreCase("list") || action.equalsIgnoreCase("DISPLAY") || action.equalsIgnoreCase("List Partial Name Matches") || action.equalsIgnoreCase("List Partial Name Matches - SMS")
                || action.equalsIgnoreCase("List Partial Name Matches - SMS With Body") || action.equalsIgnoreCase("Contact List") || action.equalsIgnoreCase("All Contact Info")
                || action.equalsIgnoreCase("Contact Info - Many Types") || action.equalsIgnoreCase("List Contacts - All Data") || action.equalsIgnoreCase("List Contacts - Address")
                || action.equalsIgnoreCase("List Contacts - Direction") || action.equalsIgnoreCase("List Contacts - Email") || action.equalsIgnoreCase("List Contacts - Event")
                || action.equalsIgnoreCase("List Contacts - Phone") || action.equalsIgnoreCase("Show Group - Contact"))
        {
            try
            {
                // With entries present, the id-based actions below look up each entry's contact
                // id; the remaining actions of the outer list search by the first entry's full
                // name, then its first email value, then its first address value, each used as
                // display-name search text. If all three are null no return is taken and control
                // reaches the all-contacts fallback.
                if (mContactData.getEntries() != null && !mContactData.getEntries().isEmpty())
                {
                    if (action.equalsIgnoreCase("List Partial Name Matches") || action.equalsIgnoreCase("List Partial Name Matches - SMS")
                            || action.equalsIgnoreCase("List Partial Name Matches - SMS With Body") || action.equalsIgnoreCase("Contact List") || action.equalsIgnoreCase("All Contact Info")
                            || action.equalsIgnoreCase("Contact Info - Many Types") || action.equalsIgnoreCase("List Contacts - Phone") || action.equalsIgnoreCase("List Contacts - Address")
                            || action.equalsIgnoreCase("List Contacts - Direction") || action.equalsIgnoreCase("List Contacts - Email") || action.equalsIgnoreCase("List Contacts - Event")
                            || action.equalsIgnoreCase("List Contacts - All Data"))
                    {
                        ArrayList<String> contactIDs = new ArrayList<String>();
                        for (int i = 0; i < mContactData.getEntries().size(); i++)
                        {
                            // add(i, ...) with i equal to the current size appends, so the ids
                            // keep the entries' order.
                            contactIDs.add(i, mContactData.getEntries().get(i).getContactId());
                        }
                        // Only this variant also carries the request's messages into the result;
                        // the others use the shorter constructor.
                        if (action.equalsIgnoreCase("List Partial Name Matches - SMS With Body"))
                        {
                            return new ContactData("123", action, null, getAllContactsMatchingId(contactIDs), mContactData.getMessages(), null, null, 0, null);
                        }
                        return new ContactData("123", action, null, getAllContactsMatchingId(contactIDs));
                    }
                    else if (mContactData.getEntries().get(0).getFullName() != null)
                    {
                        return new ContactData("123", action, null, getAllContactsMatchingName(mContactData.getEntries().get(0).getFullName()));
                    }
                    else if (mContactData.getEntries().get(0).getEmails() != null)
                    {
                        return new ContactData("123", action, null, getAllContactsMatchingName(mContactData.getEntries().get(0).getEmails().get(0).getValue()));
                    }
                    else if (mContactData.getEntries().get(0).getAddresses() != null)
                    {
                        return new ContactData("123", action, null, getAllContactsMatchingName(mContactData.getEntries().get(0).getAddresses().get(0).getValue()));
                    }
                }
                else
                {
                    // Without entries, Show Group - Contact uses the first member of the first
                    // group; other actions search by the single contact's first name unless that
                    // name is the literal text "null".
                    if (action.equalsIgnoreCase("Show Group - Contact"))
                    {
                        String cId = mContactData.getGroupList().get(0).getGrpcontactList().get(0).getContactId();
                        ArrayList<String> contactIDs = new ArrayList<String>();
                        contactIDs.add(cId);
                        return new ContactData("123", action, null, getAllContactsMatchingId(contactIDs));
                    }
                    else if (!mContactData.getSingleContact().getFirstName().equalsIgnoreCase("null"))
                    {
                        return new ContactData("123", action, null, getAllContactsMatchingName(mContactData.getSingleContact().getFirstName()));
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (action.equalsIgnoreCase("redial"))
        {
            String name = null;
            String phoneNo = null;
            String id = null;
            String redialPhoneNo = null;
            // A null projection returns all call-log columns, and DATE DESC puts the most recent
            // call first, so only the first row is read.
            Cursor c = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC");
            try
            {

                if (c.getCount() > 0)
                {
                    if (c.moveToFirst())
                    {
                        name = c.getString(c.getColumnIndex(CallLog.Calls.CACHED_NAME));
                        phoneNo = c.getString(c.getColumnIndex(CallLog.Calls.NUMBER));
                        id = c.getString(c.getColumnIndex(CallLog.Calls._ID));
                        redialPhoneNo = phoneNo;
                    }
                }
                else
                {
                    // With an empty call log the name and row id stay null.
                    redialPhoneNo = "-1";// invalid number;
                }
            }
            finally
            {
                if (c != null)
                    c.close();
            }
            // Only name, call-log row id and number are set; every other constructor argument is
            // null.
            return new ContactData("123", action, new ContactDescData(name, null, null, null, null, id, redialPhoneNo, null, null, null, null, null, null, null, null, null, null, null));
        }
        return new ContactData("123", action, null, getAllContacts());
    }

    @Override
    public void saveData()
    {}

    /**
     * For CALL, dials the single contact's number directly and does nothing when that number is
     * null; every other action routed here opens the contacts app. Exceptions from either path,
     * such as a missing single contact or a refused call permission, are printed and swallowed.
     */
    @Override
    public void launchApp()
    {
        try
        {
            if (action.equalsIgnoreCase("CALL"))
            {
                ContactDescData description = mContactData.getSingleContact();
                if (description.getPhoneNumber() != null)
                {
                    callNumber(description.getPhoneNumber());
                }
            }
            else
            {
                showContacts();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void updateData()
    {}

    @Override
    public void deleteData()
    {}

    /**
     * Opens the contacts app's main activity through an explicit component; a missing app is only
     * logged.
     */
    private void showContacts()
    {
        Intent i = new Intent();
        i.setClassName(CONTACTS_PACKAGE, CONTACTS_START_ACTIVITY);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is needed because the stored context need not be an Activity, and starting an
        // activity from any other context requires it; RESET_TASK_IF_NEEDED lets the platform
        // reset an existing contacts task when it is brought forward.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try
        {
            mContext.startActivity(i);
        }
        catch (ActivityNotFoundException e)
        {
            SVoiceLog.info(TAG, "ActivityNotFoundException");
        }
    }

    /**
     * ACTION_CALL places the call without a dial-pad step and needs the call permission; "tel:"
     * plus the raw number forms the URI, so 555-0100 becomes tel:555-0100.
     */
    private void callNumber(String phNumber)
    {
        Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phNumber));
        dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            mContext.startActivity(dialIntent);
        }
        catch (ActivityNotFoundException e)
        {
            SVoiceLog.info(TAG, "ActivityNotFoundException");
        }
    }

    /**
     * Lists every contact sorted by display name with localized collation, then makes three more
     * queries per contact for phones, emails and addresses, so 100 contacts mean 301 queries.
     * Returns an empty list, not null, when there are no contacts.
     */
    private ArrayList<ContactDescData> getAllContacts()
    {
        Cursor cur = null;
        // Retrieve Contact Id & Name
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        String[] projection = new String[] {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME
        };
        String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
        try
        {
            cur = mContext.getContentResolver().query(uri, projection, null, null, sortOrder);

            ArrayList<ContactDescData> contacts = new ArrayList<ContactDescData>();
            if (cur != null && cur.getCount() > 0 && cur.moveToFirst())
            {

                int idIndex = cur.getColumnIndex(ContactsContract.Contacts._ID);
                int nameIndex = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

                do
                {
                    final String id = cur.getString(idIndex);
                    final String name = cur.getString(nameIndex);
                    ContactDescData data = new ContactDescData(name, null, name, null, null, id, null, null, null, null, null, getPhoneNumbers(id), getEmailIds(id), null, null,
                            getAddress(id), null, null);
                    contacts.add(data);
                } while (cur.moveToNext());
            }
            return contacts;
        }
        finally
        {
            if (cur != null)
                cur.close();
        }
    }

    /**
     * Returns a cursor the caller must close, for at most one contact, with id, display name,
     * phonetic name and starred flag. The trailing comma in the projection is legal Java and adds
     * no column.
     */
    private Cursor getContactsByContactId(String contactId)
    {
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        String[] projection = new String[] {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHONETIC_NAME,
                ContactsContract.Contacts.STARRED,

        };
        String selection = ContactsContract.Contacts._ID + " = ?";
        return mContext.getContentResolver().query(uri, projection, selection, new String[] {
                contactId
        }, null);
    }

    /**
     * Looks up each id in the given order and skips ids with no contact, so the result can be
     * shorter than the input. For All Contact Info, Contact Info - Many Types and Show Group -
     * Contact it builds a full record with nickname, organization, emails, IMs, addresses, notes,
     * websites, SIP address, events, relations and photo, about a dozen queries per contact;
     * otherwise only name, id, phones and starred flag.
     */
    private ArrayList<ContactDescData> getAllContactsMatchingId(ArrayList<String> contactIDs)
    {
        ArrayList<ContactDescData> contacts = new ArrayList<ContactDescData>();
        for (int i = 0; i < contactIDs.size(); i++)
        {
            Cursor cur = getContactsByContactId(contactIDs.get(i));
            try
            {

                if (cur != null)
                {
                    if (cur.moveToFirst() && cur.getCount() > 0)
                    {
                        int idIndex = cur.getColumnIndex(ContactsContract.Contacts._ID);
                        int displayNameIndex = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                        // getColumnIndexOrThrow throws IllegalArgumentException if the phonetic
                        // name column is missing; under retrieveData that exception is caught
                        // there and all contacts are returned.
                        int phoneticNameIndex = cur.getColumnIndexOrThrow(ContactsContract.Contacts.PHONETIC_NAME);

                        do
                        {
                            final String id = cur.getString(idIndex);
                            final String name = cur.getString(displayNameIndex);
                            ArrayList<TypedItemData> phoneNumbers = getPhoneNumbers(id);
                            final String star = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.STARRED));
                            ContactDescData data;
                            // The choice reads the action field, not a parameter, so the same ids
                            // give different detail depending on the current action.
                            if (!action.equalsIgnoreCase("All Contact Info") && !action.equalsIgnoreCase("Contact Info - Many Types") && !action.equalsIgnoreCase("Show Group - Contact"))
                            {
                                data = new ContactDescData(name, null, name, null, null, id, null, null, null, null, null, phoneNumbers, null, null, null, null, null, star);
                            }
                            else
                            {
                                data = new ContactDescData(id, name, cur.getString(phoneticNameIndex), getNickName(id), phoneNumbers, getOrganization(id), getEmailIds(id),
                                        getIm(id), getAddress(id), getNotes(id), getWebsite(id), getInternetCallNumber(id), getEvents(id), getRelationship(id), star);
                                data.setImageBitmap(getContactPhoto(id));
                            }
                            contacts.add(data);
                        } while (cur.moveToNext());
                    }
                }
            }
            finally
            {
                if (cur != null)
                    cur.close();
            }
        }
        return contacts;
    }

    /**
     * Searches display names containing the text and, for each hit, fetches phones only when
     * HAS_PHONE_NUMBER is above zero but always queries emails and addresses. Unlike most helpers
     * here it returns null, not an empty list, both when nothing matches and when an
     * SQLiteException occurs.
     */
    private ArrayList<ContactDescData> getAllContactsMatchingName(String displayName)
    {
        Cursor cur = null;
        String id, name;
        ArrayList<TypedItemData> phoneNumbers = new ArrayList<TypedItemData>();
        ArrayList<ContactDescData> contacts = new ArrayList<ContactDescData>();
        try
        {
            cur = getContactsCursorByName(displayName);
            if (cur != null && cur.moveToFirst() && cur.getCount() > 0)
            {
                do
                {
                    String stared = null;
                    phoneNumbers = new ArrayList<TypedItemData>();
                    try
                    {
                        id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                        name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        stared = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.STARRED));
                        // HAS_PHONE_NUMBER is read as text and parsed, so "1" leads to a phone
                        // query and "0" skips it and keeps the empty list.
                        if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0)
                        {
                            phoneNumbers = getPhoneNumbers(id);
                        }
                    }
                    catch (IllegalStateException e)
                    {
                        id = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID));
                        name = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
                        if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0)
                        {
                            phoneNumbers = getPhoneNumbers(id);
                        }
                    }
                    ContactDescData data = new ContactDescData(name, null, name, null, null, id, null, null, null, null, null, phoneNumbers, getEmailIds(id), null, null, getAddress(id),
                            null, stared);
                    contacts.add(data);
                } while (cur.moveToNext());
            }
            else
                return null;
        }
        catch (SQLiteException e)
        {
            Log.d("Contacts SQLiteException", e.toString());
            return null;
        }
        finally
        {
            if (cur != null)
                cur.close();
        }
        return contacts;
    }

    /**
     * Trims the text and wraps it in percent signs for a LIKE match, so "  ann " becomes "%ann%"
     * and matches "Joanna". SQLite's LIKE ignores ASCII case, and percent or underscore characters
     * inside the text act as wildcards. A null name throws NullPointerException at trim.
     */
    private Cursor getContactsCursorByName(String displayName)
    {

        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        String[] projection = new String[] {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.Contacts.STARRED,
        };
        String selection = ContactsContract.Contacts.DISPLAY_NAME + " like ? ";
        String[] selectionArgs = new String[] {
                "%" + displayName.trim() + "%"
        };
        String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
        return mContext.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Builds one item per postal row, labelled as the address resource text, a slash and the type
     * label, with the formatted address as value. The primary flag is only logged; every item's
     * flag is false. Rows come in provider order and the list is empty when the contact has none.
     */
    private ArrayList<TypedItemData> getAddress(String id)
    {

        Cursor pCur = mContext.getContentResolver().query(
                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, new String[] {
                        ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                        ContactsContract.CommonDataKinds.StructuredPostal.LABEL, ContactsContract.CommonDataKinds.StructuredPostal.IS_PRIMARY
                }, ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?", new String[] {
                    id
                }, null);
        TypedItemData item;
        ArrayList<TypedItemData> addressList = new ArrayList<TypedItemData>();
        try
        {

            if (pCur != null && pCur.getCount() > 0)
            {
                while (pCur.moveToNext())
                {
                    String address = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
                    final String type = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
                    final String customLabel = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.LABEL));
                    String addressLabel = (String) ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(mContext.getResources(),
                            Integer.parseInt(type), customLabel);

                    addressLabel = mContext.getResources().getString(R.string.address) + " / " + addressLabel;
                    item = new TypedItemData(addressLabel, address, false);
                    addressList.add(item);
                    if (pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.IS_PRIMARY)) > 0)
                    {
                        SVoiceLog.info(TAG, "Address cursor primary index is greater than 0");
                    }
                }
            }
        }
        finally
        {
            if (pCur != null)
                pCur.close();
        }
        return addressList;
    }

    /**
     * Reads every phone row of the contact in provider order and labels it with
     * Phone.getTypeLabel, which returns the custom label for the custom type and a localized
     * platform label otherwise. Returns an empty list when there are none; the flag is always
     * false.
     */
    private ArrayList<TypedItemData> getPhoneNumbers(String id)
    {
        Cursor pCur = mContext.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {
                        ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL
                }, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {
                    id
                }, null);
        TypedItemData item;
        ArrayList<TypedItemData> phoneNumbers = new ArrayList<TypedItemData>();
        try
        {

            if (pCur != null && pCur.getCount() > 0)
            {
                int numberIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int typeIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                int labelIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL);
                while (pCur.moveToNext())
                {
                    // This would allow you get several phone numbers
                    String phoneNo = pCur.getString(numberIndex);
                    final String type = pCur.getString(typeIndex);
                    final String customLabel = pCur.getString(labelIndex);
                    String phoneLabel = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(mContext.getResources(),
                            Integer.parseInt(type), customLabel);
                    item = new TypedItemData(phoneLabel, phoneNo, false);
                    phoneNumbers.add(item);
                }
            }
        }
        finally
        {
            if (pCur != null)
                pCur.close();
        }
        return phoneNumbers;
    }

    /**
     * Projects Email.DATA but reads the column index of Email.ADDRESS; both constants name the
     * same data column, so the index resolves. A null TYPE leaves the label null; otherwise it
     * becomes the email title resource, a slash and the type label. The primary flag is only
     * logged and every item's flag is false.
     */
    public ArrayList<TypedItemData> getEmailIds(String id)
    {
        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.TYPE,
                ContactsContract.CommonDataKinds.Email.LABEL,
                ContactsContract.CommonDataKinds.Email.IS_PRIMARY,

        };
        Cursor eCur = mContext.getContentResolver().query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] {
                    id
                }, null);

        TypedItemData item;
        ArrayList<TypedItemData> emailIds = new ArrayList<TypedItemData>();
        try
        {

            if (eCur != null && eCur.getCount() > 0)
            {
                int addressIndex = eCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS);
                int typeIndex = eCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE);
                int labelIndex = eCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL);
                int primaryIndex = eCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.IS_PRIMARY);
                while (eCur.moveToNext())
                {
                    String emailAdd = eCur.getString(addressIndex);
                    final String type = eCur.getString(typeIndex);
                    final String customLabel = eCur.getString(labelIndex);
                    String emailLabel = null;
                    if (type != null)
                    {
                        emailLabel = (String) ContactsContract.CommonDataKinds.Email.getTypeLabel(mContext.getResources(),
                                Integer.parseInt(type), customLabel);

                        emailLabel = mContext.getResources().getString(R.string.title_email) + " / " + emailLabel;

                    }
                    item = new TypedItemData(emailLabel, emailAdd, false);
                    emailIds.add(item);
                    if (eCur.getInt(primaryIndex) > 0)
                    {
                        SVoiceLog.info(TAG, "Email cursor primary index is greater than 0");
                    }
                }
            }
        }
        finally
        {
            if (eCur != null)
                eCur.close();
        }
        return emailIds;
    }

    /**
     * Selects only event rows of types 3, 1, 2 and 0 for the contact, labels each with the
     * platform's event-type string and formats its date through getLocalisedEventDate; unlike the
     * fill helpers, no zh-CN label swap is done. The flag is true for primary rows.
     */
    private ArrayList<TypedItemData> getEvents(String id)
    {
        DeviceInfo devInfo = DeviceInfo.getInstance(mContext);
        String locale = devInfo.getLocale();
        String where = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + "= ? AND " + ContactsContract.CommonDataKinds.Event.TYPE
                + " IN (3,1,2,0)";
        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Event.DATA, ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.IS_PRIMARY
        };
        Cursor pCur = mContext.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI, projection, where, new String[] {
                        id, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE
                }, null);

        ArrayList<TypedItemData> eventList = new ArrayList<TypedItemData>();
        TypedItemData item;
        try
        {

            if (pCur != null && pCur.getCount() > 0)
            {
                int dateIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Event.DATA);
                int typeIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE);
                int primaryIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Event.IS_PRIMARY);
                while (pCur.moveToNext())
                {
                    boolean defaultType = false;
                    String eventName = pCur.getString(dateIndex);
                    String eventType = pCur.getString(typeIndex);
                    String eventLabel = mContext.getResources().getString(
                            ContactsContract.CommonDataKinds.Event.getTypeResource(Integer.valueOf(Integer.parseInt(eventType))));
                    if (pCur.getInt(primaryIndex) > 0)
                    {
                        defaultType = true;
                    }

                    // Dates are formatted with the device locale from DeviceInfo, read once before
                    // the query.
                    eventName = getLocalisedEventDate(eventName, locale);

                    item = new TypedItemData(eventLabel, eventName, defaultType);
                    eventList.add(item);
                }
            }
        }
        finally
        {
            if (pCur != null)
                pCur.close();
        }
        return eventList;
    }

    /**
     * With a null projection every column is returned; each item takes the company in its first
     * position and the title in its second, flagged when the row is primary.
     */
    private ArrayList<TypedItemData> getOrganization(String id)
    {
        String orgWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
        Cursor pCur = mContext.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI, null, orgWhere, new String[] {
                        id, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
                }, null);

        ArrayList<TypedItemData> orgList = new ArrayList<TypedItemData>();
        TypedItemData item;
        try
        {

            if (pCur != null && pCur.getCount() > 0)
            {
                while (pCur.moveToNext())
                {
                    String orgName = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
                    String orgType = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
                    boolean d = false;
                    if (pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.IS_PRIMARY)) > 0)
                    {
                        d = true;
                    }
                    item = new TypedItemData(orgName, orgType, d);
                    orgList.add(item);
                }
                pCur.close();
            }
        }
        finally
        {
            if (pCur != null)
                pCur.close();
        }
        return orgList;
    }

    /**
     * Labels each IM row with Im.getProtocolLabel from the row's TYPE value and PROTOCOL text.
     * Labels equal to "Other", ignoring case, get a running suffix so they stay distinct: the
     * first becomes "Other_1", the second "Other_2". Localized labels that do not read "Other" are
     * not numbered.
     */
    private ArrayList<TypedItemData> getIm(String id)
    {
        String imWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
        Cursor pCur = mContext.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI, new String[] {
                        ContactsContract.CommonDataKinds.Im.DATA, ContactsContract.CommonDataKinds.Im.TYPE, ContactsContract.CommonDataKinds.Im.PROTOCOL,
                        ContactsContract.CommonDataKinds.Im.IS_PRIMARY
                }, imWhere, new String[] {
                        id, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE
                }, null);

        ArrayList<TypedItemData> imList = new ArrayList<TypedItemData>();
        TypedItemData item;
        int otherCounter = 0;
        try
        {
            if (pCur != null && pCur.getCount() > 0)
            {
                while (pCur.moveToNext())
                {
                    String imName = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA));
                    String imType = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Im.TYPE));
                    final String customLabel = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Im.PROTOCOL));
                    String imLabel = (String) ContactsContract.CommonDataKinds.Im.getProtocolLabel(mContext.getResources(), Integer.parseInt(imType),
                            customLabel);
                    if (imLabel.equalsIgnoreCase(OTHER_STR))
                    {
                        otherCounter++;
                        imLabel = imLabel + "_" + otherCounter;
                    }
                    boolean d = false;
                    if (pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Im.IS_PRIMARY)) > 0)
                    {
                        d = true;
                    }
                    item = new TypedItemData(imLabel, imName, d);
                    imList.add(item);
                }
            }
        }
        finally
        {
            if (pCur != null)
                pCur.close();
        }
        return imList;
    }

    /**
     * If several nickname rows exist, each overwrites the previous one, so the last row read wins;
     * null when there are none.
     */
    private String getNickName(String id)
    {
        String nickName = null;
        String nickNameWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
        Cursor cur = mContext.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI, new String[] {
                    ContactsContract.CommonDataKinds.Nickname.DATA
                }, nickNameWhere, new String[] {
                        id, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE
                }, null);

        try
        {
            if (cur != null)
            {
                while (cur.moveToNext())
                {
                    nickName = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.DATA));
                }
            }
        }
        finally
        {
            if (cur != null)
                cur.close();
        }
        return nickName;
    }

    /**
     * Same last-row-wins rule as the nickname lookup; null when the contact has no note.
     */
    private String getNotes(String id)
    {
        String notes = null;
        String whereNotes = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
        Cursor notesCur = mContext.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI, new String[] {
                    ContactsContract.CommonDataKinds.Note.NOTE
                }, whereNotes, new String[] {
                        id, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE
                }, null);
        try
        {
            if (notesCur != null)
            {
                while (notesCur.moveToNext())
                {
                    notes = notesCur.getString(notesCur.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));
                }
            }
        }
        finally
        {
            if (notesCur != null)
                notesCur.close();
        }
        return notes;
    }

    /**
     * Each URL is wrapped with a null first argument and the fixed text "Website" second, using
     * the three-string constructor.
     */
    private ArrayList<TypedItemData> getWebsite(String id)
    {
        ArrayList<TypedItemData> webSiteList = new ArrayList<TypedItemData>();
        String webSiteWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
        Cursor cur = mContext.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI, new String[] {
                    ContactsContract.CommonDataKinds.Website.URL
                }, webSiteWhere, new String[] {
                        id, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE
                }, null);
        try
        {
            if (cur != null)
            {
                while (cur.moveToNext())
                {
                    webSiteList.add(new TypedItemData(null, "Website", cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL))));
                }
            }
        }
        finally
        {
            if (cur != null)
                cur.close();
        }
        return webSiteList;
    }

    /**
     * Returns the SIP address of the last row read, or null when the contact has none.
     */
    private String getInternetCallNumber(String id)
    {
        String internetCall = null;
        String internetWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
        String[] internetWhereParams = new String[] {
                id, ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE
        };
        Cursor internetCur = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] {
                ContactsContract.CommonDataKinds.SipAddress.DATA
        }, internetWhere, internetWhereParams, null);
        try
        {
            if (internetCur != null)
            {
                while (internetCur.moveToNext())
                {
                    internetCall = internetCur.getString(internetCur.getColumnIndex(ContactsContract.CommonDataKinds.SipAddress.DATA));
                }
            }
        }
        finally
        {
            if (internetCur != null)
                internetCur.close();
        }
        return internetCall;
    }

    /**
     * Each relation is stored with a null first argument, its type label or custom label second
     * and the related name third.
     */
    private ArrayList<TypedItemData> getRelationship(String id)
    {
        ArrayList<TypedItemData> relationList = new ArrayList<TypedItemData>();
        String relationshipWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
        Cursor relationshipCur = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] {
                ContactsContract.CommonDataKinds.Relation.DATA,
                ContactsContract.CommonDataKinds.Relation.TYPE,
                ContactsContract.CommonDataKinds.Relation.LABEL
        }, relationshipWhere, new String[] {
                id, ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE
        }, null);
        try
        {
            if (relationshipCur != null)
            {
                while (relationshipCur.moveToNext())
                {
                    String relationshipName = relationshipCur.getString(relationshipCur.getColumnIndex(ContactsContract.CommonDataKinds.Relation.DATA));
                    final String relationshipType = relationshipCur.getString(relationshipCur.getColumnIndex(ContactsContract.CommonDataKinds.Relation.TYPE));
                    final String customLabel = relationshipCur.getString(relationshipCur.getColumnIndex(ContactsContract.CommonDataKinds.Relation.LABEL));
                    String relationshipLabel = (String) ContactsContract.CommonDataKinds.Relation.getTypeLabel(mContext.getResources(),
                            Integer.parseInt(relationshipType), customLabel);
                    TypedItemData item = new TypedItemData(null, relationshipLabel, relationshipName);
                    relationList.add(item);
                }
            }
        }
        finally
        {
            if (relationshipCur != null)
                relationshipCur.close();
        }
        return relationList;
    }

    /**
     * Parses the id as a long and opens the contact's photo stream. A null or empty id, a contact
     * without a photo or an undecodable stream gives null.
     */
    public Bitmap getContactPhoto(String id)
    {
        ContentResolver cr = mContext.getContentResolver();
        InputStream input = null;
        try
        {
            // Any exception while building the URI or opening the stream, such as
            // NumberFormatException for a non-numeric id, lands in the catch below, shows a long
            // toast and leaves input null.
            if (id != null && !id.isEmpty())
            {
                Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id));
                // The two-argument openContactPhotoInputStream returns the thumbnail-sized photo,
                // or null when the contact has none.
                input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);
            }
        }
        catch (Exception e)
        {
            Toast.makeText(mContext, "Improper contact id received in response", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        if (input == null)
        {
            return null;
        }
        return BitmapFactory.decodeStream(input);
    }

    /**
     * Notifications carry no contact data in this handler; the result is always null.
     */
    @Override
    public Object retrieveDataForNotification(Intent intent)
    {
        return null;
    }

    /**
     * Resolves the phone ids sent in the first entry to labelled numbers from the provider. Each
     * requested value is checked in turn: a value with the literal prefix hands the whole result
     * to the call log, confirmed-call actions without a type id pick one number through
     * performAvoidanceLogic, and Get SMS Confirmation with an empty type returns the request's
     * list. All three return at once and drop ids already gathered; any other value is a Data row
     * _ID added to an IN list scoped to the contact and queried in TYPE order.
     */
    private ArrayList<TypedItemData> getPhoneNoFilledList(ContactData mContactData2)
    {
        ArrayList<TypedItemData> phoneNumbers = new ArrayList<TypedItemData>();
        final String contactId = mContactData2.getEntries().get(0).getContactId();
        // Seeds conName with the requested full name; matching rows overwrite it below.
        conName = mContactData2.getEntries().get(0).getFullName();
        boolean firstTime = true;
        DeviceInfo devInfo = DeviceInfo.getInstance(mContext);
        String locale = devInfo.getLocale();
        StringBuilder sb = new StringBuilder();
        ArrayList<String> selectionArgs = new ArrayList<String>();
        // The contact id is the first argument because it binds the leading "contact_id = ?"
        // before the IN placeholders.
        selectionArgs.add(contactId);
        for (int i = 0; i < mContactData2.getEntries().get(0).getPhoneNumbers().size(); i++)
        {
            final String id = mContactData2.getEntries().get(0).getPhoneNumbers().get(i).getValue();
            final String phoneType = mContactData2.getEntries().get(0).getPhoneNumbers().get(i).getType();
            final String phoneTypeId = mContactData2.getEntries().get(0).getPhoneNumbers().get(i).getTypeId();
            // A value starting with this literal prefix is not a Data row id: the rest of it is a
            // call-log _ID, so the prefix followed by 57 queries call-log row 57.
            if (id.startsWith("abcd1234"))
            {
                // The call-log result replaces everything; any placeholders gathered from earlier
                // values are discarded.
                phoneNumbers = getphonenumberListFromCallLogTable(id.substring("abcd1234".length()));
                return phoneNumbers;
            }
            else
            {
                // This branch tests getActionName, not getAction, the getter the dispatchers
                // compare.
                if ((mContactData2.getActionName().equalsIgnoreCase("Call Contact Confirmed")
                        || mContactData2.getActionName().equalsIgnoreCase("Video Call Contact Confirmed")
                        || mContactData2.getActionName().equalsIgnoreCase("Call SMS Recipient"))
                        && (phoneTypeId == null || phoneTypeId.isEmpty()))
                {
                    // no type id given: pick a number with the avoidance logic, by phone type when one is known
                    if (phoneType == null || phoneType.isEmpty())
                    {
                        String ph = performAvoidanceLogic(contactId, null);
                        phoneNumbers.add(new TypedItemData("", "", ph));
                    }
                    else
                    {
                        // With a type known, the first argument stays empty, the type text goes
                        // second and the chosen number third.
                        String ph = performAvoidanceLogic(contactId, phoneType);
                        phoneNumbers.add(new TypedItemData("", phoneType, ph));
                    }
                    return phoneNumbers;
                }
                // Only an empty-string type takes this branch; a null type falls through to the id
                // lookup.
                if (mContactData2.getActionName().equalsIgnoreCase("Get SMS Confirmation") && phoneType != null && phoneType.isEmpty())
                {
                    String dispname = getDisplayname(contactId);
                    if (dispname != null)
                    {
                        // Writes the name into the mContactData field rather than the parameter;
                        // under dataActionExecutor(Object) both are the same object.
                        mContactData.getEntries().get(0).setFullName(dispname);
                    }
                    phoneNumbers = mContactData2.getEntries().get(0).getPhoneNumbers();
                    return phoneNumbers;
                }
                else
                {
                    // The empty-string appends change nothing; each id adds one placeholder,
                    // comma-separated after the first, so ids 101 and 205 give "contact_id = ? AND
                    // _id IN (?,?)" with the contact id, 101 and 205 as arguments.
                    if (firstTime)
                    {
                        firstTime = false;
                        sb.append("");
                    }
                    else
                    {
                        sb.append(",");
                    }
                    sb.append("?");
                    selectionArgs.add(id);
                    if (!firstTime)
                    {
                        sb.append("");
                    }
                }
            }
        }
        // Data rows are read by id within the contact using phone column names and sorted by TYPE,
        // so the list order follows the type codes, not the request order.
        Cursor pCur = mContext.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI, new String[] {
                        ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                }, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?  AND " + ContactsContract.Data._ID + " IN (" + sb.toString() + ")",
                selectionArgs.toArray(new String[selectionArgs.size()]),
                ContactsContract.CommonDataKinds.Phone.TYPE + " " + "ASC");

        TypedItemData item;
        try
        {

            if (pCur != null && pCur.getCount() >= 1)
            {
                int numberIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int typeIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                int labelIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL);
                int nameIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                while (pCur.moveToNext())
                {
                    // This would allow you get several phone numbers
                    String phoneNo = pCur.getString(numberIndex);
                    final String type = pCur.getString(typeIndex);
                    final String customLabel = pCur.getString(labelIndex);
                    // conName is overwritten on every row and ends with the last row's display
                    // name.
                    conName = pCur.getString(nameIndex);
                    String phoneLabel = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(mContext.getResources(),
                            Integer.parseInt(type), customLabel);

                    // Only zh-CN gets translated labels; each test runs independently against the
                    // current label.
                    if ((locale.equalsIgnoreCase("zh-CN")))
                    {
                        if (phoneLabel.equalsIgnoreCase(HOME_STR))
                        {
                            phoneLabel = mContext.getResources().getString(R.string.call_home);
                        }
                        if (phoneLabel.equalsIgnoreCase(WORK_STR))
                        {
                            phoneLabel = mContext.getResources().getString(R.string.call_work);
                        }
                        if (phoneLabel.equalsIgnoreCase(OTHER_STR))
                        {
                            phoneLabel = mContext.getResources().getString(R.string.call_other);
                        }
                        if (phoneLabel.equalsIgnoreCase(MOBILE_STR))
                        {
                            phoneLabel = mContext.getResources().getString(R.string.call_mobile);

                        }
                        if (phoneLabel.equalsIgnoreCase(HOME_FAX_STR))
                        {
                            phoneLabel = mContext.getResources().getString(R.string.call_fax_home);

                        }
                        if (phoneLabel.equalsIgnoreCase(WORK_FAX_STR))
                        {
                            phoneLabel = mContext.getResources().getString(R.string.call_fax_work);

                        }
                        if (phoneLabel.equalsIgnoreCase(PAGER_STR))
                        {
                            phoneLabel = mContext.getResources().getString(R.string.call_pager);

                        }
                        if (phoneLabel.equalsIgnoreCase(CALLBACK_STR))
                        {
                            phoneLabel = mContext.getResources().getString(R.string.call_callback);

                        }
                    }
                    item = new TypedItemData(phoneLabel, phoneNo, false);
                    phoneNumbers.add(item);
                    stringDisplayTextPatternValue = phoneNo;
                    // Separators are stripped, then replace("", " ") puts a space before every
                    // character and one at the end: "555-0123" becomes "5550123" and then " 5 5 5
                    // 0 1 2 3 ". Both pattern values end holding the last row's number.
                    stringSpokenTextPatternValue = PhoneNumberUtils.stripSeparators(phoneNo).replace("", " ");
                }
            }
            else
            {
                // When no row matches, the request's own list is returned unchanged, so the
                // SVAction size comparison sees no difference.
                phoneNumbers = mContactData2.getEntries().get(0).getPhoneNumbers();
                return phoneNumbers;
            }
        }
        finally
        {
            if (pCur != null)
                pCur.close();
        }
        return phoneNumbers;
    }

    /**
     * Returns the display name from the first Data row of the contact, or null for a null or empty
     * id, a null cursor or no rows.
     */
    private String getDisplayname(String id)
    {
        if (id == null || id.isEmpty())
        {
            return null;
        }
        String name = null;
        Cursor phoneDbCursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] {
            ContactsContract.Data.DISPLAY_NAME
        }, ContactsContract.Data.CONTACT_ID + " = ?", new String[] {
            id
        }, null);
        try
        {
            if (phoneDbCursor != null && phoneDbCursor.getCount() > 0)
            {
                if (phoneDbCursor.moveToFirst())
                {
                    // Index 0 is the only projected column, DISPLAY_NAME.
                    name = phoneDbCursor.getString(0);
                }
            }
        }
        finally
        {
            if (phoneDbCursor != null)
                phoneDbCursor.close();
        }
        return name;
    }

    /**
     * Reads call-log rows of call type 3 with the given _ID and turns each into an item holding
     * the cached type id, its label and the number. Since _ID identifies one row, at most one item
     * comes back; an SQLiteException is logged and yields the list gathered so far.
     */
    private ArrayList<TypedItemData> getphonenumberListFromCallLogTable(String substring)
    {
        ArrayList<TypedItemData> numbers = new ArrayList<TypedItemData>();
        String phoneType = "";
        String[] projection = new String[] {
                CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NUMBER_TYPE, CallLog.Calls.CACHED_NUMBER_LABEL, CallLog.Calls._ID
        };
        // The call type is fixed in the SQL text and only the row id is bound.
        String strSelection = CallLog.Calls.TYPE + " = 3 AND " + CallLog.Calls._ID + " = ?";
        Cursor missedCursor = null;
        try
        {
            missedCursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, strSelection, new String[] {
                    substring
            }, CallLog.Calls.DEFAULT_SORT_ORDER);

            if (missedCursor != null && missedCursor.getCount() > 0)
            {
                while (missedCursor.moveToNext())
                {
                    // This would allow you get several phone numbers
                    String phoneNo = missedCursor.getString(missedCursor.getColumnIndex(CallLog.Calls.NUMBER));
                    String phoneTypeID = missedCursor.getString(missedCursor.getColumnIndex(CallLog.Calls.CACHED_NUMBER_TYPE));
                    String phoneTypeLabel = missedCursor.getString(missedCursor.getColumnIndex(CallLog.Calls.CACHED_NUMBER_LABEL));
                    if (phoneTypeID != null)
                    {
                        // When the cached type id is null, phoneType keeps its previous value, the
                        // empty string for the first row.
                        phoneType = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(mContext.getResources(), Integer.parseInt(phoneTypeID), phoneTypeLabel);
                    }
                    numbers.add(new TypedItemData(phoneTypeID, phoneType, phoneNo));
                }
            }
            return numbers;
        }
        catch (SQLiteException e)
        {
            Log.d("Call SQLiteException", e.toString());
            return numbers;
        }
        finally
        {
            if (missedCursor != null)
                missedCursor.close();
        }
    }

    /**
     * Same id-to-row resolution as the phone helper, for postal addresses, but with no prefix or
     * avoidance cases, and it returns an empty list when no row matches. zh-CN maps Home, Work and
     * Other labels to map resources, and both pattern values end as the last address.
     */
    private ArrayList<TypedItemData> getAddressFilledList(ContactData mContactData2)
    {
        final String contactId = mContactData2.getEntries().get(0).getContactId();
        conName = mContactData2.getEntries().get(0).getFullName();
        boolean firstTime = true;
        DeviceInfo devInfo = DeviceInfo.getInstance(mContext);
        String locale = devInfo.getLocale();
        StringBuilder sb = new StringBuilder();
        ArrayList<String> selectionArgs = new ArrayList<String>();
        selectionArgs.add(contactId);
        for (int i = 0; i < mContactData2.getEntries().get(0).getAddresses().size(); i++)
        {
            final String id = mContactData2.getEntries().get(0).getAddresses().get(i).getValue();
            if (firstTime)
            {
                firstTime = false;
                sb.append("");
            }
            else
            {
                sb.append(",");
            }
            sb.append("?");
            selectionArgs.add(id);
        }
        if (!firstTime)
        {
            sb.append("");
        }
        // The selection is "contact_id = ? AND _id IN (...)" with the contact id bound first; rows
        // come back in TYPE order.
        Cursor pCur = mContext.getContentResolver().query(
                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, new String[] {
                        ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                        ContactsContract.CommonDataKinds.StructuredPostal.LABEL, ContactsContract.CommonDataKinds.StructuredPostal.IS_PRIMARY,
                        ContactsContract.CommonDataKinds.StructuredPostal.DISPLAY_NAME
                }, ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?  AND  " + ContactsContract.Data._ID + " IN (" + sb.toString() + ")",
                selectionArgs.toArray(new String[selectionArgs.size()]),
                ContactsContract.CommonDataKinds.StructuredPostal.TYPE + " " + "ASC");

        TypedItemData item;
        ArrayList<TypedItemData> addressList = new ArrayList<TypedItemData>();
        try
        {

            if (pCur != null && pCur.getCount() > 0)
            {
                while (pCur.moveToNext())
                {
                    String address = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
                    final String type = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
                    final String customLabel = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.LABEL));
                    // conName ends as the display name of the last address row.
                    conName = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DISPLAY_NAME));
                    String addressLabel = (String) ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(mContext.getResources(),
                            Integer.parseInt(type), customLabel);
                    if ((locale.equalsIgnoreCase("zh-CN")))
                    {
                        if (addressLabel.equalsIgnoreCase(HOME_STR))
                        {
                            addressLabel = mContext.getResources().getString(R.string.map_home);

                        }
                        if (addressLabel.equalsIgnoreCase(WORK_STR))
                        {
                            addressLabel = mContext.getResources().getString(R.string.map_work);

                        }
                        if (addressLabel.equalsIgnoreCase(OTHER_STR))
                        {
                            addressLabel = mContext.getResources().getString(R.string.map_other);

                        }
                    }
                    item = new TypedItemData(addressLabel, address, false);
                    addressList.add(item);
                    stringDisplayTextPatternValue = address;
                    stringSpokenTextPatternValue = address;
                }
            }
        }
        finally
        {
            if (pCur != null)
                pCur.close();
        }
        return addressList;
    }

    /**
     * For each entry, resolves the event row ids it carries within its contact, clears and refills
     * the entry's own event list in place, and formats dates with the device locale. An entry is
     * added to the result only when its query returned rows, so entries with no matching events
     * are dropped from the returned list and left with empty event lists.
     */
    private ArrayList<ContactDescData> getEventsFilledForList(ContactData mContactData2)
    {
        ArrayList<ContactDescData> contactList = new ArrayList<ContactDescData>();
        for (int j = 0; j < mContactData2.getEntries().size(); j++)
        {
            ContactDescData cDs = mContactData2.getEntries().get(j);
            final String contactId = cDs.getContactId();
            boolean firstTime = true;
            DeviceInfo devInfo = DeviceInfo.getInstance(mContext);
            String locale = devInfo.getLocale();
            StringBuilder sb = new StringBuilder();
            ArrayList<String> selectionArgs = new ArrayList<String>();
            selectionArgs.add(contactId);
            for (int i = 0; i < cDs.getEvents().size(); i++)
            {
                final String id = cDs.getEvents().get(i).getValue();
                if (firstTime)
                {
                    firstTime = false;
                    sb.append("");
                }
                else
                {
                    sb.append(",");
                }
                sb.append("?");
                selectionArgs.add(id);
            }
            if (!firstTime)
            {
                sb.append("");
            }
            String where = ContactsContract.CommonDataKinds.Event.CONTACT_ID + " = ? AND " + ContactsContract.Data._ID + " IN (" + sb.toString() + ")";
            String[] projection = new String[] {
                    ContactsContract.CommonDataKinds.Event.DATA, ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.IS_PRIMARY
            };
            Cursor pCur = mContext.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI, projection, where, selectionArgs.toArray(new String[selectionArgs.size()]),
                    ContactsContract.CommonDataKinds.Event.TYPE + " " + "ASC");
            TypedItemData item;
            // The list is cleared only after its ids have been copied into selectionArgs; clearing
            // first would leave nothing to query.
            cDs.getEvents().clear();
            try
            {

                if (pCur != null && pCur.getCount() > 0)
                {
                    int dateIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Event.DATA);
                    int typeIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE);
                    int primaryIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Event.IS_PRIMARY);
                    while (pCur.moveToNext())
                    {
                        boolean defaultType = false;
                        String eventName = pCur.getString(dateIndex);
                        String eventType = pCur.getString(typeIndex);
                        String eventLabel = mContext.getResources().getString(
                                ContactsContract.CommonDataKinds.Event.getTypeResource(Integer.valueOf(Integer.parseInt(eventType))));
                        if (pCur.getInt(primaryIndex) > 0)
                        {
                            defaultType = true;
                        }
                        if ((locale.equalsIgnoreCase("zh-CN")))
                        {
                            if (eventLabel.equalsIgnoreCase(ANNIVERSARY_STR))
                            {
                                eventLabel = mContext.getResources().getString(R.string.event_anniversary);

                            }
                            if (eventLabel.equalsIgnoreCase(OTHER_STR))
                            {
                                eventLabel = mContext.getResources().getString(R.string.event_other);

                            }
                            if (eventLabel.equalsIgnoreCase(BIRTHDAY))
                            {
                                eventLabel = mContext.getResources().getString(R.string.event_birthday);

                            }
                        }
                        eventName = getLocalisedEventDate(eventName, locale);
                        item = new TypedItemData(eventLabel, eventName, defaultType);
                        cDs.getEvents().add(item);
                    }
                    // The same entry object is added, so the result holds its refilled list.
                    contactList.add(cDs);
                }
            }
            finally
            {
                if (pCur != null)
                    pCur.close();
            }
        }
        return contactList;
    }

    /**
     * Single-entry form of the event resolution: rows of the first entry's contact whose ids were
     * requested, labelled, swapped for Anniversary, Other and Birthday under zh-CN, dates
     * localized, and both pattern values left at the last date. No match gives an empty list.
     */
    private ArrayList<TypedItemData> getEventsFilledList(ContactData mContactData2)
    {
        final String contactId = mContactData2.getEntries().get(0).getContactId();
        boolean firstTime = true;
        DeviceInfo devInfo = DeviceInfo.getInstance(mContext);
        String locale = devInfo.getLocale();
        StringBuilder sb = new StringBuilder();
        ArrayList<String> selectionArgs = new ArrayList<String>();
        selectionArgs.add(contactId);
        for (int i = 0; i < mContactData2.getEntries().get(0).getEvents().size(); i++)
        {
            final String id = mContactData2.getEntries().get(0).getEvents().get(i).getValue();
            if (firstTime)
            {
                firstTime = false;
                sb.append("");
            }
            else
            {
                sb.append(",");
            }
            sb.append("?");
            selectionArgs.add(id);
        }
        if (!firstTime)
        {
            sb.append("");
        }
        String where = ContactsContract.CommonDataKinds.Event.CONTACT_ID + " = ? AND " + ContactsContract.Data._ID + " IN (" + sb.toString() + ")";
        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Event.DATA, ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.IS_PRIMARY
        };
        Cursor pCur = mContext.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI, projection, where, selectionArgs.toArray(new String[selectionArgs.size()]),
                ContactsContract.CommonDataKinds.Event.TYPE + " " + "ASC");

        ArrayList<TypedItemData> eventList = new ArrayList<TypedItemData>();
        TypedItemData item;
        try
        {

            if (pCur != null && pCur.getCount() > 0)
            {
                int dateIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Event.DATA);
                int typeIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE);
                int primaryIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Event.IS_PRIMARY);
                while (pCur.moveToNext())
                {
                    boolean defaultType = false;
                    String eventName = pCur.getString(dateIndex);
                    String eventType = pCur.getString(typeIndex);
                    String eventLabel = mContext.getResources().getString(
                            ContactsContract.CommonDataKinds.Event.getTypeResource(Integer.valueOf(Integer.parseInt(eventType))));
                    if (pCur.getInt(primaryIndex) > 0)
                    {
                        defaultType = true;
                    }
                    if ((locale.equalsIgnoreCase("zh-CN")))
                    {
                        if (eventLabel.equalsIgnoreCase(ANNIVERSARY_STR))
                        {
                            eventLabel = mContext.getResources().getString(R.string.event_anniversary);

                        }
                        if (eventLabel.equalsIgnoreCase(OTHER_STR))
                        {
                            eventLabel = mContext.getResources().getString(R.string.event_other);

                        }
                        if (eventLabel.equalsIgnoreCase(BIRTHDAY))
                        {
                            eventLabel = mContext.getResources().getString(R.string.event_birthday);

                        }
                    }
                    eventName = getLocalisedEventDate(eventName, locale);
                    item = new TypedItemData(eventLabel, eventName, defaultType);
                    eventList.add(item);
                    stringDisplayTextPatternValue = eventName;
                    stringSpokenTextPatternValue = eventName;
                }
            }
        }
        finally
        {
            if (pCur != null)
                pCur.close();
        }
        return eventList;
    }

    /**
     * Splits a locale tag such as "ko-KR" into language and country, or uses the whole text as the
     * language when there is no dash. It first parses "yyyy-MM-dd" and formats with the locale's
     * best pattern for month, day and year, so "1990-03-15" under en-US gives "March 15, 1990".
     * Otherwise it tries "--MM-dd" with month and day only, so "--03-15" gives "March 15". Text
     * matching neither comes back unchanged. The lint suppression covers getBestDateTimePattern's
     * API-level requirement.
     */
    @SuppressLint("NewApi")
    public String getLocalisedEventDate(String eventName, String language)
    {
        String date3 = null;
        String[] localeParts = language.split("-");
        Locale l = localeParts.length > 1 ? new Locale(localeParts[0], localeParts[1]) : new Locale(language);

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", l);
        String skeleton = "MMMM d yyyy";
        Date date = null;
        // the raw event text is returned when neither date format matches
        String s = eventName;
        try
        {
            // DateFormat.parse reads from the start and need not use the whole text, so
            // "1990-03-15 extra" still parses.
            date = f.parse(eventName);
            String dateFormat = DateFormat.getBestDateTimePattern(l, skeleton);
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, l);
            date3 = formatter.format(date);
            s = date3;
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        if (date == null) // If date not recieved then format should be --MM-DD
        {
            skeleton = "MMMM d";

            // Year-less event dates use this pattern; the parsed Date gets a default year, which
            // the month-day skeleton leaves out of the output.
            f = new SimpleDateFormat("--MM-dd", l);
            try
            {
                date = f.parse(eventName);
                String dateFormat = DateFormat.getBestDateTimePattern(l, skeleton);
                SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, l);
                date3 = formatter.format(date);
                s = date3;
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
        return s;
    }

    /**
     * Resolves the first entry's requested email row ids within its contact, sorted by TYPE. A
     * null TYPE leaves the label null and skips the zh-CN swap for Home, Work and Other. conName
     * ends as the last row's display name and both pattern values as the last address; no match
     * yields an empty list.
     */
    private ArrayList<TypedItemData> getEmailFilledList(ContactData mContactData2)
    {
        final String contactId = mContactData2.getEntries().get(0).getContactId();
        conName = mContactData2.getEntries().get(0).getFullName();
        boolean firstTime = true;
        StringBuilder sb = new StringBuilder();
        DeviceInfo devInfo = DeviceInfo.getInstance(mContext);
        String locale = devInfo.getLocale();
        ArrayList<String> selectionArgs = new ArrayList<String>();
        selectionArgs.add(contactId);
        for (int i = 0; i < mContactData2.getEntries().get(0).getEmails().size(); i++)
        {
            final String id = mContactData2.getEntries().get(0).getEmails().get(i).getValue();
            if (firstTime)
            {
                firstTime = false;
                sb.append("");
            }
            else
            {
                sb.append(",");
            }
            sb.append("?");
            selectionArgs.add(id);
        }
        if (!firstTime)
        {
            sb.append("");
        }
        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.TYPE,
                ContactsContract.CommonDataKinds.Email.LABEL,
                ContactsContract.CommonDataKinds.Email.IS_PRIMARY,
                ContactsContract.CommonDataKinds.Email.DISPLAY_NAME
        };
        Cursor eCur = mContext.getContentResolver().query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?  AND " + ContactsContract.Data._ID
                        + " IN (" + sb.toString() + ")", selectionArgs.toArray(new String[selectionArgs.size()]), ContactsContract.CommonDataKinds.Email.TYPE + " " + "ASC");
        TypedItemData item;
        ArrayList<TypedItemData> emailIds = new ArrayList<TypedItemData>();
        try
        {
            if (eCur != null && eCur.getCount() > 0)
            {
                int addressIndex = eCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS);
                int typeIndex = eCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE);
                int labelIndex = eCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL);
                int primaryIndex = eCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.IS_PRIMARY);
                int nameIndex = eCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);
                while (eCur.moveToNext())
                {
                    String emailAdd = eCur.getString(addressIndex);
                    final String type = eCur.getString(typeIndex);
                    final String customLabel = eCur.getString(labelIndex);
                    conName = eCur.getString(nameIndex);
                    String emailLabel = null;
                    if (type != null)
                    {
                        emailLabel = (String) ContactsContract.CommonDataKinds.Email.getTypeLabel(mContext.getResources(),
                                Integer.parseInt(type), customLabel);
                    }
                    if (emailLabel != null && locale.equalsIgnoreCase("zh-CN"))
                    {
                        if (emailLabel.equalsIgnoreCase(HOME_STR))
                        {
                            emailLabel = mContext.getResources().getString(R.string.email_home);

                        }
                        if (emailLabel.equalsIgnoreCase(WORK_STR))
                        {
                            emailLabel = mContext.getResources().getString(R.string.email_work);

                        }
                        if (emailLabel.equalsIgnoreCase(OTHER_STR))
                        {
                            emailLabel = mContext.getResources().getString(R.string.email_other);

                        }
                    }
                    item = new TypedItemData(emailLabel, emailAdd, false);
                    emailIds.add(item);
                    stringDisplayTextPatternValue = emailAdd;
                    stringSpokenTextPatternValue = emailAdd;
                    if (eCur.getInt(primaryIndex) > 0)
                    {
                        SVoiceLog.info(TAG, "Email cursor primary index is greater than 0");
                    }
                }
            }
        }
        finally
        {
            if (eCur != null)
                eCur.close();
        }
        return emailIds;
    }

    /**
     * Inbox-only SMS content URI, so thread lookups see received messages only.
     */
    private static final Uri SMSDATABASEURI = Uri.parse("content://sms/inbox/");

    /**
     * Returns one item per inbox message on the thread, so an address appears once for each
     * message. A value containing the UnknownSender marker first loses that many leading
     * characters, so "UnknownSender42" queries thread 42.
     */
    private ArrayList<TypedItemData> getPhoneNOFromSMSThreadId(String threadId)
    {
        if (threadId.contains("UnknownSender"))
        {
            threadId = threadId.substring("UnknownSender".length());
        }
        String[] projection = {
                SMSADDRESS, THREAD_ID
        };
        Cursor pCur = mContext.getContentResolver().query(SMSDATABASEURI, projection, THREAD_ID + " = ?", new String[] {
                threadId
        }, null);
        TypedItemData item;
        ArrayList<TypedItemData> phoneNumbers = new ArrayList<TypedItemData>();
        try
        {
            int numberIndex = pCur.getColumnIndex(SMSADDRESS);
            while (pCur.moveToNext())
            {
                String phoneNo = pCur.getString(numberIndex);
                // The address goes second with an empty first argument and a false flag.
                item = new TypedItemData("", phoneNo, false);
                phoneNumbers.add(item);
            }
        }
        finally
        {
            if (pCur != null)
            {
                pCur.close();
            }
        }
        return phoneNumbers;
    }

    /**
     * Unlike the other event helpers there is no contact filter, so the requested Data row ids may
     * belong to different contacts. Each item holds the raw type code text, the row's contact
     * display name and the unformatted event date, in provider order.
     */
    private ArrayList<TypedItemData> getContactEventsListFIlledInfo(ContactData mContactData2)
    {
        boolean firstTime = true;
        StringBuilder sb = new StringBuilder();
        ArrayList<String> selectionArgs = new ArrayList<String>();
        for (int i = 0; i < mContactData2.getEntries().get(0).getContactEventList().size(); i++)
        {
            final String id = mContactData2.getEntries().get(0).getContactEventList().get(i).getValue();
            if (firstTime)
            {
                firstTime = false;
                sb.append("");
            }
            else
            {
                sb.append(",");
            }
            sb.append("?");
            selectionArgs.add(id);
        }
        if (!firstTime)
        {
            sb.append("");
        }
        String where = ContactsContract.Data._ID + " IN (" + sb.toString() + ")";
        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Event.DATA,
                ContactsContract.CommonDataKinds.Event.TYPE,
                ContactsContract.CommonDataKinds.Event.IS_PRIMARY,
                ContactsContract.CommonDataKinds.Event.DISPLAY_NAME
        };
        Cursor pCur = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, where, selectionArgs.toArray(new String[selectionArgs.size()]), null);

        ArrayList<TypedItemData> eventList = new ArrayList<TypedItemData>();
        TypedItemData item;
        try
        {

            if (pCur != null && pCur.getCount() > 0)
            {
                int dateIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Event.DATA);
                int typeIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE);
                int primaryIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Event.IS_PRIMARY);
                int displayNameINdex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Event.DISPLAY_NAME);
                while (pCur.moveToNext())
                {
                    boolean defaultType = false;
                    String eventName = pCur.getString(dateIndex);
                    String eventType = pCur.getString(typeIndex);
                    String eventLabel =
                            mContext.getResources().getString(
                                    ContactsContract.CommonDataKinds.Event.getTypeResource(Integer.valueOf(Integer.parseInt(eventType))));
                    if (pCur.getInt(primaryIndex) > 0)
                    {
                        defaultType = true;
                    }
                    String ContactName = pCur.getString(displayNameINdex);
                    // The three-string constructor receives the type code itself, not a label, in
                    // first position.
                    item = new TypedItemData(eventType, ContactName, eventName);
                    eventList.add(item);
                }
            }
        }
        finally
        {
            if (pCur != null)
                pCur.close();
        }
        return eventList;
    }

    /**
     * Resolves requested Data row ids of mixed kinds within one contact, taking DATA1 as the
     * value, DATA2 as the type and DATA3 as the custom label. The row's mime type picks the
     * labelling rule: phone and postal use their type labels, email and postal get a resource
     * title prefix, events use the event-type string. Any other mime type or a null type leaves
     * the label null.
     */
    private ArrayList<TypedItemData> getSameTypeDetails(ContactData mContactData2)
    {

        final String contactId = mContactData2.getEntries().get(0).getContactId();
        conName = mContactData2.getEntries().get(0).getFullName();
        boolean firstTime = true;
        StringBuilder sb = new StringBuilder();
        ArrayList<String> selectionArgs = new ArrayList<String>();
        selectionArgs.add(contactId);
        for (int i = 0; i < mContactData2.getEntries().get(0).getContactCommonTypeList().size(); i++)
        {
            final String id = mContactData2.getEntries().get(0).getContactCommonTypeList().get(i).getValue();
            if (firstTime)
            {
                firstTime = false;
                sb.append("");
            }
            else
            {
                sb.append(",");
            }
            sb.append("?");
            selectionArgs.add(id);
        }
        if (!firstTime)
        {
            sb.append("");
        }
        String where = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data._ID + " IN (" + sb.toString() + ")";
        String[] projection = new String[] {
                ContactsContract.Data.DATA1, ContactsContract.Data.DATA2, ContactsContract.Data.DATA3, ContactsContract.Data.DATA7, ContactsContract.Data.MIMETYPE,
                ContactsContract.Data.IS_PRIMARY
        };
        Cursor pCur = mContext.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI, projection, where, selectionArgs.toArray(new String[selectionArgs.size()]), null);

        ArrayList<TypedItemData> sametypeList = new ArrayList<TypedItemData>();
        TypedItemData item;
        try
        {

            if (pCur != null && pCur.getCount() > 0)
            {
                while (pCur.moveToNext())
                {
                    boolean defaultType = false;
                    // Columns are read by position, so the projection order DATA1, DATA2, DATA3,
                    // DATA7, MIMETYPE, IS_PRIMARY must be kept.
                    String value = pCur.getString(0);
                    String type = pCur.getString(1);
                    final String customLabel = pCur.getString(2);
                    String mimetype = pCur.getString(4);
                    String label = null;
                    if (type != null)
                    {
                        if ((ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE).equalsIgnoreCase(mimetype))
                        {
                            label = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(mContext.getResources(),
                                    Integer.parseInt(type), customLabel);
                        }
                        else if ((ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE).equalsIgnoreCase(mimetype))
                        {
                            label = (String) ContactsContract.CommonDataKinds.Email.getTypeLabel(mContext.getResources(),
                                    Integer.parseInt(type), customLabel);
                            // A work email becomes the email title resource, a slash and the
                            // platform's work label.
                            label = mContext.getResources().getString(R.string.title_email) + " / " + label;
                        }
                        else if ((ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE).equalsIgnoreCase(mimetype))
                        {
                            label = mContext.getResources().getString(
                                    ContactsContract.CommonDataKinds.Event.getTypeResource(Integer.valueOf(Integer.parseInt(type))));

                        }
                        else if ((ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE).equalsIgnoreCase(mimetype))
                        {
                            label = (String) ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(mContext.getResources(),
                                    Integer.parseInt(type), customLabel);
                            label = mContext.getResources().getString(R.string.title_address) + " / " + label;
                        }
                    }

                    if (pCur.getInt(5) > 0)
                    {
                        defaultType = true;
                    }

                    item = new TypedItemData(label, value, defaultType);
                    sametypeList.add(item);
                }
            }
        }
        finally
        {
            if (pCur != null)
                pCur.close();
        }
        return sametypeList;
    }

    /**
     * Treats the first phone value as a call-log _ID and returns at most one item, only when that
     * row has call type 2, holding the cached type id, its label and the number. Unlike
     * recentCalls, the value is used as is with no prefix removed.
     */
    private ArrayList<TypedItemData> redial(ContactData data)
    {
        String phoneType = null;
        // Only the first phone value of the first entry is used.
        final String id = data.getEntries().get(0).getPhoneNumbers().get(0).getValue();
        String[] projection = new String[] {
                CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NUMBER_TYPE, CallLog.Calls.CACHED_NUMBER_LABEL, CallLog.Calls._ID
        };
        String strSelection = CallLog.Calls.TYPE + " = 2 AND " + CallLog.Calls._ID + " =  ?";
        Cursor redailCursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, strSelection, new String[] {
                id
        }, CallLog.Calls.DATE + " DESC");
        ArrayList<TypedItemData> numbers = new ArrayList<TypedItemData>();
        try
        {

            // moveToFirst already ensures a row exists; the count test repeats that.
            if (redailCursor != null && redailCursor.moveToFirst() && redailCursor.getCount() > 0)
            {
                String phoneNo = redailCursor.getString(redailCursor.getColumnIndex(CallLog.Calls.NUMBER));
                String phoneTypeID = redailCursor.getString(redailCursor.getColumnIndex(CallLog.Calls.CACHED_NUMBER_TYPE));
                String phoneTypeLabel = redailCursor.getString(redailCursor.getColumnIndex(CallLog.Calls.CACHED_NUMBER_LABEL));
                if (phoneTypeID != null)
                {
                    phoneType = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(mContext.getResources(), Integer.parseInt(phoneTypeID), phoneTypeLabel);
                }
                numbers.add(new TypedItemData(phoneTypeID, phoneType, phoneNo));
            }
        }
        finally
        {
            if (redailCursor != null)
                redailCursor.close();
        }
        return numbers;
    }

    /**
     * For each entry, reads the call-log row named by its first phone value and replaces the
     * entry's numbers with that row's type id, label and number, then adds the photo when the
     * entry has a contact id. The first eight characters, the prefix length, are cut without
     * checking them, so a shorter value throws StringIndexOutOfBoundsException, which the
     * SQLiteException handler does not catch.
     */
    private ContactData recentCalls(ContactData conData)
    {
        for (int i = 0; i < conData.getEntries().size(); i++)
        {
            ArrayList<TypedItemData> numbers = new ArrayList<TypedItemData>();
            String id = conData.getEntries().get(i).getPhoneNumbers().get(0).getValue();
            String contactId = conData.getEntries().get(i).getContactId();
            String phoneType = "";
            String[] projection = new String[] {
                    CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NUMBER_TYPE, CallLog.Calls.CACHED_NUMBER_LABEL, CallLog.Calls._ID
            };
            String strSelection = CallLog.Calls._ID + " = ?";
            Cursor recentCallCursor = null;
            try
            {
                // No call-type filter applies here, so any logged call with that id is returned.
                recentCallCursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, strSelection, new String[] {
                        id.substring("abcd1234".length())
                }, CallLog.Calls.DATE + " DESC");
                if (recentCallCursor != null && recentCallCursor.getCount() > 0)
                {
                    while (recentCallCursor.moveToNext())
                    {
                        // This would allow you get several phone numbers
                        String phoneNo = recentCallCursor.getString(recentCallCursor.getColumnIndex(CallLog.Calls.NUMBER));
                        String phoneTypeID = recentCallCursor.getString(recentCallCursor.getColumnIndex(CallLog.Calls.CACHED_NUMBER_TYPE));
                        String phoneTypeLabel = recentCallCursor.getString(recentCallCursor.getColumnIndex(CallLog.Calls.CACHED_NUMBER_LABEL));
                        if (phoneTypeID != null)
                        {
                            phoneType = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(mContext.getResources(), Integer.parseInt(phoneTypeID), phoneTypeLabel);
                        }
                        numbers.add(new TypedItemData(phoneTypeID, phoneType, phoneNo));
                    }
                }
            }
            catch (SQLiteException e)
            {
                Log.d("Call SQLiteException", e.toString());
            }
            finally
            {
                if (recentCallCursor != null)
                    recentCallCursor.close();
            }
            // The list is replaced even when no row matched, leaving the entry with no numbers.
            conData.getEntries().get(i).setPhoneNumbers(numbers);
            if (contactId != null && !contactId.isEmpty())
            {
                conData.getEntries().get(i).setImageBitmap(getContactPhoto(contactId));
            }
        }
        return conData;
    }

    /**
     * Handles a wrapped request: resets the pattern values, refills the first entry's list for the
     * action and compares its size before and after. The result map always holds four keys: the
     * display and spoken pattern values, the data object, possibly null, and the override flag as
     * the text "true" or "false". This overload does not set the action or mContactData fields.
     */
    @SuppressWarnings("unchecked")
    public HashMap<String, String> dataActionExecutor(SVAction svAction)
    {
        SVoiceLog.debug("SVoiceProfiling", "Native App Interacted :: " + System.currentTimeMillis());
        SVAction contactObject = svAction;
        // Fresh empty strings, so a request that takes no fill branch puts empty text, not the
        // previous request's text, into the map.
        stringDisplayTextPatternValue = new String();
        stringSpokenTextPatternValue = new String();
        ContactData contactData = (ContactData) contactObject.getData();
        // A raw HashMap lets the ContactData and the strings share one map; the unchecked warning
        // from the puts is suppressed on the method.
        HashMap hashMap = new HashMap<>();
        SVoiceLog.debug(ContactsNativeDataHandler.class.getSimpleName(), "PLM ::  checking for response overriding ");

        String overrrideSuccess = "false";
        String mAction = contactData.getAction();

        // Show Group - List Contacts is checked before the entry test because its contacts live in
        // the group list, not in entries.
        if (mAction.equalsIgnoreCase("Show Group - List Contacts"))
        {
            if (contactData != null)
            {
                contactData = getContactInfoFilled(contactData);
            }
        }
        else if (contactData.getEntries() == null || contactData.getEntries().size() < 1)
        {

        }
        else
        // entries are present
        {
            // Entries are present here; a null or empty entry list took the empty branch above and
            // returns the data untouched with empty pattern values and "false".
            if (mAction.equalsIgnoreCase("List Contacts With Event Type"))
            {
                contactData.setEntries(getEventsFilledForList(contactData));
            }
            else
            {
                // Other actions need a non-empty contact id on the first entry; without one the
                // data is returned unchanged and not overridden.
                if (contactData.getEntries() != null && contactData.getEntries().size() > 0 && contactData.getEntries().get(0).getContactId() != null
                        && !contactData.getEntries().get(0).getContactId().isEmpty())
                {
                    // "true" here means the provider has no Data row left for this contact.
                    overrrideSuccess = checkForOverridingResp(contactData.getEntries().get(0).getContactId());
                    // while checking for overriding response if condition returns truue it means contact id is not present in db. ie message should be updated
                    SVoiceLog.debug(ContactsNativeDataHandler.class.getSimpleName(), "PLM ::  response need not to be  overriden");

                    if (mAction.equalsIgnoreCase("List Phone Types") || mAction.equalsIgnoreCase("Show All Contact Phones") || mAction.equalsIgnoreCase("List Matched Phones")
                            || mAction.equalsIgnoreCase("List Matched Numbers") || mAction.equalsIgnoreCase("List Alternate Phone Types") || mAction.equalsIgnoreCase("Contact Phone Info")
                            || mAction.equalsIgnoreCase("Contact Matched Phone Info") || mAction.equalsIgnoreCase("Contact Alternate Phone Info"))
                    {
                        // The count before refilling is compared with the count after: if the
                        // request named 3 phone rows and only 2 still exist, 3 differs from 2 and
                        // the response is overridden.
                        int overrideCheckCOunter = contactData.getEntries().get(0).getPhoneNumbers().size();
                        contactData.getEntries().get(0).setPhoneNumbers(getPhoneNoFilledList(contactData));
                        // conName now holds the last matched row's display name, or the request's
                        // own name if nothing matched.
                        if (conName != null)
                        {
                            contactData.getEntries().get(0).setFullName(conName);
                        }
                        if (overrideCheckCOunter != contactData.getEntries().get(0).getPhoneNumbers().size())
                        {
                            overrrideSuccess = "true";
                        }
                    }
                    else if (mAction.equalsIgnoreCase("List Address Types") || mAction.equalsIgnoreCase("List Alternate Address Types") || mAction.equalsIgnoreCase("Show All Contact Addresses")
                            || mAction.equalsIgnoreCase("Confirm Directions to Contact") || mAction.equalsIgnoreCase("Contact Address Info") || mAction.equalsIgnoreCase("Contact Matched Address Info")
                            || mAction.equalsIgnoreCase("Contact Alternate Address Info") || mAction.equalsIgnoreCase("List Matched Addresses")
                            || mAction.equalsIgnoreCase("Directions to Contact"))
                    {
                        int overrideCheckCOunter = contactData.getEntries().get(0).getAddresses().size();
                        contactData.getEntries().get(0).setAddresses(getAddressFilledList(contactData));
                        if (conName != null)
                        {
                            contactData.getEntries().get(0).setFullName(conName);
                        }
                        if (overrideCheckCOunter != contactData.getEntries().get(0).getAddresses().size())
                        {
                            overrrideSuccess = "true";
                        }
                    }
                    else if (mAction.equalsIgnoreCase("List Email Types") || mAction.equalsIgnoreCase("List Alternate Email Types") || mAction.equalsIgnoreCase("Show All Contact Emails")
                            || mAction.equalsIgnoreCase("Contact Email Info") || mAction.equalsIgnoreCase("List Matched Emails") || mAction.equalsIgnoreCase("Contact Matched Email Info")
                            || mAction.equalsIgnoreCase("Contact Alternate Email Info"))
                    {

                        int overrideCheckCOunter = contactData.getEntries().get(0).getEmails().size();
                        contactData.getEntries().get(0).setEmails(getEmailFilledList(contactData));
                        if (conName != null)
                        {
                            contactData.getEntries().get(0).setFullName(conName);
                        }
                        if (overrideCheckCOunter != contactData.getEntries().get(0).getEmails().size())
                        {
                            overrrideSuccess = "true";
                        }
                    }
                    else if (mAction.equalsIgnoreCase("List Event Types") || mAction.equalsIgnoreCase("Show All Contact Events") || mAction.equalsIgnoreCase("List Alternate Event Types")
                            || mAction.equalsIgnoreCase("Contact Event Info") || mAction.equalsIgnoreCase("Contact Alternate Event Info") || mAction.equalsIgnoreCase("Contact Matched Event Info"))
                    {
                        int overrideCheckCOunter = contactData.getEntries().get(0).getEvents().size();
                        contactData.getEntries().get(0).setEvents(getEventsFilledList(contactData));
                        if (conName != null)
                        {
                            contactData.getEntries().get(0).setFullName(conName);
                        }
                        if (overrideCheckCOunter != contactData.getEntries().get(0).getEvents().size())
                        {
                            overrrideSuccess = "true";
                        }
                        // For single-event info actions the data object is dropped even when
                        // nothing was overridden, so only the pattern values, the last formatted
                        // date, reach the caller.
                        if ((mAction.equalsIgnoreCase("Contact Event Info") || mAction.equalsIgnoreCase("Contact Alternate Event Info") || mAction.equalsIgnoreCase("Contact Matched Event Info")))
                        {
                            contactData = null;
                        }
                    }
                    else if (mAction.equalsIgnoreCase("All Contact Info By Type"))
                    {
                        int overrideCheckCOunter = contactData.getEntries().get(0).getContactCommonTypeList().size();
                        contactData.getEntries().get(0).setContactCommonTypeList(getSameTypeDetails(contactData));
                        if (conName != null)
                        {
                            contactData.getEntries().get(0).setFullName(conName);
                        }
                        if (overrideCheckCOunter != contactData.getEntries().get(0).getContactCommonTypeList().size())
                        {
                            overrrideSuccess = "true";
                        }
                    }
                    // When overriding, both texts become one resource string and the data is
                    // dropped, so the caller gets a fixed message instead of contact details.
                    if ("true".equalsIgnoreCase(overrrideSuccess))
                    {
                        SVoiceLog.debug(ContactsNativeDataHandler.class.getSimpleName(), "PLM ::  response is  overriden contact id not present");
                        stringDisplayTextPatternValue = mContext.getResources().getString(R.string.contacts_override_display_tts_text);
                        stringSpokenTextPatternValue = stringDisplayTextPatternValue;
                        contactData = null;
                    }
                }
            }
        }
        // These four keys make up the whole result; the data object may be null.
        hashMap.put("tag_display_pattern_value", stringDisplayTextPatternValue);
        hashMap.put("tag_spoken_pattern_value", stringSpokenTextPatternValue);
        hashMap.put("data_object", contactData);
        // The flag stays "false" unless a missing contact or a size change set it to "true".
        hashMap.put("override_resp", overrrideSuccess);

        return hashMap;
    }

    /**
     * Returns the text "false" when the contact still has at least one Data row and "true" when it
     * has none or the cursor is null; the text form matches the override flag stored in the map.
     */
    private String checkForOverridingResp(String conId)
    {

        Cursor cCur = mContext.getContentResolver().query(
               ContactsContract.Data.CONTENT_URI, new String[] {
                ContactsContract.CommonDataKinds.Email.DISPLAY_NAME
                }, ContactsContract.Data.CONTACT_ID + " = ?", new String[] {
                conId
                }, null);
        try
        {

            if (cCur != null)
            {
                if (cCur.getCount() > 0)
                {
                    // contact id is preset so no need to overriding
                    return "false";
                }

            }
        }
        finally
        {
            if (cCur != null)
                cCur.close();
        }
        return "true";
    }

    /**
     * Chooses one number for a contact. With a type, the first phone row whose label is contained
     * in the requested type text wins; without one, rows are sorted primary first and the first
     * primary row wins, else the first row of type 2. If nothing qualifies, the last row's number
     * is returned, or null when the contact has no phone rows.
     */
    private String performAvoidanceLogic(String contactId, String phoneType)
    {
        String phoneNo = null;
        if (phoneType != null && !phoneType.isEmpty()) // type is accepted we have to find the type for the same
        {
            Cursor pCur = mContext.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {
                            ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL
                    }, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {
                            contactId
                    }, null);
            try
            {

                if (pCur != null && pCur.getCount() > 0)
                {
                    int numberIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    int labelIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL);
                    while (pCur.moveToNext())
                    {
                        phoneNo = pCur.getString(numberIndex);
                        final String type = pCur.getString(typeIndex);
                        final String customLabel = pCur.getString(labelIndex);
                        String phoneLabel = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(mContext.getResources(),
                                Integer.parseInt(type), customLabel);
                        // The test is containment in the requested text, so a requested "Work Fax"
                        // also matches a plain "Work" label if that row comes first; phoneNo is
                        // set before the test, which is why a miss leaves the last row's number.
                        if (phoneType.contains(phoneLabel))
                        {
                            return phoneNo;
                        }
                    }
                }
            }
            finally
            {
                if (pCur != null)
                    pCur.close();
            }
        }
        else
        // no type given: prefer the primary number, then a mobile number
        {
            // IS_PRIMARY DESC places any primary row first, so the loop meets it before any
            // non-primary row.
            Cursor pCur = mContext.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {
                            ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL,
                            ContactsContract.CommonDataKinds.Phone.IS_PRIMARY
                    }, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {
                            contactId
                    }, ContactsContract.CommonDataKinds.Phone.IS_PRIMARY + " DESC");

            try
            {

                if (pCur != null)
                {
                    if (pCur.moveToFirst() && pCur.getCount() > 0)
                    {
                        do
                        {
                            phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            if (pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.IS_PRIMARY)) > 0)
                            {
                                return phoneNo; // primary is available
                            }
                            else
                            {

                                // The type is read as an int here, while the other helpers parse
                                // it from text.
                                if (pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)) == 2)
                                {
                                    return phoneNo;
                                }
                            }
                        } while (pCur.moveToNext());
                    }
                }
            }
            finally
            {
                if (pCur != null)
                    pCur.close();
            }
        }
        // Holds the last number read, or null when the contact had no phone rows.
        return phoneNo;
    }
}
