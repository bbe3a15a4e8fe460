/*
 * Tests the splash ad, the home tab, article detail and the KunSha news screens against the test
 * server. It also checks how these screens behave when the backend answers with empty data, with
 * an error code, or not at all. answerAll starts a second HttpServer on the loopback interface
 * that returns one JSON body for every path, and points RxHttp's base URL at it; later calls only
 * swap the body, and stopBroken shuts it after each test. Home launches MainActivity and waits for
 * the category strip and the first page of news. assertOpens taps a view, then checks the screen
 * it started and that screen's "key" extra.
 */
package com.jalvalin.activity.zfss;

import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.jalvalin.activity.zfss.activity.*;
import com.jalvalin.activity.zfss.bean.*;
import com.jalvalin.activity.zfss.fragment.HomeFragment;
import com.jalvalin.activity.zfss.util.SharedPreferencesUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import rxhttp.wrapper.param.RxHttp;

/** Jobs 1-5 (splash ad, home tab, article detail, KunSha news), then the rules they rest on. */
public class HomeNewsTest extends ServerTest {

    /**
     * Created on first use by answerAll and reused after that; stays null in tests that never call
     * it.
     */
    private HttpServer broken;
    /**
     * The server thread reads the body that the test thread sets, hence volatile.
     */
    private volatile byte[] answer;

    @After
    public void stopBroken() {
        // Stops at once; tests that used only the main server have nothing to stop.
        if (broken != null) broken.stop(0);
    }

    /** Acts as a backend answering every path with this JSON. */
    private void answerAll(String json) throws IOException {
        answer = json.getBytes(StandardCharsets.UTF_8);
        if (broken == null) {
            // Port 0 takes a free port, which is read back below for the base URL.
            broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            broken.createContext("/", ex -> {
                // Every request gets status 200 with the current body whatever its path; the
                // error, if any, is carried by the JSON's own code field.
                ex.sendResponseHeaders(200, answer.length);
                ex.getResponseBody().write(answer);
                ex.close();
            });
            broken.start();
            // The base URL is set only when this server is first created.
            RxHttp.setBaseUrl("http://127.0.0.1:" + broken.getAddress().getPort() + "/");
        }
    }

    /** The home tab of a freshly launched Main, once its first page is in. */
    private static final class Home {
        /**
         * Field initialisers run in order, so each lookup below sees the launched Main and its
         * HomeFragment.
         */
        final MainActivity main = launch(MainActivity.class);
        final ViewGroup root = (ViewGroup) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get().getView();
        final RecyclerView strip = root.findViewById(R.id.title_recycler);
        final RecyclerView list = root.findViewById(R.id.content_recycler);
        final BaseQuickAdapter<?, ?> news = (BaseQuickAdapter<?, ?>) list.getAdapter();
        final View header = news.getHeaderLayout();
        /**
         * Child 1 of the fragment's root is the lucky-draw popup.
         */
        final View popup = root.getChildAt(1);

        Home() {
            // Four categories in the strip and ten articles mean the first page has arrived.
            waitFor(() -> strip.getChildCount() == 4 && news.getData().size() == 10);
        }

        /**
         * Returns the names of the categories whose check flag is set; the tests expect exactly
         * one.
         */
        List<String> checked() {
            return ((BaseQuickAdapter<?, ?>) strip.getAdapter()).getData().stream()
                    .map(d -> (IdNameData) d).filter(IdNameData::isCheck).map(IdNameData::getName).collect(Collectors.toList());
        }

        View view(int id) {
            return header.findViewById(id);
        }
    }

