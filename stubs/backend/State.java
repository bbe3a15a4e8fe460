// Stand-in for the app's backend: the server's state, in memory, started from seed.json (tests may change it).
package backend;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Picture and file names are served under baseUrl + "files/"; values starting with "http" are used as they are. */
public class State {
    public static class IdName { public String id, name; }
    public static class Ad { public String position, name, thumb, type, jumpWay, jumpParam; }
    public static class Cate { public String id, name; public int count, top; }
    public static class Article { public String id, cateId, title, icon, time; public int viewCount; public boolean top; }
    /** state: "1" signing up, "2" voting, "3" ended; votes: one seeded work per entry with that many votes. */
    public static class Activity { public String id, name, image, state; public int[] votes; }
    public static class Work { public String number, activityId, name, thumb, teamId; public int votes; }
    public static class User { public String phone, name, nickname, avatar, openid, unionid, pushCode; }
    public static class Team { public String id, name, cateId, owner, principal, principalPhone, thumb; }
    public static class SignUp { public String activityId, teamId, activeGroupName; }
    /** A join request; state "1" pending, "2" passed, "3" ignored. */
    public static class Apply { public String id, teamId, phone, name, createTime, state; }
    /** state "1" not collected, "2" collected. */
    public static class Lottery { public String phone, name, createTime, state; }
    public static class Cruise { public String phone, startAt, endAt, stepNumber, mileage; public List<String> coords; }
    public static class Share { public String title, des; }
    /** number is compared with the app's versionCode; file is served as the update. */
    public static class Version { public int number; public String file; public int size; }

    public Map<String, String> images = new HashMap<>();
    public List<Ad> ads = new ArrayList<>();
    public List<Cate> cates = new ArrayList<>();
    public List<Article> articles = new ArrayList<>();
    public List<Activity> activities = new ArrayList<>();
    public List<Work> works = new ArrayList<>();
    public List<IdName> groupCates = new ArrayList<>();
    public List<IdName> activeGroups = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Team> teams = new ArrayList<>();
    public List<SignUp> signUps = new ArrayList<>();
    public List<Apply> applies = new ArrayList<>();
    public List<Lottery> lotteries = new ArrayList<>();
    public List<Cruise> cruises = new ArrayList<>();
    public Share share = new Share();
    public Version version = new Version();

    /** phone -> {last code issued, "1" if the phone was new}. */
    public final Map<String, String[]> codes = new HashMap<>();
    /** login token -> phone. */
    public final Map<String, String> tokens = new HashMap<>();
    public final Set<String> uploadTokens = new HashSet<>();
    /** Stored files by name / upload key. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public int seq = 1000;

    public String nextId() {
        return String.valueOf(++seq);
    }

    static State load() {
        State s;
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(in, State.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Articles: "count" per category, newest first; the newest "top" of them are headlines.
        int id = 0;
        LocalDate day = LocalDate.of(2026, 6, 30);
        for (Cate c : s.cates) {
            for (int i = c.count; i >= 1; i--) {
                Article a = new Article();
                a.id = String.valueOf(++id);
                a.cateId = c.id;
                a.title = c.name + "：第" + i + "期";
                a.icon = "news" + (i % 3 + 1) + ".png";
                a.viewCount = 100 + i * 37 % 500;
                a.time = day.minusDays(c.count - i).toString();
                a.top = c.count - i < c.top;
                s.articles.add(a);
            }
        }
        // Works: one per seeded vote count, played by the activity's signed-up teams in turn.
        for (Activity act : s.activities) {
            List<String> teams = new ArrayList<>();
            for (SignUp su : s.signUps) if (su.activityId.equals(act.id)) teams.add(su.teamId);
            for (int i = 0; i < act.votes.length; i++) {
                Work w = new Work();
                w.number = act.id + String.format("%02d", i + 1);
                w.activityId = act.id;
                w.name = "作品" + (i + 1);
                w.thumb = "work" + (i % 3 + 1) + ".png";
                w.teamId = teams.get(i % teams.size());
                w.votes = act.votes[i];
                s.works.add(w);
            }
        }
        s.images.forEach((name, colour) -> s.files.put(name, png(200, 100, Integer.parseInt(colour.substring(1), 16))));
        byte[] update = new byte[s.version.size];
        for (int i = 0; i < update.length; i++) update[i] = (byte) i;
        s.files.put(s.version.file, update);
        return s;
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int x = 0; x < w; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
