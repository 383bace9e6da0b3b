package com.calnelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.calnelor.hlsgs.PermHintDlg;
import com.calnelor.hlsgs.R;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

/**
 * Runs the app in Robolectric as the launcher and a user would. The privacy config URL is sent to
 * a server on 127.0.0.1; its state lives in System properties, as Robolectric reloads test classes.
 */
public class App {

    public static void serveConfig(int status, String body) throws IOException {
        System.setProperty("config.status", String.valueOf(status));
        System.setProperty("config.body", body);
        if (System.getProperty("config.port") != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/res/apk/privacyconfig.json", exchange -> {
            byte[] bytes = System.getProperty("config.body").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(Integer.parseInt(System.getProperty("config.status")), bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("config.port", String.valueOf(server.getAddress().getPort()));
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http", "127.0.0.1", Integer.getInteger("config.port"), url.getFile()).openConnection();
            }
        });
    }

    /** Starts the activity that {@code from} started last, as the system would. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("-> " + next.getName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** Runs the main looper until a dialog shows or an activity starts; returns the dialog showing. */
    public static Dialog settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
            Thread.sleep(10);
        }
        return null;
    }

    public static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.hint_text)).getText().toString();
    }

    /**
     * Answers until the activity starts another of the app's activities: agrees to the privacy
     * terms, and to each permission gives the next answer: 'g' grant, 'd' deny at the system's
     * prompt, 'c' cancel the hint.
     */
    public static void answer(Activity activity, String answers) throws InterruptedException {
        int next = 0;
        while (true) {
            Dialog dialog = settle(activity);
            Intent started = shadowOf(activity).peekNextStartedActivity();
            if (started != null && started.getComponent() == null) { // the system's permission prompt
                String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
                boolean grant = answers.charAt(next++) == 'g';
                if (grant) {
                    shadowOf(activity.getApplication()).grantPermissions(permissions);
                }
                System.out.println("   " + permissions[0] + (grant ? " granted" : " denied"));
                Intent result = new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
                shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, result);
            } else if (dialog != null) {
                boolean cancel = dialog instanceof PermHintDlg && answers.charAt(next) == 'c';
                next += cancel ? 1 : 0;
                System.out.println("   " + dialog.getClass().getSimpleName() + ": " + text(dialog));
                dialog.findViewById(cancel ? R.id.cancel : R.id.agree).performClick();
            } else {
                return;
            }
        }
    }
}