    private static List<String> titles(BaseQuickAdapter<?, ?> adapter) {
        return adapter.getData().stream().map(n -> ((News) n).getTitle()).collect(Collectors.toList());
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idles the main looper once so the scroll lays the row out; if the row is still not
        // bound, findViewHolderForAdapterPosition returns null and the next line throws.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view: it starts the screen, handing over as "key" that id (or ad of that name). */
    private static void assertOpens(Activity from, View view, Class<?> screen, String key) {
        view.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // An ActivityBean is compared by id, an Advertisement by name, and anything else as is; an
        // intent with no extras counts as null.
        Object extra = intent.getExtras() == null ? null : intent.getExtras().get("key");
        assertEquals(key, extra instanceof ActivityBean ? ((ActivityBean) extra).getId()
                : extra instanceof Advertisement ? ((Advertisement) extra).getName() : extra);
    }

    private static Activity splashTo() {
        // The splash finishes itself, and the screen it started is returned: either the ad screen
        // or Main.
        Activity splash = launch(SplashActivity.class);
        waitFor(splash::isFinishing);
        return follow(splash);
    }

    // ---- the jobs ----

    @Test
    public void theSplashAdShowsItsPictureOrPlaysItsVideoAtScreenHeightThenMain() {
        // By default the first ad is a picture: its image loads and the video frame stays hidden.
        AdvertisementActivity ad = (AdvertisementActivity) splashTo();
        ImageView picture = ad.findViewById(R.id.image_advertisement);
        waitFor(() -> picture.getDrawable() != null);
        assertEquals(View.GONE, ad.findViewById(R.id.video_layout).getVisibility());

        String video = server.baseUrl() + "files/ad.mp4";
        synchronized (server.state()) {
            // Type 2 turns the ad into a video served as files/ad.mp4, which the shadow retriever
            // reports as 1920×1080.
            server.state().ads.get(0).type = "2";
            server.state().ads.get(0).thumb = "ad.mp4";
        }
        ShadowMediaMetadataRetriever.addMetadata(video, METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(video, METADATA_KEY_VIDEO_HEIGHT, "1080");
        ad = (AdvertisementActivity) splashTo();
        FrameLayout frame = ad.findViewById(R.id.video_layout);
        waitFor(() -> frame.getChildCount() == 1);
        DisplayMetrics screen = new DisplayMetrics();
        ad.getWindowManager().getDefaultDisplay().getRealMetrics(screen);
        // The frame takes the screen height and keeps the video's aspect ratio, so it is wider
        // than the screen: for a 1920-pixel-high screen, 1920 × 1920/1080 = 3413.
        int width = (int) (screen.heightPixels * (1920f / 1080f));
        assertEquals(screen.heightPixels, frame.getLayoutParams().height);
        assertEquals(width, frame.getLayoutParams().width);
        VideoView player = (VideoView) frame.getChildAt(0);
        // The player is shifted left by half the overflow, which centres it; a delta of one pixel
        // allows for rounding.
        assertEquals(-((width - screen.widthPixels) / 2), player.getTranslationX(), 1);
        assertEquals(video, shadowOf(player).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        // When the video finishes, the ad screen moves on to Main.
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isFinishing());
        assertTrue(follow(ad) instanceof MainActivity);

        synchronized (server.state()) {
            server.state().ads.get(0).thumb = "gone.mp4";
        }
        // Even when the metadata of gone.mp4 can't be read, the frame still gets its player.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(server.baseUrl() + "files/gone.mp4"),
                new IllegalArgumentException());
        FrameLayout unread = splashTo().findViewById(R.id.video_layout);
        waitFor(() -> unread.getChildCount() == 1);
    }

    @Test
    public void theHomeListShowsTheCheckedCategoryPageByPageAndPullToRefreshReloadsIt() {
        Home home = new Home();
        // The first category is checked on launch, and its newest article, issue 23, comes first.
        assertEquals(List.of("要闻"), home.checked());
        assertEquals("要闻：第23期", titles(home.news).get(0));
        scrollToEnd(home.list);
        waitFor(() -> home.news.getData().size() == 20);
        assertEquals("要闻：第13期", titles(home.news).get(10));
        scrollToEnd(home.list);
        waitFor(() -> home.news.getData().size() == 23);
        // 23 articles plus one header row; after the short last page there is no load-more row.
        assertEquals(1 + 23, home.news.getItemCount());

        // Choosing another category replaces the list with that category's first page and moves
        // the check.
        home.strip.getChildAt(1).performClick();
        waitFor(() -> titles(home.news).get(0).equals("文化：第15期"));
        assertEquals(10, titles(home.news).size());
        assertEquals(List.of("文化"), home.checked());

        synchronized (server.state()) {
            // After the first category is renamed on the server, a refresh reloads the strip and
            // returns to the first category and its articles.
            server.state().cates.get(0).name = "头条";
        }
        ((SmartRefreshLayout) home.root.findViewById(R.id.refresh)).autoRefresh();
        settle(() -> List.of("头条").equals(home.checked()) && titles(home.news).get(0).equals("要闻：第23期"));
    }

    @Test
    public void onceTheLuckyDrawPopupIsClosedTheHomeHeaderOpensWhatItShows() {
        Home home = new Home();
        // The popup starts visible, and its close button hides it.
        assertEquals(View.VISIBLE, home.popup.getVisibility());
        home.popup.findViewById(R.id.close_layout).performClick();
        assertEquals(View.GONE, home.popup.getVisibility());

        // The banner's first child is its pager, which holds the two banner ads.
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.view(R.id.banner)).getChildAt(0);
        waitFor(() -> pager.getChildCount() == 2 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        // The first banner ad opens activity 2, and the second opens article 5.
        assertOpens(home.main, pager.getChildAt(0), ActivityDetailActivity.class, "2");
        assertOpens(home.main, pager.getChildAt(1), ArticleDetailActivity.class, "5");

        waitFor(() -> "要闻：第23期".contentEquals(((TextView) home.view(R.id.text_news)).getText()));
        // The headline opens the newest article of the checked category, id 1.
        assertOpens(home.main, home.view(R.id.text_news), ArticleDetailActivity.class, "1");

        ImageView sponsor = (ImageView) home.view(R.id.sponsor_image);
        waitFor(() -> sponsor.getDrawable() != null && ((ImageView) home.view(R.id.kun_sha_image)).getDrawable() != null);
        // The sponsor image opens KunSha news, with the ad named 赞助商 as its key.
        assertOpens(home.main, sponsor, KunShaNewsActivity.class, "赞助商");

        assertOpens(home.main, home.view(R.id.sing_up_layout), ActivityDetailActivity.class, "1");
        assertOpens(home.main, home.view(R.id.vote_layout), ActivityDetailActivity.class, "1");
        // The lucky draw and show entries start their screens without a key.
        assertOpens(home.main, home.view(R.id.luck_draw_layout), LuckDrawActivity.class, null);
        assertOpens(home.main, home.view(R.id.show_layout), ShowActivity.class, null);
    }

    @Test
    public void anArticleOfTheListOpensItsPageInTheWebView() {
        Home home = new Home();
        String id = ((News) home.news.getData().get(3)).getId();
        // Row 4 is data item 3, because the header takes position 0.
        row(home.list, 4).performClick();
        Activity detail = follow(home.main);
        assertTrue(detail instanceof ArticleDetailActivity);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("文章详情"));
        com.tencent.smtt.sdk.WebView page = detail.findViewById(R.id.detail_web_view);
        // The X5 view wraps a platform WebView here, so the shadow reports the URL it last loaded.
        String url = shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/app/article_detail.html?id=" + id));
    }

