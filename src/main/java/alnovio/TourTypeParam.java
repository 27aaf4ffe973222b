/*
 * Sends a TourType as its integer code under the lower-case name "tourType", unlike the
 * capitalised names of the other params.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class TourTypeParam extends Param {
    public TourTypeParam(TourType tourType) {
        this.value = Integer.valueOf(tourType.getValue());
    }

    @Override
    public String getParamName() {
        return "tourType";
    }

    /**
     * Public, unlike the other fallbacks; it logs the code and returns DEFAULT.
     */
    public static TourType parseTourType(int code) {
        TourType tourType = TourType.DEFAULT;
        TelletiaPokerApplication.applyScreenSize().logError("Invalid parameter: tourType=" + code + "  Can not parse this value returning DEFAULT value.");
        return tourType;
    }
}
