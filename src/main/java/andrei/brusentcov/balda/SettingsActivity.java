/*
 * Settings screen that shows the signed-in email passed in the launching Intent under EMAIL_KEY
 * and reports the user's choice to the caller. Log out and achievements set RESULT_SING_OUT or
 * RESULT_ACHIEVEMENTS before closing. The close button sets no result, so the caller gets the
 * default RESULT_CANCELED.
 */
package andrei.brusentcov.balda;

import andrei.brusentcov.common.android.PhoneHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class SettingsActivity extends Activity {

    public static String EMAIL_KEY = "email";
    public static int REQUEST_CODE = 33557815;
    public static int RESULT_SING_OUT = 33557816;
    public static int RESULT_ACHIEVEMENTS = 33557817;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        PhoneHelper.DisallowLanscapeForPhones(this);
        setContentView(R.layout.activity_settings);

        Intent intent = getIntent();
        String email = intent.getStringExtra(EMAIL_KEY);
        TextView txt = (TextView) findViewById(R.id.txtUserEmail);
        txt.setText(email);

        View v = findViewById(R.id.llLogOut);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result must be set before onBackPressed finishes the activity, or the caller
                // would not receive it.
                setResult(RESULT_SING_OUT);
                onBackPressed();
            }
        });

        v = findViewById(R.id.btnCloseSettings);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        v = findViewById(R.id.llAchievements);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as log out: the result first, then closing.
                setResult(RESULT_ACHIEVEMENTS);
                onBackPressed();
            }
        });
    }

}
