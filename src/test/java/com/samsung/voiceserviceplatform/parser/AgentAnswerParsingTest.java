/*
 * Feeds canned NLU server answers through a subclass of the app's parser that records the data of
 * every application action it creates. For each agent row it checks three things: exactly one such
 * action was built, its data class has the expected simple name, and a sample string can be
 * reached somewhere inside it. The answers come from one classpath JSON resource, keyed by agent
 * name. Smaller tests use inline answers: one with no agent responses, a contacts list with
 * partial name matches, and an empty movie list. A reflective helper walks the built object graph
 * to find the sample string.
 */
package com.samsung.voiceserviceplatform.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.samsung.voiceserviceplatform.SVAction;
import com.samsung.voiceserviceplatform.database.ContactData;
import com.samsung.voiceserviceplatform.database.ContactDescData;
import com.samsung.voiceserviceplatform.database.NaverData;
import com.samsung.voiceserviceplatform.database.SVActionData;
import com.samsung.voiceserviceplatform.upload.PLMUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Each agent's NLU answer is parsed into that agent's data object; a broken answer builds none. */
@RunWith(RobolectricTestRunner.class)
public class AgentAnswerParsingTest {
    /**
     * Agent, the data class its parser builds, and a value of the answer that must end up in it.
     */
    private static final String[][] EXPECTED = {
        {"Contacts", "ContactData", "Show Phone Book"},
        {"Alarm", "AlarmInfoData", "07:30"},
        {"Memo", "MemoData", "buy milk"},
        {"Settings", "SettingsData", "Turn Wi-Fi On"},
        {"Weather", "WeatherData", "Paris"},
        {"Clock", "ClockData", "07:30 PM"},
        {"Calendar", "CalendarData", "Dentist"},
        {"WebSearch", "SamsungWebSearchData", "https://search.example/?q=best+pizza"},
        {"Naver", "NaverData", "https://search.example/?q=today+news"},
        {"WolframAlpha", "WolframAlphaData", "https://img.example/result.gif"},
        {"HFD", "ContactData", "5551234567"},
        {"System", "SystemData", "Volume Up"},
        {"Timer", "TimerData", "Timer Started"},
        {"POI", "LocalSearchData", "City Hall, Springfield"},
        {"Launch Apps", "AppInfoData", "com.example.notes"},
        {"Fun Questions", "FunQuestionData", "greeting"},
        {"News", "SamsungNewsData", "Example headline"},
        {"Music", "MusicData", "Play"},
    };

    /** The parser as the app runs it, recording the data of each action it builds. */
    private static class RecordingParser extends SamsungParser {
        /**
         * Holds only data of application-type actions, in the order they were created, so its size
         * counts the agent results and ignores other action types.
         */
        final List<SVActionData> built = new ArrayList<>();

        @Override
        public SVAction createSVAction(String utteranceId, String driverRequestId, int typeId,
                int applicationId, SVActionData data) {
            // Only records the data; the call to super still runs, so the parser's own flow is
            // unchanged.
            if (typeId == SVAction.ACTION_TYPE_APPLICATION) {
                built.add(data);
            }
            return super.createSVAction(utteranceId, driverRequestId, typeId, applicationId, data);
        }
    }

