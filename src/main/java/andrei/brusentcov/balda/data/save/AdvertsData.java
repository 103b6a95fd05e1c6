/*
 * Holds one saved advert id, with -1 as the marker for none; GetInital starts in that state and
 * ClearSavedAdvert returns to it.
 */
package andrei.brusentcov.balda.data.save;

public class AdvertsData
{
    /**
     * Create instances through GetInital: a plain new instance holds 0, which HasSavedAdver treats
     * as a saved id.
     */
    int SavedAdverID;


    public boolean HasSavedAdver() { return SavedAdverID != -1; }

    public int getSavedAdverId() { return SavedAdverID; }
    public void ClearSavedAdvert() { SavedAdverID = -1; }
    public void setAdvertId(int value) { SavedAdverID = value; }


    public static AdvertsData GetInital()
    {
        AdvertsData Result = new AdvertsData();
        Result.SavedAdverID = -1;

        return Result;
    }
}
