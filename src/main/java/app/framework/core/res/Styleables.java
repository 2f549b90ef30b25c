/*
 * Holds the styleable arrays and attribute indices for four custom views, read from app.ui.R when
 * this class loads. A view passes one of the int[] arrays to obtainStyledAttributes. It then reads
 * each attribute from the returned TypedArray at the matching index constant below.
 */
package app.framework.core.res;

import app.ui.R;

/**
 * Styleable arrays and attribute indices used by the uicomponent views, copied from the generated R.
 */
public final class Styleables {

    /**
     * Each index constant is a position in the TypedArray obtained for its own array, not an
     * attribute id. Using an index with a different view's array reads the wrong attribute.
     */
    public static final int[] CenteredRecyclerView = R.styleable.CenteredRecyclerView;
    public static final int CenteredRecyclerView_crv_itemHeight = R.styleable.CenteredRecyclerView_crv_itemHeight;
    public static final int CenteredRecyclerView_crv_itemWidth = R.styleable.CenteredRecyclerView_crv_itemWidth;
    /**
     * EnhancedTextView attributes cover a left and a right text, each with color, size and max
     * lines. They also cover start and end drawables with width, height and padding, the view's
     * padding and a divider line.
     */
    public static final int[] EnhancedTextView = R.styleable.EnhancedTextView;
    public static final int EnhancedTextView_etv_dividerColor = R.styleable.EnhancedTextView_etv_dividerColor;
    public static final int EnhancedTextView_etv_dividerHeight = R.styleable.EnhancedTextView_etv_dividerHeight;
    public static final int EnhancedTextView_etv_dividerMarginEnd = R.styleable.EnhancedTextView_etv_dividerMarginEnd;
    public static final int EnhancedTextView_etv_dividerMarginStart = R.styleable.EnhancedTextView_etv_dividerMarginStart;
    public static final int EnhancedTextView_etv_drawableEnd = R.styleable.EnhancedTextView_etv_drawableEnd;
    public static final int EnhancedTextView_etv_drawableEndHeight = R.styleable.EnhancedTextView_etv_drawableEndHeight;
    public static final int EnhancedTextView_etv_drawableEndPadding = R.styleable.EnhancedTextView_etv_drawableEndPadding;
    public static final int EnhancedTextView_etv_drawableEndWidth = R.styleable.EnhancedTextView_etv_drawableEndWidth;
    public static final int EnhancedTextView_etv_drawableStart = R.styleable.EnhancedTextView_etv_drawableStart;
    public static final int EnhancedTextView_etv_drawableStartHeight = R.styleable.EnhancedTextView_etv_drawableStartHeight;
    public static final int EnhancedTextView_etv_drawableStartPadding = R.styleable.EnhancedTextView_etv_drawableStartPadding;
    public static final int EnhancedTextView_etv_drawableStartWidth = R.styleable.EnhancedTextView_etv_drawableStartWidth;
    /**
     * Max lines are set separately for the left and the right text.
     */
    public static final int EnhancedTextView_etv_leftMaxLines = R.styleable.EnhancedTextView_etv_leftMaxLines;
    public static final int EnhancedTextView_etv_leftText = R.styleable.EnhancedTextView_etv_leftText;
    public static final int EnhancedTextView_etv_leftTextColor = R.styleable.EnhancedTextView_etv_leftTextColor;
    public static final int EnhancedTextView_etv_leftTextSize = R.styleable.EnhancedTextView_etv_leftTextSize;
    /**
     * A general padding attribute sits next to the four per-side padding attributes. Which one
     * wins is decided by the view that reads them.
     */
    public static final int EnhancedTextView_etv_padding = R.styleable.EnhancedTextView_etv_padding;
    public static final int EnhancedTextView_etv_paddingBottom = R.styleable.EnhancedTextView_etv_paddingBottom;
    public static final int EnhancedTextView_etv_paddingEnd = R.styleable.EnhancedTextView_etv_paddingEnd;
    public static final int EnhancedTextView_etv_paddingStart = R.styleable.EnhancedTextView_etv_paddingStart;
    public static final int EnhancedTextView_etv_paddingTop = R.styleable.EnhancedTextView_etv_paddingTop;
    public static final int EnhancedTextView_etv_rightMaxLines = R.styleable.EnhancedTextView_etv_rightMaxLines;
    public static final int EnhancedTextView_etv_rightText = R.styleable.EnhancedTextView_etv_rightText;
    public static final int EnhancedTextView_etv_rightTextColor = R.styleable.EnhancedTextView_etv_rightTextColor;
    public static final int EnhancedTextView_etv_rightTextSize = R.styleable.EnhancedTextView_etv_rightTextSize;
    /**
     * The divider attributes are color, height and start and end margins, plus a flag to show the
     * divider.
     */
    public static final int EnhancedTextView_etv_showDivider = R.styleable.EnhancedTextView_etv_showDivider;
    /**
     * ImageTextView has only size attributes: a width and a height for the drawable on each of its
     * four sides.
     */
    public static final int[] ImageTextView = R.styleable.ImageTextView;
    public static final int ImageTextView_itv_drawableBottomHeight = R.styleable.ImageTextView_itv_drawableBottomHeight;
    public static final int ImageTextView_itv_drawableBottomWidth = R.styleable.ImageTextView_itv_drawableBottomWidth;
    public static final int ImageTextView_itv_drawableEndHeight = R.styleable.ImageTextView_itv_drawableEndHeight;
    public static final int ImageTextView_itv_drawableEndWidth = R.styleable.ImageTextView_itv_drawableEndWidth;
    public static final int ImageTextView_itv_drawableStartHeight = R.styleable.ImageTextView_itv_drawableStartHeight;
    public static final int ImageTextView_itv_drawableStartWidth = R.styleable.ImageTextView_itv_drawableStartWidth;
    public static final int ImageTextView_itv_drawableTopHeight = R.styleable.ImageTextView_itv_drawableTopHeight;
    public static final int ImageTextView_itv_drawableTopWidth = R.styleable.ImageTextView_itv_drawableTopWidth;
    /**
     * PasswordToggleableEditText takes two drawables, one for each state of the password
     * visibility toggle.
     */
    public static final int[] PasswordToggleableEditText = R.styleable.PasswordToggleableEditText;
    public static final int PasswordToggleableEditText_ptet_drawablePasswordOff = R.styleable.PasswordToggleableEditText_ptet_drawablePasswordOff;
    public static final int PasswordToggleableEditText_ptet_drawablePasswordOn = R.styleable.PasswordToggleableEditText_ptet_drawablePasswordOn;

    /**
     * The private constructor means the class only serves as a holder of constants and is never
     * instantiated.
     */
    private Styleables() {
    }
}