    @Test
    public void eachAgentAnswerBuildsItsDataObject() throws Exception {
        // The device has free storage, which the memo parser checks before it saves.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        JSONObject answers;
        try (InputStream in = getClass().getResourceAsStream("/nlu/agent-answers.json")) {
            // The whole resource is read and decoded as UTF-8 before it is parsed into one object
            // keyed by agent name.
            answers = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (String[] expected : EXPECTED) {
            // A fresh parser per agent keeps each agent's recorded list separate.
            RecordingParser parser = new RecordingParser();
            // The agent's entry is serialised back to a string, the form in which the parser
            // receives it from the server.
            parser.handleServerResponse(answers.getJSONObject(expected[0]).toString(), 103, "1", "-1", true);

            // The agent name is the assertion message, so a failure names the row that broke.
            assertEquals(expected[0], 1, parser.built.size());
            Object data = parser.built.get(0).getData();
            // Some parsers build a list. The class check uses its first element, while holds
            // searches the whole list. An empty list fails here with an exception rather than an
            // assertion.
            Object first = data instanceof List ? ((List<?>) data).get(0) : data;
            assertEquals(expected[0], expected[1], first.getClass().getSimpleName());
            // A new identity map for each search means that objects visited for one agent don't
            // block the next search.
            assertTrue(expected[0] + " holds " + expected[2], holds(data, expected[2], new IdentityHashMap<>()));
        }
    }

    @Test
    public void answerWithoutAgentResponsesBuildsNothing() throws Exception {
        RecordingParser parser = new RecordingParser();
        // The result has a type and a result code but no agentResponses array, so the parser must
        // create no application action at all.
        parser.handleServerResponse("{\"result\":{\"type\":\"Agent Response\",\"resultCode\":{\"value\":\"0x00000000\"}}}",
                103, "1", "-1", true);
        assertEquals(0, parser.built.size());
    }

    @Test
    public void partialNameListKeepsEachContactsName() throws Exception {
        // The two contact ids come from the app's own encoder so that the parser accepts them.
        // Only the first contact is starred, which checks that an optional field missing on the
        // second entry does not drop it.
        String answer = """
            {"result":{"type":"Agent Response","resultCode":{"value":"0x00000000"},"agentResponses":[{
             "agent":"Contacts","dataType":"Partial Name List",
             "action":{"type":"Get Selection","name":"List Partial Name Matches"},
             "utterance":"show Ann's number","displayText":"Which Ann?","spokenText":"Which Ann?",
             "data":{"searchedName":{"value":"Ann"},"contacts":[
              {"contactID":{"value":"svr:%s"},"contactName":{"value":"Anna Lee"},"starred":{"value":"1"}},
              {"contactID":{"value":"svr:%s"},"contactName":{"value":"Anne Shaw"}}]}}]}}
            """.formatted(PLMUtils.encodedId(7, "con"), PLMUtils.encodedId(8, "con"));
        RecordingParser parser = new RecordingParser();
        parser.handleServerResponse(answer, 103, "1", "-1", true);

        assertEquals(1, parser.built.size());
        // Entries keep the answer's order, so index 0 is the first contact given.
        List<ContactDescData> entries = ((ContactData) parser.built.get(0).getData()).getEntries();
        assertEquals("Anna Lee", entries.get(0).getFullName());
        assertEquals("Anne Shaw", entries.get(1).getFullName());
    }

    @Test
    public void emptyNaverMovieListGivesAnEmptyList() throws Exception {
        RecordingParser parser = new RecordingParser();
        // The movies array is empty while moreUrl is set. One data object must still be built.
        parser.handleServerResponse("""
            {"result":{"type":"Agent Response","resultCode":{"value":"0x00000000"},"agentResponses":[{
             "agent":"Naver","dataType":"naver-movies","action":{"type":"Task Complete","name":"Movie Search"},
             "utterance":"find movies on Naver","displayText":"No movies found.","spokenText":"No movies found.",
             "data":{"moreUrl":{"value":"http://movie.naver.com/"},"movies":[]}}]}}
            """, 103, "1", "-1", true);

        assertEquals(1, parser.built.size());
        // A size of 0 shows the choice list exists and is empty, not null.
        assertEquals(0, ((NaverData) parser.built.get(0).getData()).getNaverMovieChoiceData().size());
    }

    /** Whether the value stands in the object or anything it refers to. */
    private static boolean holds(Object object, String value, Map<Object, Boolean> seen) throws IllegalAccessException {
        // Returns false for null. put returns the previous mapping, so an object already seen
        // (compared by identity) returns false, which stops cycles and repeated shared objects.
        if (object == null || seen.put(object, true) != null) {
            return false;
        }
        if (object instanceof CharSequence) {
            // Only a whole-string match counts, so "07:30" does not match "07:30 PM".
            return object.toString().equals(value);
        }
        // Lists and sets are searched element by element. A Map is not a Collection, so it falls
        // through to the package check below.
        if (object instanceof Collection) {
            for (Iterator<?> it = ((Collection<?>) object).iterator(); it.hasNext(); ) {
                if (holds(it.next(), value, seen)) {
                    return true;
                }
            }
            return false;
        }
        // Primitive arrays are skipped because they cannot be cast to Object[] and cannot hold a
        // string.
        if (object.getClass().isArray() && !object.getClass().getComponentType().isPrimitive()) {
            for (Object item : (Object[]) object) {
                if (holds(item, value, seen)) {
                    return true;
                }
            }
            return false;
        }
        // Only classes under the app's own package prefix are opened by reflection. Any other
        // type, such as a boxed number or a java.util map, ends the search for that branch.
        if (!object.getClass().getName().startsWith("com.samsung")) {
            return false;
        }
        // Walks up the superclass chain, so inherited fields are searched too. Static and
        // primitive fields are skipped.
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
                    // Needed to read private fields. Without it, get throws
                    // IllegalAccessException.
                    field.setAccessible(true);
                    if (holds(field.get(object), value, seen)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
