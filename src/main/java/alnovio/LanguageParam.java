/*
 * Supplies the CultureId parameter from the session's language id.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class LanguageParam extends Param {

    public LanguageParam() {
        BaseDataStore store = BaseApplication.getInstance().getUserSession();
        // With no user session the id is taken as -1.
        int id = store != null ? store.getLanguageId() : -1;
        // A negative id leaves the value null. For example, an id of 0 is kept as 0, while -1
        // becomes null.
        this.value = id >= 0 ? Integer.valueOf(id) : null;
    }

    @Override
    public String getParamName() {
        return "CultureId";
    }
}
