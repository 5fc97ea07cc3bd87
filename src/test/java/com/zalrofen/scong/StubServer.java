package com.zalrofen.scong;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.base.TestMainApplication;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.utils.MD5;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * Test data through the stub server's own HTTP paths (accounts, codes, quiz answers, purchases),
 * so a test can start from a logged-in, assessed or invested user.
 */
public class StubServer {
    private static final Random RANDOM = new Random();

    /** POSTs form fields (name, value, ...) with the token header; returns the JSON answer. */
    public static JSONObject post(String path, String token, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(TestMainApplication.STUB_URL + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("token", token == null ? "" : token);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return read(connection);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static JSONObject get(String pathAndQuery) {
        try {
            return read((HttpURLConnection) new URL(TestMainApplication.STUB_URL + pathAndQuery).openConnection());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject read(HttpURLConnection connection) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return JSON.parseObject(out.toString("UTF-8"));
    }

    /** The SMS and image codes the stub keeps for a mobile: {sms:{"1":..,"2":..,"3":..}, image:..}. */
    public static JSONObject codes(String mobile) {
        return get("/stub/codes?mobile=" + mobile);
    }

    public static String newMobile() {
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /** Registers a new user with this password; returns {mobile, token, uuid, password}. */
    public static JSONObject register(String password) {
        String mobile = newMobile();
        post("/app/user/generateImageCode.json", null, "mobile", mobile);
        String image = codes(mobile).getString("image");
        post("/app/user/checkImageCode.json", null, "mobile", mobile, "imageCode", image);
        post("/app/mobile/sendsms.json", null, "mobile", mobile, "condition", "1");
        String sms = codes(mobile).getJSONObject("sms").getString("1");
        JSONObject user = post("/app/user/registerBypwd.json", null, "mobile", mobile, "smscode", sms,
                "password", MD5.Md5(password), "imageCode", image).getJSONObject("result");
        user.put("password", password);
        return user;
    }

    /** Saves the user as the app does after a login. */
    public static void logIn(Context context, JSONObject user) {
        CommonPreference.saveToken(context, user.getString("token"));
        CommonPreference.saveUserName(context, user.getString("mobile"));
        CommonPreference.saveUUID(context, user.getString("uuid"));
        CommonPreference.setOnlineState(context, true);
    }

    /** Answers the risk quiz with each question's first (lowest) or last (highest) answer. */
    public static JSONObject assess(JSONObject user, boolean boldest) {
        JSONArray answers = new JSONArray();
        for (Object item : get("/app/assessmentquestion/queryQuestionList.json").getJSONArray("result")) {
            JSONObject question = (JSONObject) item;
            JSONArray options = question.getJSONArray("answerVOList");
            JSONObject answer = options.getJSONObject(boldest ? options.size() - 1 : 0);
            JSONObject row = new JSONObject();
            row.put("questionid", question.getString("id"));
            row.put("questionname", question.getString("question"));
            row.put("answerid", answer.getString("id"));
            row.put("answername", answer.getString("optionname"));
            answers.add(row);
        }
        JSONObject result = new JSONObject();
        result.put("result", answers);
        return post("/app/assessmentresult/getAssessmentResult.json", user.getString("token"), "result", result.toJSONString());
    }

    /** Moves the stub's today the given days on, so returns accrue after a purchase ("/stub/today?date=" goes back). */
    public static void passDays(int days) {
        get("/stub/today?date=" + java.time.LocalDate.parse(get("/stub/today").getString("today")).plusDays(days));
    }

    public static JSONObject buy(JSONObject user) {
        return post("/user/assetinvest/doPurchase.json", user.getString("token"), "sumAmount", "1000000");
    }
}
