/*
 * Supplies the "CategoryType" parameter name and the fallback that CategoryLevel.fromValue uses
 * for unknown codes.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class CategoryTypeParam extends Param {
    @Override
    public String getParamName() {
        return "CategoryType";
    }

    /**
     * Always returns BEGINNERS after writing the rejected code to the application's error log.
     */
    static <T> CategoryLevel parseCategoryType(int code) {
        CategoryLevel categoryLevel = CategoryLevel.BEGINNERS;

        TelletiaPokerApplication.applyScreenSize().logError("Invalid parameter: CategoryType=" + code + "  Can not parse this value returning DEFAULT value.");

        return categoryLevel;
    }
}
