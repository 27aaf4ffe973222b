/*
 * Cached views of one registration option row, filled by RegistrationOptionRow.createData.
 */
package alnovio;

import android.widget.ImageView;
import android.widget.TextView;

import com.telletia.infra.ui.components.EnhancedTextView;

public class OptionViewHolder {
    public TextView nameView;
    public ImageView iconView;
    public EnhancedTextView button;
    public ImageView checkView;
}
