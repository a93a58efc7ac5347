package cn.lanvelio.minddoctor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.lanvelio.minddoctor.framework.util.SpUtils;
import io.rong.cloud.RongCloud;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * "The program's start": resolves the LAUNCHER activity from the manifest and runs the app under Robolectric,
 * acting as the phone (AppDriver). Prints each screen; reads commands from standard input:
 * tap ID|TEXT[@N] (the Nth on screen; on a row of a list or grid: the list's item click), type ID TEXT, done ID (the keyboard's action key in
 * a field), longpress ID|TEXT (holds a finger on the view), scroll [ID|TEXT] [up|left|right] (swipes the list or
 * scroll view by most of its height, or sideways across most of its width: a pager turns a page), wheel [N] TEXT (turns
 * the showing picker's Nth wheel, or the first with such an item, to the item TEXT), date YYYY-MM-DD (sets and
 * confirms the date dialog), back, wait [MS], screenshot FILE, js ID METHOD [ARG] (plays the H5 page's part:
 * calls a method of the app's JS bridge of web view ID; METHOD as NAME.METHOD calls the page's plain interface
 * window.NAME), scan TEXT (puts a QR code with this text in front of the camera), press ID|TEXT (a finger down and
 * up on a control that acts on the touch itself, such as the e-signature switches), finger (the enrolled finger on
 * the fingerprint sensor that the app asks for), refuse (the phone refuses the app's next request: a runtime permission,
 * or all-files access until the app opens its settings page), notification (taps the latest notification), push TYPE [TARGET]
 * (taps a push notification with this payload), relaunch (closes the app and opens it from the launcher again, its
 * stored data kept), im USER [text TEXT | group GROUP TEXT | join ROOM | leave ROOM | answer | refuse] (plays another
 * IM user: connects, then sends to the doctor, joins or leaves a meeting room, answers or refuses the doctor's call),
 * im elsewhere (the doctor's account connects on another device), screen, quit.
 * After each command it prints what came to the phone (a picture saved to the gallery, a calendar row, a
 * notification) and what the other IM users received. The screen is the tests' (robolectric.properties); only
 * what is on it is printed and tapped. Another app's intent (a dial) and a share are printed.
 * Without input it waits a few seconds, printing each new screen, and stops.
 * Not a test (surefire skips it: no *Test name); run by LaunchMain.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchRun {
    @Test
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
        if (ri == null) throw new IllegalStateException("no LAUNCHER activity in the manifest");
        System.out.println("application: " + app.getClass().getName());
        AppDriver phone = new AppDriver();
        Class<? extends Activity> launcher = Class.forName(ri.activityInfo.name).asSubclass(Activity.class);
        phone.start(launcher, main);
        String last = print(phone, null);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // -Dlaunch.interactive (tools/start.sh sets it: false with -q) decides; without it, a terminal or piped input does
        String interactive = System.getProperty("launch.interactive");
        if (interactive != null ? !"true".equals(interactive) : System.console() == null && !in.ready()) {
            for (int i = 0; i < 8; i++) {
                phone.waitFor(1000);
                last = print(phone, last);
            }
            return;
        }
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "tap": phone.tap(line.trim().substring(4)); break;
                    case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "done": phone.done(line.trim().substring(5)); break;
                    case "longpress": phone.longPress(line.trim().substring(10)); break;
                    case "scroll": scroll(phone, line.trim().substring(6).trim()); break;
                    case "wheel": phone.wheel(w.length > 2 && w[1].matches("\\d+") ? Integer.parseInt(w[1]) : 0,
                            w.length > 2 && w[1].matches("\\d+") ? w[2] : line.trim().substring(6)); break;
                    case "date": String[] d = w[1].split("-"); phone.pickDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2])); break;
                    case "back": phone.back(); break;
                    case "rotate": phone.rotate(); break;
                    case "wait": phone.waitFor(w.length > 1 ? Long.parseLong(w[1]) : 1000); break;
                    case "screenshot": phone.screenshot(new File(w[1])); System.out.println("saved " + w[1]); break;
                    case "js": js(phone, w); break;
                    case "scan": com.zf.myzxing.BaseScanActivity.showCode(line.trim().substring(5)); break;
                    case "press": phone.press(line.trim().substring(6)); break;
                    case "finger": phone.finger(); break;
                    case "refuse": phone.refuseNext(); break;
                    case "notification": phone.tapNotification(); break;
                    case "push": phone.tapPush(Integer.parseInt(w[1]), w.length > 2 ? w[2] : null); break;
                    case "relaunch": phone.close(); phone.start(launcher, main); last = null; break;
                    case "im": im(line.trim()); break;
                    case "screen": last = null; break;
                    case "quit": return;
                    case "": break;
                    default: System.out.println("commands: tap ID|TEXT[@N], type ID TEXT, done ID, longpress ID|TEXT, scroll [ID|TEXT] [up|left|right], wheel [N] TEXT, date YYYY-MM-DD, back, wait [MS], screenshot FILE, js ID METHOD [ARG], scan TEXT, press ID, finger, refuse, notification, push TYPE [TARGET], relaunch, im USER [text TEXT|group GROUP TEXT|join ROOM|leave ROOM|answer|refuse], im elsewhere, screen, quit");
                }
            } catch (Throwable t) {
                System.out.println("error: " + t);
            }
            phone.waitFor(300);
            last = print(phone, last);
        }
    }

    /** js WEBVIEW_ID METHOD [ARG]: calls the app's JS bridge method as the page would (dsbridge: ARG is its data). */
    private static void js(AppDriver phone, String[] w) {
        String[] rest = w.length > 2 ? w[2].split("\\s+", 2) : new String[0];
        int dot = rest[0].indexOf('.');
        if (dot > 0) {
            phone.callJs(w[1], rest[0].substring(0, dot), rest[0].substring(dot + 1), rest.length > 1 ? rest[1] : "");
            System.out.println("js " + rest[0] + " called");
            return;
        }
        System.out.println("js " + rest[0] + " -> " + phone.callBridge(w[1], rest[0], rest.length > 1 ? rest[1] : null));
    }

    /** scroll [ID|TEXT] [up|left|right]: swipes down the page (up: back up; left, right: sideways) in the named view, or the first one. */
    private static void scroll(AppDriver phone, String arg) {
        String way = "down";
        for (String w : new String[] {"up", "left", "right"}) {
            if (arg.equals(w) || arg.endsWith(" " + w)) {
                way = w;
                arg = arg.substring(0, arg.length() - w.length()).trim();
            }
        }
        phone.scroll(arg.isEmpty() ? null : arg, way);
    }

    private static String print(AppDriver phone, String last) {
        String now = phone.screen();
        if (!now.equals(last)) System.out.print(now);
        System.out.print(phone.news());
        for (Map.Entry<String, RongCloud.Peer> peer : peers.entrySet()) {
            List<Message> got = peer.getValue().received();
            for (int i = heard.getOrDefault(peer.getKey(), 0); i < got.size(); i++) {
                MessageContent content = got.get(i).getContent();
                System.out.println("im " + peer.getKey() + " received in " + got.get(i).getTargetId() + ": "
                        + (content instanceof TextMessage ? ((TextMessage) content).getContent() : content.getClass().getSimpleName()));
            }
            heard.put(peer.getKey(), got.size());
        }
        return now;
    }

    /** The other IM users that the commands play (user id → device), and how many messages each has been shown. */
    private static final Map<String, RongCloud.Peer> peers = new LinkedHashMap<>();
    private static final Map<String, Integer> heard = new HashMap<>();

    /** im USER [ACTION ...]: another IM user (a patient: pt-001, pt-002) connects, then acts; im elsewhere. */
    private static void im(String line) {
        String[] w = line.split("\\s+", 4);
        String doctor = RongIMClient.getInstance().getCurrentUserId();
        if (w[1].equals("elsewhere")) {
            if (doctor == null) throw new IllegalStateException("the doctor is not connected to IM");
            RongCloud.peer(doctor);
            return;
        }
        // signed out, the doctor's IM user is still the one that the app keeps (its IM token is the user id)
        if (doctor == null) doctor = SpUtils.getInstance().getString("rong_token", "");
        RongCloud.Peer peer = peers.get(w[1]);
        if (peer == null) {
            peers.put(w[1], peer = RongCloud.peer(w[1]));
            System.out.println("im " + w[1] + " connected");
        }
        switch (w.length > 2 ? w[2] : "") {
            case "text": peer.send(Conversation.ConversationType.PRIVATE, doctor, TextMessage.obtain(w[3])); break;
            case "group": peer.send(Conversation.ConversationType.GROUP, w[3].split("\\s+", 2)[0], TextMessage.obtain(w[3].split("\\s+", 2)[1])); break;
            case "join": peer.joinRoom(w[3], true); break;
            case "leave": peer.leaveRoom(w[3]); break;
            case "answer": peer.acceptCall(); break;
            case "refuse": peer.hangUpCall(); break;
            case "": break;
            default: System.out.println("im USER [text TEXT|group GROUP TEXT|join ROOM|leave ROOM|answer|refuse], im elsewhere");
        }
    }
}