    @Test
    public void theKunShaTopAdListsTheArticlesOfItsJumpParamPageByPageAndOpensOne() {
        synchronized (server.state()) { // 23 articles: three pages
            // Merges category 4's articles into category 3.
            server.state().articles.stream().filter(a -> a.cateId.equals("4")).forEach(a -> a.cateId = "3");
        }
        Home home = new Home();
        View kunSha = home.view(R.id.kun_sha_image);
        waitFor(() -> ((ImageView) kunSha).getDrawable() != null);
        kunSha.performClick();
        Activity news = follow(home.main);
        assertTrue(texts(news.getWindow().getDecorView()).contains("昆沙新闻"));
        RecyclerView list = news.findViewById(R.id.news_recycler);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 10);
        assertEquals("昆沙新闻：第12期", titles(adapter).get(0));
        scrollToEnd(list);
        waitFor(() -> adapter.getData().size() == 20);
        scrollToEnd(list);
        waitFor(() -> adapter.getData().size() == 23);
        String id = ((News) adapter.getData().get(11)).getId();
        // This list has no header, so row 11 is data item 11.
        assertOpens(news, row(list, 11), ArticleDetailActivity.class, id);
    }

    @Test
    public void emptyDataAndAnErrorCodeShowTheirToasts() throws IOException {
        // Code 200 with null data must produce the empty-data toast.
        answerAll("{\"code\":200,\"message\":\"请求成功\",\"data\":null}");
        launch(MainActivity.class);
        waitFor(() -> "服务器返回数据为空".equals(ShadowToast.getTextOfLatestToast()));

        // A non-200 code shows the server's message as the toast.
        answerAll("{\"code\":503,\"message\":\"服务器维护中\"}");
        launch(MainActivity.class);
        waitFor(() -> "服务器维护中".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- the rules ----

    @Test
    public void theSplashGoesToMainOnEmptyDataAnErrorCodeOrAFailedRequest() throws IOException {
        // The splash must reach Main on null data, on an error code and, once broken is stopped,
        // on a failed connection.
        answerAll("{\"code\":200,\"data\":null}");
        assertTrue(splashTo() instanceof MainActivity);
        answerAll("{\"code\":500,\"message\":\"服务器错误\"}");
        assertTrue(splashTo() instanceof MainActivity);
        broken.stop(0);
        assertTrue(splashTo() instanceof MainActivity);
    }

    @Test
    public void anEmptyPageAfterAFullOneEndsLoadingAndANewCategoryLoadsMoreAgain() {
        synchronized (server.state()) {
            // Removing issue 1 leaves the sponsor category exactly ten articles, 2 to 11, so a
            // full page is followed by an empty one.
            server.state().articles.removeIf(a -> a.title.equals("赞助商：第1期"));
        }
        Home home = new Home();
        home.strip.getChildAt(3).performClick();
        waitFor(() -> titles(home.news).get(0).equals("赞助商：第11期"));
        scrollToEnd(home.list);
        // The empty second page ends loading: ten articles plus the header, with no load-more row.
        waitFor(() -> home.news.getItemCount() == 1 + 10);
        assertEquals("赞助商：第2期", titles(home.news).get(9));

        home.list.scrollToPosition(0);
        // Switching category turns load more back on, and all 15 culture articles arrive.
        home.strip.getChildAt(1).performClick();
        waitFor(() -> titles(home.news).get(0).equals("文化：第15期"));
        scrollToEnd(home.list);
        waitFor(() -> home.news.getData().size() == 15);
    }

    @Test
    public void aFailedRequestOrAnErrorCodeEndsTheRefreshAndTheLoadMoreOfTheHomeAndKunShaLists() throws IOException {
        Home home = new Home();
        View kunSha = home.view(R.id.kun_sha_image);
        waitFor(() -> ((ImageView) kunSha).getDrawable() != null);
        kunSha.performClick();
        Activity news = follow(home.main);
        RecyclerView list = news.findViewById(R.id.news_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        SmartRefreshLayout homeRefresh = home.root.findViewById(R.id.refresh), newsRefresh = news.findViewById(R.id.refresh);
        synchronized (server.state()) {
            server.state().cates.get(0).id = "x"; // its articles are answered with code 404
        }
        // The refresh must end on an error code, then on a failed request, and again with
        // answerAll's 503 body.
        endsRefresh(homeRefresh);
        server.stop();
        endsRefresh(homeRefresh);
        scrollToEnd(list);
        // The news list's load more fails once the server is down.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        endsRefresh(newsRefresh);
        answerAll("{\"code\":503,\"message\":\"服务器维护中\"}");
        endsRefresh(homeRefresh);
        endsRefresh(newsRefresh);

        // With every request answered by 503, a fresh Main has no headline, and tapping the view
        // must not throw.
        View headline = launch(MainActivity.class).findViewById(R.id.text_news);
        waitFor(headline::isShown);
        headline.performClick(); // no headline has come to open
    }

    private static void endsRefresh(SmartRefreshLayout refresh) {
        // The refresh must start and then return to None.
        assertTrue(refresh.autoRefresh());
        settle(() -> refresh.getState() == RefreshState.None);
    }

    @Test
    public void theLuckyDrawPopupShowsOncePerDayAndItsPictureOpensTheDraw() {
        Home first = new Home();
        // Tapping the popup itself closes it, and a second launch on the same day does not show
        // it.
        first.popup.performClick();
        assertEquals(View.GONE, first.popup.getVisibility());
        assertEquals(View.GONE, new Home().popup.getVisibility());

        // An old date under DateKey makes the next launch count as a new day.
        SharedPreferencesUtil.saveDataSync(app(), "DateKey", "2000-01-01");
        Home nextDay = new Home();
        assertEquals(View.VISIBLE, nextDay.popup.getVisibility());
        assertOpens(nextDay.main, nextDay.popup.findViewById(R.id.luck_draw_image), LuckDrawActivity.class, null);
        // Opening the draw from the picture leaves the popup shown.
        assertEquals(View.VISIBLE, nextDay.popup.getVisibility());
    }

    @Test
    public void aBannerAdWithoutAJumpWayToFollowOpensNothing() {
        synchronized (server.state()) {
            // Keeps only those banner ads (position 1) whose jumpWay is 1.
            server.state().ads.removeIf(a -> a.position.equals("1") && !a.jumpWay.equals("1"));
        }
        Home home = new Home();
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.view(R.id.banner)).getChildAt(0);
        waitFor(() -> pager.getChildCount() == 1);
        while (shadowOf(home.main).getNextStartedActivity() != null) ;
        pager.getChildAt(0).performClick();
        assertNull(shadowOf(home.main).getNextStartedActivity());
    }
}
