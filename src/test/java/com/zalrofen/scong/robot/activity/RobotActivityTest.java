/*
 * Tests the robot chat screen against the StubServer's socket chat, first by typed text and by
 * voice. It then sends commands that make the stub answer with each reply type and checks the
 * matching view holder. open builds the activity and fills the robot and chat fields, so each test
 * calls it before using the other helpers. ask records the item count and sends text, and reply
 * waits for exactly two new items: the user's bubble, then an answer of the expected holder class.
 * Speech is driven through SpeechRecognizer.setMicrophoneInput and checked through
 * SpeechSynthesizer.getLastSpokenText.
 */
package com.zalrofen.scong.robot.activity;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.vinsonguo.klinelib.model.HisData;
import com.zalrofen.scong.R;
import com.zalrofen.scong.StubServer;
import com.zalrofen.scong.base.TestMainApplication;
import com.zalrofen.scong.home.activity.HomeActivity;
import com.zalrofen.scong.robot.viewholder.BarViewHolder;
import com.zalrofen.scong.robot.viewholder.ChartViewHolder;
import com.zalrofen.scong.robot.viewholder.HintTextViewHolder;
import com.zalrofen.scong.robot.viewholder.ImageViewHolder;
import com.zalrofen.scong.robot.viewholder.ItableViewHolder;
import com.zalrofen.scong.robot.viewholder.KLineViewHolder;
import com.zalrofen.scong.robot.viewholder.LineViewHolder;
import com.zalrofen.scong.robot.viewholder.NewsViewHolder;
import com.zalrofen.scong.robot.viewholder.PieViewHolder;
import com.zalrofen.scong.robot.viewholder.ServerTextViewHolder;
import com.zalrofen.scong.robot.viewholder.UserTextViewHolder;
import com.zalrofen.scong.robot.viewholder.VideoViewHolder;
import com.zalrofen.scong.usercenter.activity.UserCenterFeedActivity;
import com.zalrofen.scong.web.WebItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zalrofen.scong.TestHelper.nextStarted;
import static com.zalrofen.scong.TestHelper.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The robot chat by text and by voice against the stub's socket chat, then what each
 * reply type's view holder shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotActivityTest {
    /**
     * Set by open and shared by all helpers, so a test must call open before using them.
     */
    private RobotActivity robot;
    private RecyclerView chat;

    private void open() {
        robot = Robolectric.buildActivity(RobotActivity.class).setup().get();
        chat = robot.findViewById(R.id.rv_chat);
        // Waits until the greeting at position 0 is bound before any test step starts.
        waitUntil(() -> holder(0) != null);
    }

    private int count() {
        return chat.getAdapter().getItemCount();
    }

    private RecyclerView.ViewHolder holder(int position) {
        // Returns null while the position is not bound to an attached view, and the waits below
        // rely on that.
        return chat.findViewHolderForAdapterPosition(position);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Types the text and taps send. */
    private void type(String text) {
        ((EditText) robot.findViewById(R.id.et_input)).setText(text);
        robot.findViewById(R.id.btn_send).performClick();
    }

    /** Waits for the user's bubble at `before` and the reply after it; returns the reply's holder. */
    @SuppressWarnings("unchecked")
    private <T> T reply(int before, Class<T> type) {
        // Waiting for both count before+2 and the holder's type stops an earlier reply or a
        // half-updated list from passing. isInstance checks the type before the unchecked cast.
        waitUntil(() -> count() == before + 2 && type.isInstance(holder(before + 1)));
        return (T) holder(before + 1);
    }

    private <T> T ask(String text, Class<T> type) {
        int before = count();
        type(text);
        return reply(before, type);
    }

    /** The view of the nested list's row holding the given text. */
    private static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.tv_itable_title);
                // Option-list rows carry tv_itable_title, while chip rows carry
                // tv_robot_horizontal instead, so one helper serves both.
                TextView view = title != null ? title : list.getChildAt(i).findViewById(R.id.tv_robot_horizontal);
                // Each poll scans only the attached children. If several match, the last one wins,
                // and the wait lasts until a match is on screen.
                if (text(view).equals(text)) {
                    found[0] = view;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Fragment visible(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        // Returns null when no fragment is visible.
        return null;
    }

    /** Fails when an adapter is told of an insert at a position it does not have. */
    private static void checkInserts(RecyclerView.Adapter<?> adapter) {
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Each insert must fit within the adapter's current count. For example, inserting
                // 2 items at position 5 needs a count of at least 7.
                assertTrue(positionStart + itemCount <= adapter.getItemCount());
            }
        });
    }

    @Test
    public void typedTextGetsRepliesChipsSendChoicesAndFixedPhrasesAreKeptLocal() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.txt_news).performClick();
        // Idling the main looper runs the tab switch, so the news fragment is the visible one.
        shadowOf(Looper.getMainLooper()).idle();
        visible(home).getView().findViewById(R.id.img_robot).performClick();
        assertNotNull(nextStarted(RobotActivity.class));
        // The user center's robot entry is checked after logging in through the stub.
        StubServer.logIn(home, StubServer.register("abc123"));
        home.findViewById(R.id.txt_user_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        visible(home).getView().findViewById(R.id.img_right).performClick();
        assertNotNull(nextStarted(RobotActivity.class));

        open();
        RecyclerView chips = robot.findViewById(R.id.recyclerview_cmd);
        // The observers are registered before any chatting, so every later insert is checked.
        checkInserts(chat.getAdapter());
        checkInserts(chips.getAdapter());
        assertTrue(text(((ServerTextViewHolder) holder(0)).txt).startsWith("Hi  我是小语"));
        // Whitespace-only input gets a local prompt. The chat then has exactly two items, greeting
        // and prompt, and no user bubble.
        type("  ");
        waitUntil(() -> count() == 2 && holder(1) instanceof ServerTextViewHolder);
        assertTrue(text(((ServerTextViewHolder) holder(1)).txt).startsWith("请输入对话内容"));

        ServerTextViewHolder answer = ask(" 你好 ", ServerTextViewHolder.class);
        // Leading and trailing spaces are trimmed from the user's bubble, and the input box is
        // cleared.
        assertEquals("你好", text(((UserTextViewHolder) holder(2)).txt));
        assertEquals("", text(robot.findViewById(R.id.et_input)));
        String said = "收到：“你好”（2个字）。我是演示机器人，暂时听不懂这句话，试试下面的命令吧。";
        Spanned shown = (Spanned) answer.txt.getText();
        // The reply shows the server text followed by "朗读". That suffix's clickable span reads
        // aloud only the reply text, without the suffix.
        assertEquals(said + "朗读", shown.toString());
        SpeechSynthesizer.clearLastSpokenText();
        shown.getSpans(0, shown.length(), ClickableSpan.class)[0].onClick(answer.txt);
        assertEquals(said, SpeechSynthesizer.getLastSpokenText());

        // 命令条：点选发出该项，随即隐藏；编号选项同样发出所点的项
        waitUntil(() -> chips.getVisibility() == View.VISIBLE && chips.getAdapter().getItemCount() == 12);
        // Scrolling near the end binds the 选择 chip, so row can find it.
        chips.scrollToPosition(10);
        int before = count();
        row(chips, "选择").performClick();
        // Tapping a chip hides the chip bar at once, before the reply arrives.
        assertEquals(View.GONE, chips.getVisibility());
        ItableViewHolder choices = reply(before, ItableViewHolder.class);
        assertEquals("选择", text(((UserTextViewHolder) holder(before)).txt));
        View first = row(choices.recyclerview_itable, "看上证");
        // The option's number sits in the same row as its title, written as the number followed by
        // a dot.
        assertEquals("1.", text(((View) first.getParent()).findViewById(R.id.tv_itable_number)));
        assertEquals(3, choices.recyclerview_itable.getAdapter().getItemCount());
        before = count();
        first.performClick();
        KLineViewHolder kline = reply(before, KLineViewHolder.class);
        assertEquals("看上证", text(((UserTextViewHolder) holder(before)).txt));
        // The 看上证 answer is a K-line with 30 candles.
        assertEquals(30, kline.kLineView.getData().size());

        before = count();
        type("我要反馈");
        // 我要反馈 opens the feedback screen instead of being sent, and still clears the input.
        assertNotNull(nextStarted(UserCenterFeedActivity.class));
        assertEquals("", text(robot.findViewById(R.id.et_input)));
        type("再见");
        assertTrue(robot.isFinishing());
        // Neither 我要反馈 nor 再见 added a chat item; both are handled on the device.
        assertEquals(before, count());
    }

    @Test
    public void voiceAsksForTheMicrophoneSendsWhatItHeardAndReadsTheReplyAloud() {
        open();
        View overlay = robot.findViewById(R.id.robot_voice_hint_img);
        robot.findViewById(R.id.img_voice).performClick();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(robot).getLastRequestedPermission().requestedPermissions);
        assertEquals(View.GONE, overlay.getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SpeechSynthesizer.clearLastSpokenText();
        SpeechRecognizer.setMicrophoneInput("你好");
        robot.findViewById(R.id.img_voice).performClick();
        // The overlay shows while listening and is hidden again once the heard text is sent.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The user's bubble lands at position 1, after the greeting, and the reply at position 2.
        ServerTextViewHolder answer = reply(1, ServerTextViewHolder.class);
        assertEquals("你好", text(((UserTextViewHolder) holder(1)).txt));
        assertEquals(View.GONE, overlay.getVisibility());
        String said = "收到：“你好”（2个字）。我是演示机器人，暂时听不懂这句话，试试下面的命令吧。";
        assertEquals(said, SpeechSynthesizer.getLastSpokenText());
        // A voice reply is read aloud when it arrives and is shown without the 朗读 link, so its
        // text equals the spoken text exactly.
        assertEquals(said, text(answer.txt));

        robot.findViewById(R.id.img_voice).performClick();
        // No new microphone input is set before this tap, and the answer at position 3 is the
        // no-speech prompt.
        waitUntil(() -> count() == 4 && holder(3) instanceof ServerTextViewHolder);
        assertTrue(text(((ServerTextViewHolder) holder(3)).txt).startsWith("您好像并没有说话哦"));

        SpeechRecognizer.setMicrophoneInput("拜拜");
        robot.findViewById(R.id.img_voice).performClick();
        waitUntil(() -> robot.isFinishing());
        // 拜拜 finishes the screen without adding items, so the count stays at 4.
        assertEquals(4, count());
    }

    private static List<Float> values(IDataSet<? extends Entry> set) {
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            // Each entry's x must equal its index, so labels map by position: x 0 is the first
            // label, x 1 the second.
            assertEquals(i, set.getEntryForIndex(i).getX(), 0);
            values.add(set.getEntryForIndex(i).getY());
        }
        return values;
    }

    @Test
    public void chartRepliesShowTheirTitlesAndData() {
        open();
        // Each name=value pair in the command becomes one bar and one x-axis label, in order.
        BarViewHolder bar = ask("bar 一月=3 二月=5", BarViewHolder.class);
        assertEquals("柱状图", text(bar.item_robot_adapter_bar_title));
        assertEquals(Arrays.asList(3f, 5f), values(bar.item_robot_adapter_bar.getData().getDataSetByIndex(0)));
        assertArrayEquals(new String[]{"一月", "二月"},
                ((IndexAxisValueFormatter) bar.item_robot_adapter_bar.getXAxis().getValueFormatter()).getValues());

        // The Chinese keyword selects the line chart just as the English one does for bars.
        LineViewHolder line = ask("折线图 周一=1.2 周二=1.5", LineViewHolder.class);
        assertEquals("折线图", text(line.item_robot_adapter_line_title));
        assertEquals(Arrays.asList(1.2f, 1.5f), values(line.item_robot_adapter_line.getData().getDataSetByIndex(0)));
        assertArrayEquals(new String[]{"周一", "周二"},
                ((IndexAxisValueFormatter) line.item_robot_adapter_line.getXAxis().getValueFormatter()).getValues());

        PieViewHolder pie = ask("pie 股票=40 债券=60", PieViewHolder.class);
        assertEquals("饼图", text(pie.item_robot_adapter_pie_title));
        // The hint starts with the sum of the slices, 40 + 60 = 100.
        assertEquals("总资产：100", text(pie.item_robot_adapter_pie_hint));
        IDataSet<? extends Entry> slices = pie.item_robot_adapter_pie.getData().getDataSetByIndex(0);
        assertEquals(2, slices.getEntryCount());
        for (int i = 0; i < 2; i++) {
            PieEntry slice = (PieEntry) slices.getEntryForIndex(i);
            // Slice order is not assumed; the expected value is chosen by the slice's label.
            assertEquals(slice.getLabel().equals("股票") ? 40f : 60f, slice.getValue(), 0);
            pie.item_robot_adapter_pie.highlightValue(new Highlight(i, 0, 0), true);
            // Highlighting a slice appends its label and its value as an integer, for example
            // "总资产：100   股票：40".
            assertEquals("总资产：100   " + slice.getLabel() + "：" + (int) slice.getValue(), text(pie.item_robot_adapter_pie_hint));
        }

        // 这一天上证收涨
        StubServer.get("/stub/today?date=2026-03-02");
        KLineViewHolder kline = ask("kline sh000001 5", KLineViewHolder.class);
        StubServer.get("/stub/today?date=");
        List<HisData> candles = kline.kLineView.getData();
        assertEquals(5, candles.size());
        for (int i = 0; i < 5; i++) {
            HisData candle = candles.get(i);
            // Every candle's low and high must enclose its open and close, its volume must be
            // positive, and dates must rise strictly.
            assertTrue(candle.getLow() <= Math.min(candle.getOpen(), candle.getClose()) && candle.getHigh() >= Math.max(candle.getOpen(), candle.getClose()));
            assertTrue(candle.getVol() > 0 && (i == 0 || candle.getDate() > candles.get(i - 1).getDate()));
        }
        double last = candles.get(4).getClose(), previous = candles.get(3).getClose();
        // The point change is |last − previous| rounded to two places with HALF_DOWN. For example,
        // 3050.126 and 3040.00 give 10.13.
        double points = new BigDecimal(last).subtract(new BigDecimal(previous)).abs().setScale(2, RoundingMode.HALF_DOWN).doubleValue();
        String summary = text(kline.itemView.findViewById(R.id.txt));
        assertTrue(summary, summary.startsWith("当前点位：" + last + "，较前一交易日" + (last > previous ? "上涨" : "下跌")));
        assertTrue(summary, summary.endsWith("%，" + (last > previous ? "上涨" : "下跌") + points + "点"));
        // The percentage is points over previous times 100, cut (not rounded) to two decimals by
        // the substring. For example, 10.13 / 3040 × 100 = 0.3332…, which gives "0.33".
        String percent = BigDecimal.valueOf(points / previous * 100).toPlainString();
        // last > previous is part of this check, so the last trading day in the data must close
        // higher.
        assertTrue(summary, last > previous && summary.contains("上涨" + percent.substring(0, percent.indexOf('.') + 3) + "%"));

        String note = "这是一段超过二十个字的说明文字用来打开详情页面";
        // cols= names the columns. Each name=values pair adds a row whose values are split on
        // commas.
        ChartViewHolder table = ask("table cols=净值,说明 基金A=1.05," + note + " 基金B=2.31,短", ChartViewHolder.class);
        assertEquals("表格", text(table.item_robot_adapter_chart_title));
        RecyclerView names = table.item_robot_adapter_chart_name;
        waitUntil(() -> names.getChildCount() == 3);
        // The name list has three bound rows, and the third holds 基金B.
        assertEquals("基金B", text(names.getChildAt(2).findViewById(R.id.item_robot_chart_data_name)));
        GridView cells = table.item_robot_adapter_chart_data;
        assertEquals(2, cells.getNumColumns());
        // Cells are read row by row, including the header: the two column names, then each fund's
        // two values.
        String[] expected = {"净值", "说明", "1.05", note, "2.31", "短"};
        assertEquals(expected.length, cells.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], cells.getAdapter().getItem(i));
        }
        // Position 3 is the note of over twenty characters, and tapping it opens the detail page
        // with the text in "des". Tapping position 4, a short value, only toasts it.
        cells.performItemClick(null, 3, 3);
        assertEquals(note, nextStarted(ChartDetailActivity.class).getStringExtra("des"));
        cells.performItemClick(null, 4, 4);
        assertEquals("2.31", ShadowToast.getTextOfLatestToast());

        // 展开的长表格被重新绑定（如回收后）时收起，仍可展开
        ChartViewHolder longTable = ask("table cols=净值 A=1 B=2 C=3 D=4 E=5 F=6", ChartViewHolder.class);
        // The six-row table's height is recorded before it is expanded.
        int collapsed = longTable.item_robot_adapter_chart_main.getLayoutParams().height;
        longTable.item_robot_adapter_chart_show_more.performClick();
        assertTrue(longTable.item_robot_adapter_chart_main.getLayoutParams().height > collapsed);
        // Binding the same holder again, as recycling would, must collapse it and show the
        // show-more control again.
        chat.getAdapter().bindViewHolder(longTable, longTable.getAdapterPosition());
        assertEquals(collapsed, longTable.item_robot_adapter_chart_main.getLayoutParams().height);
        assertEquals(View.VISIBLE, longTable.item_robot_adapter_chart_show_more.getVisibility());
    }

    @Test
    public void mediaNewsAndHintRepliesShowWhatTheyCarry() {
        open();
        ImageViewHolder image = ask("图片", ImageViewHolder.class);
        // The image loads asynchronously, so the test waits for a drawable before tapping.
        waitUntil(() -> image.item_robot_adapter_image_image.getDrawable() != null);
        image.item_robot_adapter_image_image.performClick();
        // Tapping opens the zoom screen with the image's URL on the stub server.
        assertEquals(TestMainApplication.STUB_URL + "/stub/banner/1.png",
                nextStarted(ImageZoomActivity.class).getStringExtra(ImageZoomActivity.IMAGE_URL));

        // The video command takes a URL and then a title.
        VideoViewHolder video = ask("video http://127.0.0.1/v.mp4 演示视频", VideoViewHolder.class);
        assertEquals("演示视频", text(video.item_robot_adapter_video_title));
        assertEquals("http://127.0.0.1/v.mp4", video.item_robot_adapter_video.jzDataSource.getCurrentUrl());
        assertEquals("演示视频", video.item_robot_adapter_video.jzDataSource.title);
        waitUntil(() -> video.item_robot_adapter_video.thumbImageView.getDrawable() != null);

        JSONArray found = StubServer.post("/app/news/searchNews.json", null, "text", "基金", "count", "10").getJSONArray("result");
        NewsViewHolder news = ask("news 基金", NewsViewHolder.class);
        RecyclerView titles = news.recyclerview_news;
        // The reply lists at most 5 of the stub's hits. For example, 8 hits show 5 rows and a
        // visible more button.
        assertEquals(Math.min(5, found.size()), titles.getAdapter().getItemCount());
        View more = news.itemView.findViewById(R.id.recyclerview_news_more);
        assertEquals(found.size() > 5 ? View.VISIBLE : View.GONE, more.getVisibility());
        if (found.size() > 5) {
            more.performClick();
            // Tapping more lists every hit.
            assertEquals(found.size(), titles.getAdapter().getItemCount());
        }
        // Tapping the second hit's row opens its detail page, with the hit's id at the end of the
        // URL.
        row(titles, found.getJSONObject(1).getString("title")).performClick();
        assertTrue(nextStarted(WebItemActivity.class).getStringExtra("intent_url_key")
                .endsWith("&id=" + found.getJSONObject(1).getString("id")));

        HintTextViewHolder hint = ask("hint 这是一条提示", HintTextViewHolder.class);
        // The hint command shows its text as the hint's title.
        assertEquals("这是一条提示", text(hint.item_robot_adapter_hint_title));
    }
}
