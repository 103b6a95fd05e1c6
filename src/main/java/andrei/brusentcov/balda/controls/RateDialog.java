/*
 * A title-less dialog asking the user to rate the app, whose message gets the app name put in for
 * the +app_name+ placeholder. The rate button tries to open the app's store page and then closes
 * the dialog; the cancel button only closes it. The static helpers try a list of store links in
 * turn until one opens.
 */
package andrei.brusentcov.balda.controls;

import andrei.brusentcov.balda.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class RateDialog extends Dialog {
    Button rate;
    Button cancelRate;
    TextView txtRateMessage;

    public RateDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.like_dialog);
        initViews();
        Context context = this.getContext();
        // Replaces every +app_name+ in the message with the label from getApplicationName.
        String rateMessage = context.getResources().getString(R.string.rate_message)
                .replace("+app_name+", getApplicationName(context));
        txtRateMessage.setText(rateMessage);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Rate();
            }
        });
        cancelRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RateDialog.this.dismiss();
            }
        });
    }

    /**
     * Dismisses whether or not any link opened.
     */
    void Rate() {
        OpenLinkInMarkert(this.getContext().getApplicationContext().getPackageName(),
                this.getContext());
        dismiss();
    }

    void initViews() {
        rate = this.findViewById(R.id.btnRate);
        cancelRate = this.findViewById(R.id.btnCancelRate);
        txtRateMessage = this.findViewById(R.id.txtRateMessage);
    }

    /**
     * Uses the label resource when one is set, and the literal label when labelRes is 0.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0
                ? applicationInfo.nonLocalizedLabel.toString()
                : context.getString(stringId);
    }

    /**
     * Tries links in order and stops at the first whose startActivity does not throw; when no app
     * handles the market scheme it falls through to the https page, and if every link fails
     * nothing happens.
     */
    public static void OpenLinkInMarkert(String applicationPackageName, Context context) {
        for  (String link:getAppLinks(applicationPackageName)) {
            if (OpenLinkSafe(link, context) == null)
                break;
        }
    }

    /**
     * Order matters: the store app's scheme first, then the web page over https and then over
     * http.
     */
    public static  String[] getAppLinks(String applicationPackageName) {
        List<String> links = new ArrayList<>();
        links.add("market://details?id=" + applicationPackageName);
        links.add("https://play.google.com/store/apps/details?id=" + applicationPackageName);
        links.add("http://play.google.com/store/apps/details?id=" + applicationPackageName);
        return links.toArray(new String[0]);
    }

    /**
     * Sends a VIEW intent in the browsable category; startActivity throws
     * ActivityNotFoundException when no app can handle the link.
     */
    public static void OpenLink(String link, Context context) {
        Intent in = new Intent();
        in.setAction("android.intent.action.VIEW");
        in.addCategory(Intent.CATEGORY_BROWSABLE);
        in.setData(Uri.parse(link));
        context.startActivity(in);
    }

    /**
     * Returns null on success or the caught throwable, so callers can test for failure without
     * their own try block.
     */
    public static Throwable OpenLinkSafe(String link, Context context) {
        try {
            OpenLink(link, context);
            return null;
        } catch (Throwable t) {
            return t;
        }
    }
}
