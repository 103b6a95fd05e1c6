package andrei.brusentcov.smartads;

import andrei.brusentcov.balda.R;

import java.util.Random;

public class HouseAdData {

    public int ID;
    public int Icon;
    public int AppName;
    public int AppDescription;
    public int AppID;

  /**
   * Builds new objects on every call, so callers can change the returned items without affecting
   * each other. Each ID equals its array index.
   */
  private static HouseAdData[] Init() {
        HouseAdData[] items = new HouseAdData[3];

        HouseAdData cat = new HouseAdData();
        cat.Icon = R.drawable.ad_icon_division;
        cat.AppName = R.string.ad_app_name_division;
        cat.AppDescription = R.string.ad_app_description_division;
        cat.AppID = R.string.ad_app_id_division;
        cat.ID = 0;
        items[0] = cat;

        cat = new HouseAdData();
        cat.Icon = R.drawable.ad_icon_fraction;
        cat.AppName = R.string.ad_app_name_fraction;
        cat.AppDescription = R.string.ad_app_description_fraction;
        cat.AppID = R.string.ad_app_id_math_workout;
        cat.ID = 1;
        items[1] = cat;

      cat = new HouseAdData();
      cat.Icon = R.drawable.ad_icon_sudoku;
      cat.AppName = R.string.ad_app_name_sudoku;
      cat.AppDescription = R.string.ad_app_description_sudoku;
      cat.AppID = R.string.ad_app_id_sudoku;
      cat.ID = 2;
      items[2] = cat;

      return items;
    }

    public static HouseAdData GetRandomAdvert(Random rnd) {
        HouseAdData[] ads = Init();
        // With three items, nextInt returns 0 to 2, so each ad is equally likely.
        int i = rnd.nextInt(ads.length);
        return ads[i];
    }

    /**
     * Returns null for any ID outside 0 to 2.
     */
    public static HouseAdData GetAdvertByID(int id) {
        for (HouseAdData data : Init())
            if (data.ID == id)
                return data;

        return null;
    }

}
