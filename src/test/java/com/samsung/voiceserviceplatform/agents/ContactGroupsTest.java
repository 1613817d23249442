/*
 * Seeds two contacts, two groups and one group-membership data row per contact. It then checks
 * that the group list shows each group with its member count and member names. Tapping Work must
 * open a detail widget with Ben Stone's number.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertTrue;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "show my contact groups" lists the groups; tapping one shows its members. */
@RunWith(RobolectricTestRunner.class)
public class ContactGroupsTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void groupsAreListedAndATappedGroupShowsItsMembers() throws Exception {
        host = new Host().afterFirstRun();
        Rows.contact(host, 1, "Anna Lee", "5550123");
        Rows.contact(host, 2, "Ben Stone", "5550177");
        Rows.insert(host, "content://com.android.contacts/groups", "_id", 1, "title", "Family");
        Rows.insert(host, "content://com.android.contacts/groups", "_id", 2, "title", "Work");
        // Each membership row ties a contact_id to a group _id through data1 under the Rows.MEMBER
        // mimetype: contact 1 joins Family (1) and contact 2 joins Work (2).
        Rows.insert(host, "content://com.android.contacts/data", "contact_id", 1, "mimetype", Rows.MEMBER, "data1", 1);
        Rows.insert(host, "content://com.android.contacts/data", "contact_id", 2, "mimetype", Rows.MEMBER, "data1", 2);
        host.launch();

        host.run("show my contact groups");
        assertTrue(host.screen().toString(),
                host.screen().contains("ContactsGroupChoiceWidget: Family | (1) | Anna Lee | Work | (1) | Ben Stone"));

        host.run("tap:Work");
        assertTrue(host.screen().toString(), host.screen().contains("ContactsGroupDetailWidget: Work | Ben Stone | 5550177"));
    }
}
