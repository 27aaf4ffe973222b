/*
 * Carries an integer category, boxed as an Integer, under the parameter name "Category".
 */
package alnovio;

/**
 * {@link Param} for CategoryParam parameter.
 */
public class CategoryParam extends Param {

    public CategoryParam(int category) {
        this.value = Integer.valueOf(category);
    }

    @Override
    public String getParamName() {
        return "Category";
    }
}
