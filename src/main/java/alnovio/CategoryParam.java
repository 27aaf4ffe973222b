package alnovio;

/**
 * {@link Param} for CategoryParam parameter.
 */
public class CategoryParam extends Param {

    /**
     * Any int is stored as given, with no check against CategoryLevel.
     */
    public CategoryParam(int paramInt) {
        this.value = Integer.valueOf(paramInt);
    }

    @Override
    public String getParamName() {
        return "Category";
    }
}
