// Backend replacement: the exam info, attempts, answers, results, proctoring endpoints of the platform API.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Exams come from the seed's "exams" table (each names its course content and holds its questions
 * with their correct option ids); attempts, proctoring sessions, snapshots and enrolled identities
 * are kept in the tables "examAttempts", "proctoringSessions", "proctoringSnapshots" and
 * "proctoringIdentities". Scores, the pass mark, the attempts limit and the time limit are worked
 * out here from the exam's own data.
 */
public final class ExamRoutes {
    private ExamRoutes() {
    }

    private static final String MEDIA = "https://media.lessonhub.example/proctoring/";

    public static void register(Router r, Store s) {
        r.get("api/exam-attempts/info/{courseContentId}", req -> {
            JsonObject user = s.requireUser(req);
            JsonObject exam = examForContent(s, user, req.params.get("courseContentId"));
            JsonObject page = new JsonObject();
            page.add("exam", examInfo(s, exam, user));
            return page;
        });

        r.post("api/exam-attempts/start", req -> {
            JsonObject user = s.requireUser(req);
            JsonObject exam = examForContent(s, user, req.required("courseContentId", "courseContentId is required."));
            JsonObject active = activeAttempt(s, exam, user);
            if (active != null) return Store.ok(session(exam, active), "Your attempt in progress was resumed.");
            String refusal = refusal(s, exam, user);
            if (refusal != null) throw new ApiError(400, refusal);
            long seq = s.nextId("examAttempts", "seq");
            int number = attempts(s, exam, user).size() + 1;
            JsonObject a = new JsonObject();
            a.addProperty("seq", seq);
            a.addProperty("id", "ea-" + seq);
            a.addProperty("userId", user.get("id").getAsString());
            a.addProperty("examId", str(exam, "examId"));
            a.addProperty("attemptNumber", number);
            a.addProperty("attemptCode", str(exam, "examCode") + "-" + number);
            a.addProperty("status", "InProgress");
            a.addProperty("startedAt", Store.now());
            a.add("answers", new JsonObject());
            s.table("examAttempts").add(a);
            return Store.ok(session(exam, a), "Your attempt has started.");
        });

        r.get("api/exam-attempts/my-report", req -> report(s, s.requireUser(req)));

        r.get("api/exam-attempts/{attemptId}", req -> {
            JsonObject a = ownAttempt(s, req);
            JsonObject exam = examOf(s, a);
            if (!inProgress(a)) throw new ApiError(400, "This attempt has already been submitted.");
            return session(exam, a);
        });

        r.post("api/exam-attempts/{attemptId}/answer", req -> {
            JsonObject a = ownAttempt(s, req);
            JsonObject exam = examOf(s, a);
            if (!inProgress(a)) throw new ApiError(400, "This attempt is over; answers can no longer be changed.");
            String aqId = req.required("attemptQuestionId", "attemptQuestionId is required.");
            JsonObject question = questionOf(exam, a, aqId);
            Set<String> chosen = ids(req.str("selectedOptionIds"));
            Set<String> known = new HashSet<>();
            for (JsonElement o : question.getAsJsonArray("options")) known.add(str(o.getAsJsonObject(), "id"));
            if (!known.containsAll(chosen)) throw new ApiError(400, "An answer names an option this question does not have.");
            if (!"MultipleChoice".equalsIgnoreCase(str(question, "questionTypeId")) && chosen.size() > 1) {
                throw new ApiError(400, "Only one option may be chosen for this question.");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("selectedOptionIds", String.join(",", chosen));
            answer.addProperty("isMarkedForReview", req.json().has("isMarkedForReview") && req.json().get("isMarkedForReview").getAsBoolean());
            answer.addProperty("timeSpentSeconds", req.json().has("timeSpentSeconds") ? req.json().get("timeSpentSeconds").getAsInt() : 0);
            answer.addProperty("savedAt", Store.now());
            a.getAsJsonObject("answers").add(aqId, answer);

            JsonObject out = new JsonObject();
            out.addProperty("attemptQuestionId", aqId);
            out.addProperty("status", status(answer));
            return Store.ok(out, "Answer saved.");
        });

        r.post("api/exam-attempts/{attemptId}/submit", req -> {
            JsonObject a = ownAttempt(s, req);
            JsonObject exam = examOf(s, a);
            if (inProgress(a)) grade(exam, a, Instant.now());
            return Store.ok(result(exam, a), "Your exam has been submitted.");
        });

        r.get("api/exam-attempts/{attemptId}/result", req -> {
            JsonObject a = ownAttempt(s, req);
            JsonObject exam = examOf(s, a);
            if (inProgress(a)) throw new ApiError(400, "This attempt has not been submitted yet.");
            return result(exam, a);
        });

        r.post("api/proctoring/snapshot", req -> {
            JsonObject user = s.requireUser(req);
            byte[] image = picture(req.required("imageBase64", "imageBase64 is required."));
            long id = s.nextId("proctoringSnapshots", "id");
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("userId", user.get("id").getAsString());
            row.addProperty("clientSessionId", req.str("clientSessionId"));
            row.addProperty("takenAt", Store.now());
            row.addProperty("bytes", image.length);
            row.addProperty("url", MEDIA + "snapshots/" + id + ".jpg");
            s.table("proctoringSnapshots").add(row);
            JsonObject out = new JsonObject();
            out.add("url", row.get("url"));
            return Store.ok(out, "Snapshot saved.");
        });

        r.post("api/proctoring/sync", req -> {
            JsonObject user = s.requireUser(req);
            String userId = user.get("id").getAsString();
            if (!req.json().has("sessions") || !req.json().get("sessions").isJsonArray()) throw new ApiError(400, "sessions is required.");
            int upserted = 0, inserted = 0, duplicates = 0;
            JsonArray accepted = new JsonArray();
            for (JsonElement e : req.json().getAsJsonArray("sessions")) {
                JsonObject in = e.getAsJsonObject();
                String clientId = str(in, "clientSessionId");
                if (clientId == null) throw new ApiError(400, "Each session needs its clientSessionId.");
                String attemptId = str(in, "examAttemptId");
                JsonObject attempt = attemptId == null ? null : s.find("examAttempts", "id", attemptId);
                if (attemptId != null && (attempt == null || !userId.equals(str(attempt, "userId")))) {
                    throw new ApiError(400, "Unknown exam attempt " + attemptId + ".");
                }
                JsonObject row = null;
                for (JsonElement x : s.table("proctoringSessions")) {
                    JsonObject o = x.getAsJsonObject();
                    if (userId.equals(str(o, "userId")) && clientId.equals(str(o, "clientSessionId"))) row = o;
                }
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("userId", userId);
                    row.addProperty("clientSessionId", clientId);
                    row.add("events", new JsonArray());
                    s.table("proctoringSessions").add(row);
                }
                for (String k : new String[] {"courseContentId", "examAttemptId", "startedAt", "endedAt", "status", "identityVerified", "deviceInfoJson"}) {
                    if (in.has(k) && !in.get(k).isJsonNull()) row.add(k, in.get(k));
                }
                row.addProperty("syncedAt", Store.now());
                upserted++;
                Set<String> known = new HashSet<>();
                for (JsonElement x : row.getAsJsonArray("events")) known.add(str(x.getAsJsonObject(), "clientEventId"));
                if (in.has("events") && in.get("events").isJsonArray()) {
                    for (JsonElement x : in.getAsJsonArray("events")) {
                        String eventId = str(x.getAsJsonObject(), "clientEventId");
                        if (eventId == null) throw new ApiError(400, "Each event needs its clientEventId.");
                        if (!known.add(eventId)) {
                            duplicates++;
                            continue;
                        }
                        row.getAsJsonArray("events").add(x.deepCopy());
                        accepted.add(eventId);
                        inserted++;
                    }
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("sessionsUpserted", upserted);
            out.addProperty("eventsInserted", inserted);
            out.addProperty("duplicateEventsSkipped", duplicates);
            out.add("acceptedEventIds", accepted);
            return Store.ok(out, "Proctoring data saved.");
        });

        r.post("api/auth/me/proctoring-identity", req -> {
            JsonObject user = s.requireUser(req);
            String userId = user.get("id").getAsString();
            byte[] photo = picture(req.required("photoBase64", "A face photo is required."));
            byte[] signature = req.str("signatureBase64") == null ? null : picture(req.str("signatureBase64"));
            JsonObject row = s.find("proctoringIdentities", "userId", userId);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("userId", userId);
                s.table("proctoringIdentities").add(row);
            }
            long version = row.has("version") ? row.get("version").getAsLong() + 1 : 1;
            row.addProperty("version", version);
            row.addProperty("enrolledAt", Store.now());
            row.addProperty("photoBytes", photo.length);
            row.addProperty("photoUrl", MEDIA + "identity/" + userId + "/photo-" + version + ".jpg");
            if (signature != null) row.addProperty("signatureUrl", MEDIA + "identity/" + userId + "/signature-" + version + ".png");
            return Store.ok(identity(row), "Your face photo is enrolled.");
        });

        r.get("api/auth/me/proctoring-identity", req ->
                identity(s.find("proctoringIdentities", "userId", s.requireUser(req).get("id").getAsString())));
    }

    // ---- exams, access and attempts ---------------------------------------------------------------

    /** The exam of a course content the user may take; 404 when there is none, 403 without access. */
    private static JsonObject examForContent(Store s, JsonObject user, String contentId) {
        JsonObject exam = s.find("exams", "courseContentId", contentId);
        JsonObject course = null;
        for (JsonElement c : s.table("courses")) {
            for (JsonElement sec : c.getAsJsonObject().getAsJsonArray("sections")) {
                for (JsonElement item : sec.getAsJsonObject().getAsJsonArray("contents")) {
                    if (contentId.equals(str(item.getAsJsonObject(), "id"))) course = c.getAsJsonObject();
                }
            }
        }
        if (exam == null || course == null) throw new ApiError(404, "No exam was found for this content.");
        if (!hasAccess(s, user, course)) throw new ApiError(403, "You do not have access to this course.");
        return exam;
    }

    /** A free course, or an active access of the user to it. */
    private static boolean hasAccess(Store s, JsonObject user, JsonObject course) {
        if (course.has("isFree") && course.get("isFree").getAsBoolean()) return true;
        for (JsonElement e : s.table("courseAccesses")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "userId").equals(str(user, "id")) && str(a, "courseId").equals(str(course, "id"))
                    && "Active".equalsIgnoreCase(str(a, "status"))) return true;
        }
        return false;
    }

    private static JsonObject examOf(Store s, JsonObject attempt) {
        JsonObject exam = s.find("exams", "examId", str(attempt, "examId"));
        finishIfOver(exam, attempt);
        return exam;
    }

    /** The user's attempts of the exam, oldest first; an attempt whose time ran out is graded first. */
    private static List<JsonObject> attempts(Store s, JsonObject exam, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("examAttempts")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "examId").equals(str(exam, "examId")) && str(a, "userId").equals(str(user, "id"))) {
                finishIfOver(exam, a);
                list.add(a);
            }
        }
        return list;
    }

    private static JsonObject activeAttempt(Store s, JsonObject exam, JsonObject user) {
        for (JsonObject a : attempts(s, exam, user)) if (inProgress(a)) return a;
        return null;
    }

    /** Why a new attempt may not start, or null when it may. */
    private static String refusal(Store s, JsonObject exam, JsonObject user) {
        Integer max = intOrNull(exam, "maxAttempts");
        int used = attempts(s, exam, user).size();
        return max != null && used >= max ? "You have used all " + max + " attempt" + (max == 1 ? "" : "s") + " of this exam." : null;
    }

    /** 404 unless the attempt exists and belongs to the signed-in user. */
    private static JsonObject ownAttempt(Store s, Request req) {
        JsonObject user = s.requireUser(req);
        JsonObject a = s.find("examAttempts", "id", req.params.get("attemptId"));
        if (a == null || !str(a, "userId").equals(str(user, "id"))) throw new ApiError(404, "No such exam attempt.");
        return a;
    }

    private static boolean inProgress(JsonObject a) {
        return "InProgress".equals(str(a, "status"));
    }

    /** When the exam is timed: the moment the attempt's time is up. */
    private static Instant deadline(JsonObject exam, JsonObject a) {
        Integer minutes = intOrNull(exam, "durationMinutes");
        if (!bool(exam, "isTimeBound", false) || minutes == null) return null;
        return Instant.parse(str(a, "startedAt")).plus(Duration.ofMinutes(minutes));
    }

    /** A timed attempt is submitted with its saved answers once its time is up. */
    private static void finishIfOver(JsonObject exam, JsonObject a) {
        Instant deadline = deadline(exam, a);
        if (inProgress(a) && deadline != null && Instant.now().isAfter(deadline)) grade(exam, a, deadline);
    }

    private static JsonObject questionOf(JsonObject exam, JsonObject a, String attemptQuestionId) {
        JsonArray questions = exam.getAsJsonArray("questions");
        for (int i = 0; i < questions.size(); i++) {
            if (attemptQuestionId.equals(str(a, "id") + "-q" + (i + 1))) return questions.get(i).getAsJsonObject();
        }
        throw new ApiError(400, "This attempt has no question " + attemptQuestionId + ".");
    }

    // ---- scoring ----------------------------------------------------------------------------------

    /**
     * Scores the attempt and closes it. A question is correct when the chosen options are exactly its
     * correct options; a wrong answer costs the question's negative marks when the exam has negative
     * marking; an unanswered question scores nothing. The total never goes below zero, and the
     * attempt passes when it reaches the pass mark (the exam's passing marks, else its passing
     * percentage of the total).
     */
    private static void grade(JsonObject exam, JsonObject a, Instant submittedAt) {
        double total = 0, gross = 0, negative = 0;
        int correct = 0, wrong = 0, skipped = 0;
        JsonArray questions = exam.getAsJsonArray("questions");
        for (int i = 0; i < questions.size(); i++) {
            JsonObject q = questions.get(i).getAsJsonObject();
            JsonObject outcome = outcome(exam, q, answer(a, i));
            total += q.get("marks").getAsDouble();
            gross += outcome.get("marksObtained").getAsDouble();
            negative += outcome.get("negativeMarksApplied").getAsDouble();
            switch (str(outcome, "status")) {
                case "Correct": correct++; break;
                case "Wrong": wrong++; break;
                default: skipped++;
            }
        }
        double obtained = Math.max(0, gross - negative);
        a.addProperty("status", "Submitted");
        a.addProperty("submittedAt", submittedAt.truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
        a.addProperty("timeTakenSeconds", Duration.between(Instant.parse(str(a, "startedAt")), submittedAt).getSeconds());
        a.addProperty("totalMarks", total);
        a.addProperty("grossMarks", gross);
        a.addProperty("negativeMarksApplied", negative);
        a.addProperty("marksObtained", obtained);
        a.addProperty("percentage", total == 0 ? 0 : round(obtained * 100 / total));
        a.addProperty("passingMarks", passingMarks(exam, total));
        a.addProperty("isPassed", obtained >= passingMarks(exam, total));
        a.addProperty("questionsAttempted", correct + wrong);
        a.addProperty("questionsCorrect", correct);
        a.addProperty("questionsWrong", wrong);
        a.addProperty("questionsSkipped", skipped);
    }

    private static double passingMarks(JsonObject exam, double total) {
        if (exam.has("passingMarks") && !exam.get("passingMarks").isJsonNull()) return exam.get("passingMarks").getAsDouble();
        double pct = exam.has("passingPercentage") && !exam.get("passingPercentage").isJsonNull() ? exam.get("passingPercentage").getAsDouble() : 0;
        return round(total * pct / 100);
    }

    private static JsonObject answer(JsonObject a, int index) {
        JsonObject answers = a.getAsJsonObject("answers");
        String key = str(a, "id") + "-q" + (index + 1);
        return answers.has(key) ? answers.getAsJsonObject(key) : null;
    }

    /** One question's outcome: status (Correct, Wrong, Skipped), marksObtained, negativeMarksApplied. */
    private static JsonObject outcome(JsonObject exam, JsonObject q, JsonObject answer) {
        Set<String> chosen = ids(answer == null ? null : str(answer, "selectedOptionIds"));
        Set<String> right = new TreeSet<>();
        for (JsonElement e : q.getAsJsonArray("correctOptionIds")) right.add(e.getAsString());
        JsonObject out = new JsonObject();
        boolean isRight = chosen.equals(right);
        out.addProperty("status", chosen.isEmpty() ? "Skipped" : isRight ? "Correct" : "Wrong");
        out.addProperty("marksObtained", !chosen.isEmpty() && isRight ? q.get("marks").getAsDouble() : 0);
        out.addProperty("negativeMarksApplied", !chosen.isEmpty() && !isRight && bool(exam, "hasNegativeMarking", false)
                ? q.get("negativeMarks").getAsDouble() : 0);
        return out;
    }

    // ---- answers as the app reads them ------------------------------------------------------------

    private static JsonObject examInfo(Store s, JsonObject exam, JsonObject user) {
        JsonObject out = new JsonObject();
        for (String k : new String[] {"examId", "name", "description", "instructions", "examCode", "isTimeBound", "durationMinutes",
                "passingMarks", "passingPercentage", "maxAttempts", "allowBackNavigation", "hasNegativeMarking", "showResultImmediately"}) {
            if (exam.has(k)) out.add(k, exam.get(k));
        }
        double total = 0;
        for (JsonElement q : exam.getAsJsonArray("questions")) total += q.getAsJsonObject().get("marks").getAsDouble();
        out.addProperty("totalMarks", total);
        out.addProperty("totalQuestions", exam.getAsJsonArray("questions").size());
        out.addProperty("attemptsUsed", attempts(s, exam, user).size());
        JsonObject active = activeAttempt(s, exam, user);
        String refusal = active != null ? "An attempt is already in progress." : refusal(s, exam, user);
        out.addProperty("canAttempt", refusal == null);
        if (refusal != null) out.addProperty("cannotAttemptReason", refusal);
        if (active != null) out.addProperty("activeAttemptId", str(active, "id"));
        return out;
    }

    private static JsonObject session(JsonObject exam, JsonObject a) {
        JsonObject out = new JsonObject();
        out.add("attemptId", a.get("id"));
        out.add("examId", exam.get("examId"));
        out.add("examName", exam.get("name"));
        for (String k : new String[] {"attemptNumber", "attemptCode", "status", "startedAt"}) out.add(k, a.get(k));
        for (String k : new String[] {"isTimeBound", "durationMinutes", "hasNegativeMarking", "allowBackNavigation", "showResultImmediately"}) {
            if (exam.has(k)) out.add(k, exam.get(k));
        }
        Instant deadline = deadline(exam, a);
        if (deadline != null) out.addProperty("timeRemainingSeconds", Math.max(0, Duration.between(Instant.now(), deadline).getSeconds()));
        JsonArray questions = new JsonArray();
        JsonArray source = exam.getAsJsonArray("questions");
        for (int i = 0; i < source.size(); i++) {
            JsonObject q = source.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String k : new String[] {"questionId", "sectionName", "questionTypeId", "questionText", "questionImageUrl", "commonDataId",
                    "commonDataTitle", "commonDataContent", "marks", "negativeMarks", "hint", "options"}) {
                if (q.has(k)) item.add(k, q.get(k));
            }
            item.addProperty("attemptQuestionId", str(a, "id") + "-q" + (i + 1));
            item.addProperty("questionNumber", i + 1);
            JsonObject answer = answer(a, i);
            item.addProperty("status", status(answer));
            if (answer != null) {
                if (!ids(str(answer, "selectedOptionIds")).isEmpty()) item.add("selectedOptionIds", answer.get("selectedOptionIds"));
                item.add("isMarkedForReview", answer.get("isMarkedForReview"));
                item.addProperty("isAttempted", !ids(str(answer, "selectedOptionIds")).isEmpty());
                item.add("timeSpentSeconds", answer.get("timeSpentSeconds"));
            }
            questions.add(item);
        }
        out.add("questions", questions);
        return out;
    }

    private static String status(JsonObject answer) {
        if (answer == null) return "NotVisited";
        boolean answered = !ids(str(answer, "selectedOptionIds")).isEmpty();
        boolean review = answer.get("isMarkedForReview").getAsBoolean();
        return answered ? (review ? "AnsweredAndMarkedForReview" : "Answered") : (review ? "MarkedForReview" : "NotAnswered");
    }

    /** Whether scores are shown to the student: exams that keep them back show none. */
    private static boolean shown(JsonObject exam) {
        return bool(exam, "showResultImmediately", true);
    }

    private static JsonObject summary(JsonObject exam, JsonObject a) {
        JsonObject out = new JsonObject();
        out.add("id", a.get("id"));
        for (String k : new String[] {"attemptNumber", "attemptCode", "status", "startedAt", "submittedAt", "timeTakenSeconds", "totalMarks"}) {
            if (a.has(k)) out.add(k, a.get(k));
        }
        if (shown(exam)) {
            for (String k : new String[] {"marksObtained", "percentage", "isPassed", "questionsCorrect", "questionsWrong", "questionsSkipped"}) {
                if (a.has(k)) out.add(k, a.get(k));
            }
        }
        return out;
    }

    private static JsonObject result(JsonObject exam, JsonObject a) {
        JsonObject out = summary(exam, a);
        out.remove("id");
        out.add("attemptId", a.get("id"));
        out.addProperty("totalQuestions", exam.getAsJsonArray("questions").size());
        out.add("passingPercentage", exam.get("passingPercentage"));
        out.add("passingMarks", a.get("passingMarks"));
        out.addProperty("showResultImmediately", shown(exam));
        boolean answers = shown(exam) && bool(exam, "showAnswersAfterExam", true);
        boolean explanations = answers && bool(exam, "showExplanations", true);
        out.addProperty("showAnswersAfterExam", answers);
        out.addProperty("showExplanations", explanations);
        if (!shown(exam)) return out;
        for (String k : new String[] {"grossMarks", "negativeMarksApplied", "questionsAttempted"}) out.add(k, a.get(k));
        if (!answers) return out;
        JsonArray questions = new JsonArray();
        JsonArray source = exam.getAsJsonArray("questions");
        for (int i = 0; i < source.size(); i++) {
            JsonObject q = source.get(i).getAsJsonObject();
            JsonObject answer = answer(a, i);
            JsonObject outcome = outcome(exam, q, answer);
            JsonObject item = new JsonObject();
            item.addProperty("attemptQuestionId", str(a, "id") + "-q" + (i + 1));
            item.addProperty("questionNumber", i + 1);
            for (String k : new String[] {"questionId", "questionTypeId", "questionText", "questionImageUrl", "marks", "negativeMarks"}) {
                if (q.has(k)) item.add(k, q.get(k));
            }
            for (String k : new String[] {"status", "marksObtained", "negativeMarksApplied"}) item.add(k, outcome.get(k));
            if (!"Skipped".equals(str(outcome, "status"))) {
                item.add("selectedOptionIds", answer.get("selectedOptionIds"));
                item.addProperty("isCorrect", "Correct".equals(str(outcome, "status")));
            }
            JsonArray options = new JsonArray();
            Set<String> right = new HashSet<>();
            for (JsonElement e : q.getAsJsonArray("correctOptionIds")) right.add(e.getAsString());
            for (JsonElement o : q.getAsJsonArray("options")) {
                JsonObject option = o.getAsJsonObject().deepCopy();
                option.addProperty("isCorrect", right.contains(str(option, "id")));
                options.add(option);
            }
            item.add("options", options);
            if (explanations && q.has("explanation")) item.add("explanation", q.get("explanation"));
            questions.add(item);
        }
        out.add("questions", questions);
        return out;
    }

    /** Per exam with a submitted attempt: the best score and the attempts; then the totals. */
    private static JsonObject report(Store s, JsonObject user) {
        JsonArray exams = new JsonArray();
        int passed = 0, failed = 0, attemptsTotal = 0;
        double pctSum = 0;
        int pctCount = 0;
        for (JsonElement e : s.table("exams")) {
            JsonObject exam = e.getAsJsonObject();
            JsonArray list = new JsonArray();
            JsonObject best = null;
            String last = null;
            for (JsonObject a : attempts(s, exam, user)) {
                if (inProgress(a)) continue;
                list.add(summary(exam, a));
                if (best == null || a.get("marksObtained").getAsDouble() > best.get("marksObtained").getAsDouble()) best = a;
                last = str(a, "submittedAt");
            }
            if (best == null) continue;
            JsonObject item = new JsonObject();
            item.add("examId", exam.get("examId"));
            item.add("examName", exam.get("name"));
            item.add("examCode", exam.get("examCode"));
            JsonObject course = courseOfContent(s, str(exam, "courseContentId"));
            if (course != null) {
                item.add("courseId", course.get("id"));
                item.add("courseName", course.get("title"));
            }
            item.add("totalMarks", best.get("totalMarks"));
            item.addProperty("totalAttempts", list.size());
            item.addProperty("lastAttemptedAt", last);
            if (shown(exam)) {
                item.add("bestMarks", best.get("marksObtained"));
                item.add("bestPercentage", best.get("percentage"));
                item.add("isBestPassed", best.get("isPassed"));
                if (best.get("isPassed").getAsBoolean()) passed++;
                else failed++;
                pctSum += best.get("percentage").getAsDouble();
                pctCount++;
            }
            item.add("attempts", list);
            attemptsTotal += list.size();
            exams.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("exams", exams);
        out.addProperty("totalExamsTaken", exams.size());
        out.addProperty("examsPassed", passed);
        out.addProperty("examsFailed", failed);
        out.addProperty("totalAttempts", attemptsTotal);
        if (pctCount > 0) out.addProperty("overallAvgPercentage", round(pctSum / pctCount));
        return out;
    }

    private static JsonObject courseOfContent(Store s, String contentId) {
        for (JsonElement c : s.table("courses")) {
            for (JsonElement sec : c.getAsJsonObject().getAsJsonArray("sections")) {
                for (JsonElement item : sec.getAsJsonObject().getAsJsonArray("contents")) {
                    if (str(item.getAsJsonObject(), "id").equals(contentId)) return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject identity(JsonObject row) {
        JsonObject out = new JsonObject();
        if (row != null && row.has("photoUrl")) out.add("photoUrl", row.get("photoUrl"));
        if (row != null && row.has("signatureUrl")) out.add("signatureUrl", row.get("signatureUrl"));
        return out;
    }

    // ---- small helpers ----------------------------------------------------------------------------

    /** A Base64 JPEG or PNG picture; 400 otherwise. */
    private static byte[] picture(String base64) {
        byte[] b;
        try {
            b = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new ApiError(400, "The picture is not valid Base64.");
        }
        boolean jpeg = b.length > 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8;
        boolean png = b.length > 8 && Arrays.equals(Arrays.copyOf(b, 4), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        if (!jpeg && !png) throw new ApiError(400, "The picture must be a JPEG or PNG image.");
        return b;
    }

    /** Option ids of a comma-separated list, trimmed, blanks dropped. */
    private static Set<String> ids(String csv) {
        Set<String> out = new TreeSet<>();
        if (csv != null) for (String p : csv.split(",")) if (!p.isBlank()) out.add(p.trim());
        return out;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static Integer intOrNull(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : null;
    }

    private static boolean bool(JsonObject o, String k, boolean fallback) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsBoolean() : fallback;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
