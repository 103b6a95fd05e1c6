/*
 * Holds a fixed catalogue of three house ads, each made of drawable and string resource IDs plus
 * an ID equal to its array index. Init builds a fresh array on every call, and the two lookups
 * read from that array: a random pick, or a search by ID.
 */
package andrei.brusentcov.smartads;

import andrei.brusentcov.balda.R;

import java.util.Random;

public class HouseAdData {

    public int ID;
    public int Icon;
    public int AppName;
    public int AppDescription;
    public int AppID;

  private static HouseAdData[] Init() {
        HouseAdData[] items = new HouseAdData[3];

        HouseAdData ad = new HouseAdData();
        ad.Icon = R.drawable.ad_icon_division;
        ad.AppName = R.string.ad_app_name_division;
        ad.AppDescription = R.string.ad_app_description_division;
        ad.AppID = R.string.ad_app_id_division;
        ad.ID = 0;
        items[0] = ad;

        ad = new HouseAdData();
        ad.Icon = R.drawable.ad_icon_fraction;
        ad.AppName = R.string.ad_app_name_fraction;
        ad.AppDescription = R.string.ad_app_description_fraction;
        ad.AppID = R.string.ad_app_id_math_workout;
        ad.ID = 1;
        items[1] = ad;

      ad = new HouseAdData();
      ad.Icon = R.drawable.ad_icon_sudoku;
      ad.AppName = R.string.ad_app_name_sudoku;
      ad.AppDescription = R.string.ad_app_description_sudoku;
      ad.AppID = R.string.ad_app_id_sudoku;
      ad.ID = 2;
      items[2] = ad;

      return items;
    }

    public static HouseAdData GetRandomAdvert(Random rnd) {
        HouseAdData[] ads = Init();
        // nextInt(3) gives 0, 1 or 2 with equal chance, so each ad is equally likely.
        return ads[rnd.nextInt(ads.length)];
    }

    /**
     * IDs 0 to 2 match the ads built in Init, so 2 gives the sudoku entry. Any other ID returns
     * null.
     */
    public static HouseAdData GetAdvertByID(int id) {
        for (HouseAdData data : Init())
            if (data.ID == id)
                return data;

        return null;
    }

}
