package com.torrerel.zcqapp;

import android.content.Intent;

import com.torrerel.zcqapp.base.ui.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The app's start, not a test (it asserts nothing; the test command does not run it): starts the
 * replacement server, opens the launcher activity under Robolectric, prints the texts each screen
 * shows and saves a picture of it in target/start/. The optional property start.steps plays what
 * a user does, one step after another, comma separated:
 * click:&lt;view id&gt; (the view that the screen shows, in a pager the current page's; a disabled one takes the tap and does nothing, as on a device, and the log says so; a tap goes as a finger's, to what is on top there: a popup or dialog over the view, or the outside of one, which closes it where it closes on an outside touch), type:&lt;view id&gt;=&lt;text&gt;, hint:&lt;hint of a field&gt;=&lt;text&gt; (the field tapped first, as click: taps: a popup over it takes the tap, and nothing is typed; typed as a keyboard types: what it holds deleted key by key, then the text a key at a time through the field's filters at the cursor, so what the field's input type or filters keep out does not go in), text:&lt;shown text&gt; (clicks it, as click: does), tap:&lt;view id&gt;=&lt;x&gt;:&lt;y&gt; (a tap at fractions of the view's size; tap:=&lt;x&gt;:&lt;y&gt; of the screen's), wheel:&lt;shown item&gt; (drags the wheel that shows it from it to its middle row), item:&lt;list id&gt;=&lt;row&gt; (tapped at the row's point, where the view that takes touches there has it; a row of which the middle of what shows holds nothing that takes a touch is dragged into view first; what click:, text: and item: aim at that lies off the screen, a finger's drag of the list, or of the page that holds it, brings into view first, and a popup over it takes the drag; where nothing brings it into view, the step fails and says so), scroll:&lt;view id&gt; (a list to its last row; another view that scrolls, a ScrollView, a finger drags up to its end, and what lies over it takes the drag; scroll:=&lt;x&gt;:&lt;y&gt; the view that scrolls under that point of the screen, at fractions of its size, one with no id), enter:&lt;view id&gt; (the keyboard's Enter key in that field), swipe:&lt;pager id&gt; (to its next page; swipe:&lt;pager id&gt;=-1 back a page),
 * signin (the seed user signs in; signin:&lt;phone&gt; another user), allow (the user allows the permissions asked for: a screen's request that waits gets the answer, else they are granted ahead of time), wait:&lt;seconds&gt; (the user waits), back (the device's back key; one that finishes the last screen leaves the app, and a next step such as push: or launch opens it again), launch (opens the app again from its launcher), away (the user leaves for another app and comes back), pick (the user picks a picture in the system's picker), crop (the user confirms the system's crop screen), wechat (the user agrees in the MM app that the app opened: it answers the app, and the user comes back to the screen, as with away),
 * im:&lt;IM id&gt;=&lt;text&gt; (a chat message arrives from that IM user, e.g. im:20001@zcq=您好; one of the app's own messages as its type and JSON body, e.g. im:20001@zcq=ResumeMessage{"contentString":"请完善简历"}),
 * room:&lt;chat room id&gt;=&lt;message&gt; (a message arrives in that chat room, with no id in the live room's that the user is in: the server's, e.g. room:cr30001=ChatroomEnd{"counts":120}, or a viewer's with the user the viewer's app attaches, e.g. room:cr30001=TextMessage{"content":"您好","user":{"id":"20005@zcq","name":"小李","extra":"{\"role\":0}"}}),
 * dart:&lt;method&gt;=&lt;JSON arguments&gt; (the embedded page on top calls the app, as its Dart code does: its numbers arrive as Flutter's codec hands them, a whole one that fits 32 bits as an Integer, a larger one as a Long, another as a Double),
 * js:&lt;method&gt;=&lt;arguments, | between them&gt; (the web page on top calls the app's JS bridge, as its script does),
 * push:&lt;JSON extra&gt; (the user taps a push with that extra, e.g. push:{"_mt":"itnMsg"}),
 * link:&lt;uri&gt; (opens a link to the app, e.g. zcq://open?param=jobDetails&amp;ID=39001),
 * fragment:&lt;class name&gt; (hosts a fragment that no screen creates, a dormant tab, in the screen on top, e.g. fragment:com.torrerel.zcqapp.users.ui.MineFragment). A toast that a step brought up is printed after its screen. As text, sms:&lt;area code and phone&gt; stands for the
 * last sign-in code that the server sent to that phone (what the user reads on it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        app.finger = true;
        launcher(app);
        show(app, 0, "start");
        String steps = System.getProperty("start.steps", "").trim();
        int n = 0;
        for (String step : split(steps)) {
            step = step.trim();
            int toasts = ShadowToast.shownToastCount();
            boolean tapped = true;
            if (step.startsWith("click:")) {
                tapped = app.click(step.substring(6));
            } else if (step.startsWith("type:")) {
                String[] kv = step.substring(5).split("=", 2);
                String text = kv.length > 1 ? kv[1] : "";
                if (text.startsWith("sms:")) {
                    text = stubserver.StubServer.store().codeOf(text.substring(4));
                }
                app.type(kv[0], text);
            } else if (step.startsWith("hint:")) {
                String[] kv = step.substring(5).split("=", 2);
                app.typeHint(kv[0], kv.length > 1 ? kv[1] : "");
            } else if (step.startsWith("tap:")) {
                String[] kv = step.substring(4).split("=", 2);
                String[] at = (kv.length > 1 ? kv[1] : "0.5:0.5").split(":");
                app.tap(kv[0], Float.parseFloat(at[0]), Float.parseFloat(at[1]));
            } else if (step.startsWith("text:")) {
                tapped = app.clickText(step.substring(5));
            } else if (step.startsWith("item:")) {
                String[] kv = step.substring(5).split("=", 2);
                app.clickItem(kv[0], Integer.parseInt(kv[1]));
            } else if (step.startsWith("im:")) {
                String[] kv = step.substring(3).split("=", 2);
                app.receive(kv[0], kv[1]);
            } else if (step.startsWith("room:")) {
                String[] kv = step.substring(5).split("=", 2);
                app.receiveInRoom(kv[0], kv[1]);
            } else if (step.startsWith("dart:")) {
                String[] kv = step.substring(5).split("=", 2);
                System.out.println("   the app answered: " + app.dart(kv[0], kv.length > 1 ? kv[1] : ""));
            } else if (step.startsWith("js:")) {
                String[] kv = step.substring(3).split("=", 2);
                System.out.println("   the page was handed: " + app.js(kv[0], kv.length > 1 ? kv[1].split("\\|") : new String[0]));
            } else if (step.startsWith("push:")) {
                app.tapPush(step.substring(5));
            } else if (step.startsWith("link:")) {
                app.openLink(step.substring(5));
            } else if (step.startsWith("swipe:")) {
                String[] kv = step.substring(6).split("=", 2);
                app.swipe(kv[0], kv.length > 1 ? Integer.parseInt(kv[1]) : 1);
            } else if (step.startsWith("enter:")) {
                app.pressEnter(step.substring(6));
            } else if (step.startsWith("scroll:=")) {
                String[] at = step.substring(8).split(":");
                app.scrollToEnd(Float.parseFloat(at[0]), Float.parseFloat(at[1]));
            } else if (step.startsWith("scroll:")) {
                app.scrollToEnd(step.substring(7));
            } else if (step.startsWith("fragment:")) {
                app.host(step.substring(9));
            } else if (step.startsWith("wait:")) {
                app.waitFor(Integer.parseInt(step.substring(5)));
            } else if (step.equals("signin")) {
                app.signIn();
            } else if (step.startsWith("signin:")) {
                app.signIn(step.substring(7));
            } else if (step.equals("allow")) {
                app.allowPermissions();
            } else if (step.equals("pick")) {
                app.pickPicture();
            } else if (step.equals("crop")) {
                app.cropPicture();
            } else if (step.equals("wechat")) {
                app.weChatAnswers();
            } else if (step.equals("away")) {
                app.away();
            } else if (step.equals("launch")) {
                launcher(app);
            } else if (step.equals("back")) {
                app.back();
            } else if (step.startsWith("wheel:")) {
                app.pickOnWheel(step.substring(6));
            }
            show(app, ++n, step);
            if (!tapped) {
                System.out.println("   the view tapped is disabled: the tap did nothing");
            }
            if (ShadowToast.shownToastCount() > toasts) {
                // what the step brought up as a toast, which the screen's windows do not hold
                System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /** The steps: comma separated, where commas inside a step's JSON braces do not end it. */
    private static java.util.List<String> split(String steps) {
        java.util.List<String> out = new java.util.ArrayList<>();
        int depth = 0, start = 0;
        for (int i = 0; i < steps.length(); i++) {
            char ch = steps.charAt(i);
            depth += ch == '{' ? 1 : ch == '}' ? -1 : 0;
            if (ch == ',' && depth == 0) {
                out.add(steps.substring(start, i));
                start = i + 1;
            }
        }
        if (start < steps.length()) {
            out.add(steps.substring(start));
        }
        return out;
    }

    /** Opens the program from its launcher activity. */
    protected void launcher(AppDriver app) {
        app.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    private static void show(AppDriver app, int n, String step) throws Exception {
        System.out.println("== " + n + " after " + step + ": " + (app.top() == null ? "(no screen)" : app.top().getClass().getName()));
        for (String t : app.texts()) {
            System.out.println("   " + t);
        }
        File png = new File("target/start/" + n + ".png");
        png.delete(); // an earlier run's: where no screen is left, none is drawn
        app.screenshot(png);
        System.out.println(png.exists() ? "   picture: " + png.getPath() : "   no picture: no screen shows");
    }
}
