// Stub backend part: the event's surveys (seeded from surveys.json) and each user's responses to
// them; lists a user's unanswered surveys and answered responses, opens a survey or a response,
// and stores submitted answers. A survey takes one response per user, or up to maxResponses when
// it is multi-response.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class SurveysPart implements StubBackend.Part {
    private final JsonArray surveys;
    /** every user's responses, oldest first */
    private final JsonArray responses;
    private int lastResponseNumber;

    SurveysPart(StubBackend backend) throws IOException {
        JsonObject data = backend.load("surveys.json");
        surveys = data.getAsJsonArray("surveys");
        responses = data.getAsJsonArray("responses");
        lastResponseNumber = responses.size();
    }

    @Override
    public JsonObject answer(String user, String path, JsonObject body) {
        switch (path) {
            case "survey_list":
                return list(user, StubBackend.text(body, "status"));
            case "survey_by_id":
                return open(user, body);
            case "survey_submit":
                return submit(user, body);
            default:
                return null;
        }
    }

    /**
     * ANSWERED: the user's responses, latest first; otherwise the surveys the user may still answer.
     */
    private JsonObject list(String user, String status) {
        JsonArray list = new JsonArray();
        if (status.equals("ANSWERED")) {
            for (int i = responses.size() - 1; i >= 0; i--) {
                JsonObject response = responses.get(i).getAsJsonObject();
                if (StubBackend.text(response, "userId").equals(user)) {
                    JsonObject row = summary(find(StubBackend.text(response, "surveyId")));
                    row.addProperty("responseId", StubBackend.text(response, "id"));
                    row.addProperty("responseEndedAtMilli", StubBackend.text(response, "responseEndedAtMilli"));
                    list.add(row);
                }
            }
        } else {
            for (JsonElement survey : surveys) {
                if (responsesOf(user, survey.getAsJsonObject()).size() < quota(survey.getAsJsonObject())) {
                    list.add(summary(survey.getAsJsonObject()));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("surveys", list);
        return StubBackend.status(200, "", data);
    }

    /**
     * A survey's questions: with the answers of the asked response (status ANSWERED), or of the
     * latest one once the user has used up the survey's quota; else unanswered, under a new
     * response id for the submit.
     */
    private JsonObject open(String user, JsonObject body) {
        JsonObject survey = find(StubBackend.text(body, "surveyId"));
        if (survey == null) {
            return StubBackend.status(404, "Survey not found");
        }
        List<JsonObject> given = responsesOf(user, survey);
        JsonObject response = null;
        if (StubBackend.text(body, "status").equals("ANSWERED")) {
            for (JsonObject candidate : given) {
                response = StubBackend.text(candidate, "id").equals(StubBackend.text(body, "responseId")) ? candidate : response;
            }
            if (response == null) {
                return StubBackend.status(404, "Response not found");
            }
        } else if (given.size() >= quota(survey)) {
            response = given.get(given.size() - 1);
        }
        JsonArray questions = new JsonArray();
        for (JsonElement element : survey.getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject().deepCopy();
            if (response != null) {
                question.addProperty("answer", StubBackend.text(response.getAsJsonObject("answers"), StubBackend.text(question, "id")));
            }
            questions.add(question);
        }
        JsonObject data = new JsonObject();
        data.addProperty("surveyStatus", response == null ? "UNANSWERED" : "ANSWERED");
        data.addProperty("isMultiResponse", StubBackend.text(survey, "isMultiResponse"));
        data.addProperty("messageOnSubmit", StubBackend.text(survey, "messageOnSubmit"));
        data.addProperty("responseId", response == null ? "r" + (++lastResponseNumber) : StubBackend.text(response, "id"));
        // a timed survey counts down while it is taken, not while a response is read
        data.addProperty("isTimed", response == null ? StubBackend.text(survey, "isTimed") : "NO");
        data.add("timerMinutes", survey.get("timerMinutes"));
        data.add("timerSeconds", survey.get("timerSeconds"));
        data.add("surveyQuestionList", questions);
        return StubBackend.status(200, "", data);
    }

    /**
     * Stores the answers as the user's response, refused once the survey's quota is used up;
     * tells whether the quota is used up now.
     */
    private JsonObject submit(String user, JsonObject body) {
        JsonObject survey = find(StubBackend.text(body, "surveyId"));
        if (survey == null) {
            return StubBackend.status(404, "Survey not found");
        }
        JsonObject data = new JsonObject();
        if (responsesOf(user, survey).size() >= quota(survey)) {
            data.addProperty("isQuotaExceed", "YES");
            return StubBackend.status(400, "You have already answered this survey as often as it allows", data);
        }
        JsonObject answers = new JsonObject();
        if (body.has("answers")) {
            for (JsonElement element : body.getAsJsonArray("answers")) {
                answers.addProperty(StubBackend.text(element.getAsJsonObject(), "questionId"), StubBackend.text(element.getAsJsonObject(), "answer"));
            }
        }
        JsonObject response = new JsonObject();
        String responseId = StubBackend.text(body, "responseId");
        response.addProperty("id", responseId.isEmpty() ? "r" + (++lastResponseNumber) : responseId);
        response.addProperty("surveyId", StubBackend.text(survey, "id"));
        response.addProperty("userId", user);
        response.addProperty("responseType", StubBackend.text(body, "responseType"));
        response.addProperty("responseEndedAtMilli", "" + System.currentTimeMillis());
        response.add("answers", answers);
        responses.add(response);
        data.addProperty("responseId", StubBackend.text(response, "id"));
        data.addProperty("isQuotaExceed", responsesOf(user, survey).size() >= quota(survey) ? "YES" : "NO");
        return StubBackend.status(200, "", data);
    }

    private JsonObject find(String surveyId) {
        for (JsonElement survey : surveys) {
            if (StubBackend.text(survey.getAsJsonObject(), "id").equals(surveyId)) {
                return survey.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> responsesOf(String user, JsonObject survey) {
        List<JsonObject> given = new ArrayList<>();
        for (JsonElement element : responses) {
            JsonObject response = element.getAsJsonObject();
            if (StubBackend.text(response, "userId").equals(user) && StubBackend.text(response, "surveyId").equals(StubBackend.text(survey, "id"))) {
                given.add(response);
            }
        }
        return given;
    }

    private static int quota(JsonObject survey) {
        return StubBackend.text(survey, "isMultiResponse").equalsIgnoreCase("YES") ? survey.get("maxResponses").getAsInt() : 1;
    }

    private static JsonObject summary(JsonObject survey) {
        JsonObject row = new JsonObject();
        row.addProperty("id", StubBackend.text(survey, "id"));
        row.addProperty("title", StubBackend.text(survey, "title"));
        return row;
    }
}
