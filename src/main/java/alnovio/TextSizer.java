/*
 * A contract for sizing a TextView from given screen width and height.
 */
package alnovio;

import android.widget.TextView;

public interface TextSizer {
   public void applySize(TextView text,float screenWidth, float screenHeight);
}
