/*
 * A full-screen house ad. It shows the ad whose ID AdHelpers saved when an offline tap was
 * deferred, or a random one if none was saved. It then clears and persists the saved ID so that ad
 * is shown only once. The close button behaves like back, and tapping the ad goes through the same
 * click handling as the banner.
 */
package andrei.brusentcov.smartads;

import andrei.brusentcov.balda.App;
import andrei.brusentcov.balda.R;
import andrei.brusentcov.balda.data.save.AdvertsData;
import andrei.brusentcov.common.android.PhoneHelper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

public class SmartinterstitialActivity extends Activity {

	App app;
	HouseAdData data;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        	
        	PhoneHelper.DisallowLanscapeForPhones(this);
        
            setContentView(R.layout.activity_smart_interstitial);
            findViewById(R.id.btnCloseAd).setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            app = App.Get(this);
            InitAd();
        
    }

    
    /**
     * Offline with a saved advert, the activity finishes before the ID is cleared, so the saved ad
     * waits for a later launch.
     */
    void InitAd() {
        AdvertsData advertsData = app.GetData().getAdvertsData();
        if (!app.HasInternet() && advertsData.HasSavedAdver()) {
            finish();
            return;
        }
    	if (advertsData.HasSavedAdver())
    		this.data = HouseAdData.GetAdvertByID(advertsData.getSavedAdverId());
    	else
    		this.data = HouseAdData.GetRandomAdvert(rnd);

        // Cleared and saved in both cases, so RemindAboutAdverDiagogue stops launching this
        // activity for the same ad.
        advertsData.ClearSavedAdvert();
        app.SaveData();

        ImageView imgIcon      = (ImageView)findViewById(R.id.imgAdBanner);
        TextView txtAppName    = (TextView) findViewById(R.id.txtAdAppName);
        TextView txtAppDescription
		                       = (TextView)findViewById(R.id.txtAdAppDscription);
        
        imgIcon.setImageResource(this.data.Icon);
        txtAppName.setText(this.data.AppName);
        txtAppDescription.setText(this.data.AppDescription);

        findViewById(R.id.rlInterstitialAdvert).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AdHelpers.ProcessOfflineBannerClick(SmartinterstitialActivity.this.data, SmartinterstitialActivity.this, app);
            }

       });
    }

    /**
     * A field initializer runs when the activity object is constructed, before onCreate, so InitAd
     * can use it even though it is declared last.
     */
    final Random rnd = new Random();
    
}
